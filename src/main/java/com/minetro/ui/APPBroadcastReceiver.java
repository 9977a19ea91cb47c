/*
 * Reacts to two system broadcasts. On a connectivity change it reads the network state and passes
 * it to the single static listener, but only when the state differs from the last one seen. After
 * boot it starts the app's launch activity if the stored boot-start setting is on.
 */
package com.minetro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.minetro.tools.ADLog;
import com.minetro.tools.SharedPreferencesTools;
import com.minetro.utils.NetUtil;

public class APPBroadcastReceiver extends BroadcastReceiver {
	public static interface netEventHandler{
		public void onNetChange(int netMobile);
	}
	public static netEventHandler  mListeners = null;
	/**
	 * Starts at -1, so the first connectivity broadcast is reported whenever the state it reads
	 * differs from -1.
	 */
	public static int mNetWorkState = -1;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				int state = NetUtil.getNetworkState(context);
				ADLog.e(action+",+state:"+state);
				if(mNetWorkState != state){
					mNetWorkState = state;
					if(mListeners != null){
						mListeners.onNetChange(mNetWorkState);
					}
				}
			} else if(action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				if(SharedPreferencesTools.getAPPInstance().getBooleanValues("setting_BootStart", false)) {
					Intent mAdvIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					// NEW_TASK is needed because the activity is started from a receiver's context
					// rather than from an activity.
					mAdvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					context.startActivity(mAdvIntent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
	}
}
