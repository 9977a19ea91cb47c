/*
 * Binds a list of ChannelCata items to an AdapterView, one row per item, with each item's name
 * shown in a MarqueeTextView. setIDS supplies the row layout id and the text view id. getView
 * inflates a row when no recycled view is given, then fills it from the list.
 */
package com.minetro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minetro.channel.ChannelCata;
import com.minetro.tools.ADLog;
import com.minetro.ui.view.MarqueeTextView;
import com.minetro.utils.APPUtils;

import java.util.List;

public class ChannelCataAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<ChannelCata> mChannelCatas;
	private int id_cata;
	private int id_cata_name;
	
	/**
	 * Takes its Context from APPUtils.mContext instead of a parameter, so that field must be set
	 * before construction.
	 */
	public ChannelCataAdapter(List<ChannelCata> mChannelCatas) {
		this.mChannelCatas=mChannelCatas;
		context=APPUtils.mContext;
		mInflater=LayoutInflater.from(context);
	}
	
	/**
	 * Both ids stay 0 until this runs, so call it before the adapter is shown.
	 */
	public void setIDS(int id_cate,int id_cate_name)
	{
		this.id_cata=id_cate;
		this.id_cata_name=id_cate_name;
	}
	
	@Override
	public int getCount() {
		return mChannelCatas==null?0:mChannelCatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannelCatas.get(position%mChannelCatas.size());
	}

	@Override
	public long getItemId(int position) {
		return position%mChannelCatas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView=convertView;
		try {
			// With 4 items, position 6 wraps to 2. An empty list makes the modulo divide by zero,
			// and the catch then logs it and returns convertView as it came.
			int realPositon= position % mChannelCatas.size();
			if(itemView==null)
			{
				itemView=mInflater.inflate(id_cata, null);
			}
			MarqueeTextView mChannelCataView=itemView.findViewById(this.id_cata_name);
			mChannelCataView.setText(mChannelCatas.get(realPositon).getName());
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		
		return itemView;
	}

	public void setChannelCata(List<ChannelCata> mChannelCatas) {
		this.mChannelCatas=mChannelCatas;
	}
	
}
