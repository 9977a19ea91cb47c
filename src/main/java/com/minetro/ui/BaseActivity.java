/*
 * Base activity for the app's screens. On creation it keeps the screen on, sends volume keys to
 * music, and stores itself in static fields of APPUtils. It then starts analytics and, on Android
 * 6.0 or later, requests whichever of three runtime permissions are missing. Pause and resume
 * report analytics end and start, and resume closes the screen when PushManager says the app must
 * finish. Destroying it saves favourite channels, shuts down push, analytics and the thread pool,
 * and then kills its own process.
 */
package com.minetro.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.minetro.ad.adbean.DBAD2;
import com.minetro.channel.ChannelTools;
import com.minetro.channel.FavManager;
import com.minetro.manager.PushManager;
import com.minetro.player.PlayerManager;
import com.minetro.tools.ADLog;
import com.minetro.tools.Statistics;
import com.minetro.tools.ThreadManager;
import com.minetro.utils.APPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
	public Context mContext;
	public Activity mActivity;
	public PlayerManager mPlayerManage;
	
	/**
	 * Returns false at the first denied result, logging that permission, and true when none are
	 * denied, including for an empty result array.
	 */
	private boolean hasAllPermissionsGranted(String[] permissions, int[] grantResults) {
	    for (int i = 0; i < grantResults.length; i++){
	      if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
	        ADLog.e(permissions[i]);
	        return false;
	      }
	    }
	    return true;
	}
	
	
	/**
	 * Collects only the permissions not yet granted and sends them in one request with code 1024;
	 * when all three are already granted, no request is made.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void checkAndRequestPermission() {
		List<String> lackPermissions = new ArrayList<String>();
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) 
		!= PackageManager.PERMISSION_GRANTED) {
			lackPermissions.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			lackPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			lackPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (lackPermissions.size() > 0) {
			String [] permissions = new String[lackPermissions.size()]; 
			lackPermissions.toArray(permissions);
			requestPermissions(permissions, 1024);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1024 matches the request code used in checkAndRequestPermission; the boolean result is
		// discarded, so a denial is only logged.
		if (requestCode == 1024) {
		  hasAllPermissionsGranted(permissions, grantResults);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mContext = this;
			mActivity = this;
			// These static fields point at the most recently created activity, so code reading
			// APPUtils afterwards sees this instance.
			APPUtils.mContext = this;
			APPUtils.mActivity = this;
			APPUtils.mApplication = getApplication();
			Statistics.getStatistics().initUM();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkAndRequestPermission();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		ADLog.e("onCreate!!");
	}
	
	public void showSplashAD(){
		try {
			DBAD2.getAD().showLoadAD();
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		ADLog.e("");
	}
	
	@Override
	protected void onPause() {
		Statistics.getStatistics().reportEnd();
		ADLog.e("onPause!!");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Statistics.getStatistics().reportStart();
		
		if (PushManager.getAppManager().getNeedFinish()) {
			// The player is released before finish so playback does not outlive the closed screen.
			if (mPlayerManage != null) {
				mPlayerManage.deInit();
			}
			finish();
		}
		ADLog.e("onResume!!");
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		ADLog.e("onBackPressed!!");
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			// Favourites are saved and the managers shut down first because this method ends by
			// killing the process.
			FavManager.getFavManager().WriteFavChannel(ChannelTools.getInstance().getChannelInfos());
			
			PushManager.getAppManager().deinit();
			
			MobclickAgent.onKillProcess(mContext); 

			ThreadManager.getThreadPool().close();

			int pid = android.os.Process.myPid();
			ADLog.e("PID:" + pid);
			ADLog.e("Exit1");
			android.os.Process.killProcess(pid);
			ADLog.e("Exit2");
			System.exit(0);
			ADLog.e("onDestroy!!");
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
	}
}
