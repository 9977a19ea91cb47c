/*
 * Binds a list of ChannelInfo items to an AdapterView, with each channel name shown in a
 * MarqueeTextView inside a row layout chosen through setIDS. getView reuses the recycled row when
 * one is passed, otherwise it inflates the layout, then finds the name view and sets its text.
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
 * 频道播放列表
 */
public class ChannelListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<ChannelInfo> mChannels;
	/**
	 * These ids are public, so callers may read or set them directly as well as through setIDS.
	 */
	public int id_channel_num;
	public int id_channel;
	public int id_channel_name;

	public ChannelListAdapter(Context context,List<ChannelInfo> mChannels) {
		this.mChannels=mChannels;
		this.context=context;
		mInflater=LayoutInflater.from(this.context);
	}

	/**
	 * Call this before the list is displayed: getView inflates id and looks up id_name, and both
	 * are 0 until set.
	 */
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
		return mChannels.get(position%mChannels.size());
	}

	@Override
	public long getItemId(int position) {
		return position%mChannels.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView=convertView;
		try {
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
	 * Only swaps the reference and does not call notifyDataSetChanged, so the caller must do that
	 * for visible rows to update.
	 */
	public void setChannelList(List<ChannelInfo> mChannels){
		this.mChannels=mChannels;
	}

}
