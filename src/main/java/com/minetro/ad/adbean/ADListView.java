/*
 * Fills a given container with a full-size ListView whose rows are inflated from nativelistitem.
 * The caller's callback fills every row. Each initADList call builds a fresh adapter and list and
 * replaces whatever the container held. The callback's show runs as each row is bound and click
 * runs on a row tap, both with the row position and the row view.
 */
package com.minetro.ad.adbean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.minetro.applib.R;

import java.util.List;

public class ADListView {
    /**
     * Lazily created shared instance. It keeps no state of its own.
     */
    private static ADListView mAdlst;
    public  static  ADListView getAdlst(){
        if (mAdlst==null) mAdlst=new ADListView();
        return  mAdlst;
    }
    /*
     * 回调 会把当前列表的ID 和ad里面的view 都传回去
     * */
    public static interface  ADListItemCallback{
        public void show(int pos, View view);
        public void click(int pos, View view);

    }
    class MYAdapter extends BaseAdapter {
        private ADListItemCallback itemCallback;
        private LayoutInflater inflater ;
        private List<ADListBean>list;
        public MYAdapter(Context mContext, List<ADListBean>list, ADListItemCallback itemCallback){
            inflater =    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list=list;
            this.itemCallback=itemCallback;
        }
        public void setNativeList(List<ADListBean>list){
            this.list=list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are shown.
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            if (view==null){
                // Recycled rows are passed back as they are, so show must reset every part of the
                // row it changes.
                view= inflater.inflate(R.layout.nativelistitem,null);
            }
            if (itemCallback!=null) itemCallback.show(pos,view);
            return  view;
        }
    }

    public void initADList(Context mContext,ViewGroup adview, List<ADListBean>list, ADListItemCallback call){
        // Match-parent size with left and top alignment. The alignment rules take effect when the
        // container is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        MYAdapter adapter=new MYAdapter(mContext,list,call);
        ListView view=new ListView(mContext);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                call.click(position,view);
            }
        });
        // Clearing first makes repeated calls replace the previous list instead of stacking a
        // second one.
        adview.removeAllViews();
        adview.addView(view,params);
    }


}
