/*
 * Binds ChannelInfo items to an AdapterView, showing each channel name in a MarqueeTextView inside
 * a row layout chosen with setIDS. Unlike the other list adapters, getItem and getItemId return
 * the raw position rather than a wrapped index or the channel object.
 */
package com.minetro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minetro.channel.ChannelInfo;
import com.minetro.tools.ADLog;
import com.minetro.ui.view.MarqueeTextView;

import java.util.List;

/**
 * 直播频道播放列表
 */
public class MLiveChannelListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<ChannelInfo> mChannels;
	public int id_channel_num;
	public int id_channel;
	public int id_channel_name;

	public MLiveChannelListAdapter(Context context,List<ChannelInfo> mChannels) {
		this.mChannels=mChannels;
		this.context=context;
		mInflater=LayoutInflater.from(this.context);
	}

	public void setIDS(int id,int id_num,int id_name){
		this.id_channel=id;
		this.id_channel_num=id_num;
		this.id_channel_name=id_name;	
	}
	
	@Override
	public int getCount() {
		return mChannels==null?0:mChannels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ChannelInfo at that row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView=convertView;
		try {
			// getCount equals the list size, so this normally leaves the position unchanged. A
			// null list makes getCount 0, and the catch handles any later call.
			int realPositon= position % mChannels.size();
			if(itemView==null)
			{itemView=mInflater.inflate(this.id_channel, null);}
			MarqueeTextView mChannelNameView=itemView.findViewById(this.id_channel_name);
			mChannelNameView.setText(mChannels.get(realPositon).getChannelName());
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}

		return itemView;
	}

	/**
	 * Does not notify observers, so call notifyDataSetChanged after replacing the list.
	 */
	public void setChannelList(List<ChannelInfo> mChannels){
		this.mChannels=mChannels;
	}

}
