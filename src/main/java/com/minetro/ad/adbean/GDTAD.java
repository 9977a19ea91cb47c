/*
 * Supplies splash ads through the SplashAD class from the com.qq.e SDK, behind the ADBase
 * interface, with one shared instance returned by getAD. initUser fills the GDT id fields in
 * ADConf once per instance. It first tries a comma-separated list saved in shared preferences and
 * falls back to built-in values chosen by APPUtils.APP_TYPE. showLoadAD and showSplashAD each
 * build a new SplashAD into the ADBase view group and then react only through its listener.
 * Presents and clicks are reported to ADBase, and the view is closed on dismissal. closeAD drops
 * the splash reference and the static instance.
 */
package com.minetro.ad.adbean;

import android.view.View;

import com.minetro.adcfg.ADBase;
import com.minetro.adcfg.ADConf;
import com.minetro.tools.ADLog;
import com.minetro.tools.SharedPreferencesTools;
import com.minetro.utils.APPUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT ad provider.
 */
public class GDTAD extends ADBase {

	//shared instance
	private static GDTAD AD=null;
	//whether the ids have been set up
	private boolean isInit=false;
	/**
	 * Holds the SplashAD built most recently by either show method. Each show replaces it, and
	 * closeAD clears it.
	 */
	private SplashAD mSplashAD;
	
	public GDTAD(){
		super("GDTAD");
		ADLog.e("GDTAD"+" getGDTAD");
	}
	
	/**
	 * Returns the shared instance, bound to the current app context.
	 * @return the shared instance
	 */
	public static GDTAD getAD(){
		// Created on the first call, or again after closeAD has set the static field to null.
		if(AD==null){
			AD=new GDTAD();
		}
		// Rebound from APPUtils on every call, so the instance follows the activity and context
		// stored there now.
		AD.setActivity(APPUtils.mActivity);
		AD.setApplication(APPUtils.mApplication);
		AD.setContext(APPUtils.mContext);
		AD.initUser();
		return AD;
	}
	
	/**
	 * Sets up the ad ids once.
	 */
	@Override
	public void initUser() {
		// isInit is set at the end on every path, so this block runs once per instance however the
		// ids were chosen.
		if(!isInit){
			//1. ids from the stored config
			boolean isCFG=false;
			try {
				// The stored list is consulted only when the flag saved under CFG_TAG_NAME is
				// true.
				if(SharedPreferencesTools.getAPPInstance().getBooleanValues(APPUtils.CFG_TAG_NAME, false)){
					// Expected order is app, banner, insert, splash, native, then video id. The
					// default "0,0" splits into two parts, so a missing entry falls through to the
					// built-in ids.
					String[] arrs=SharedPreferencesTools.getAPPInstance().getValues(APPUtils.CFG_TAG_GDTCFG, "0,0").split(",");
					// At least six fields are needed, and any beyond the sixth are ignored.
					// String.split drops trailing empty strings, so "a,b,c,d,e," gives five parts
					// and also falls back.
					if(arrs.length>5){
						ADConf.AD_GDT_APPID=arrs[0];
						ADConf.AD_GDT_BANNERID=arrs[1];
						ADConf.AD_GDT_INSERTID=arrs[2];
						ADConf.AD_GDT_SPLASHID=arrs[3];
						ADConf.AD_GTD_NATIVEID=arrs[4];
						ADConf.AD_GTD_VIDEOID=arrs[5];
					}else isCFG=true;
				}else isCFG=true;
			} catch (Exception e) {
				// Any exception while reading or splitting the preferences is logged and leads to
				// the built-in ids.
				e.printStackTrace();
				ADLog.e(e.getMessage());
				isCFG=true;
			}
			//2. otherwise the built-in ids for the app type
			if(isCFG){
				// An app type not listed reaches default, leaving the ADConf id fields as they
				// already were.
				switch (APPUtils.APP_TYPE) {
				case APPUtils.APP_AZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_A";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_A";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_A";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_A";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_A";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_A";
					break;
				case APPUtils.APP_WLZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_B";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_B";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_B";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_B";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_B";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_B";
					break;
				case APPUtils.APP_CZTV:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_C";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_C";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_C";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_C";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_C";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_C";
					break;	
				case APPUtils.APP_XYZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_D";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_D";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_D";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_D";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_D";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_D";
					break;		
				case APPUtils.APP_LXZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_E";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_E";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_E";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_E";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_E";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_E";
					break;		
				case APPUtils.APP_BTZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_F";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_F";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_F";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_F";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_F";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_F";
					break;		
				case APPUtils.APP_MGZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_E";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_E";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_E";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_E";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_E";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_E";
					break;		
				case APPUtils.APP_XHZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_E";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_E";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_E";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_E";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_E";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_E";
					break;	
				case APPUtils.APP_TTZB:
					ADConf.AD_GDT_APPID="YOUR_GDT_APP_ID_E";
					ADConf.AD_GDT_BANNERID="YOUR_GDT_BANNER_ID_E";
					ADConf.AD_GDT_INSERTID="YOUR_GDT_INSERT_ID_E";
					ADConf.AD_GDT_SPLASHID="YOUR_GDT_SPLASH_ID_E";
					ADConf.AD_GTD_NATIVEID="YOUR_GDT_NATIVE_ID_E";
					ADConf.AD_GTD_VIDEOID="YOUR_GDT_VIDEO_ID_E";
					break;	
				default:
					break;
				}
			}
			// Set before logging the ids, so the six values logged below are whatever this pass
			// left in ADConf.
			isInit=true;
			ADLog.e("AD_GDT_APPID:"+ADConf.AD_GDT_APPID);
			ADLog.e("AD_GDT_BANNERID:"+ADConf.AD_GDT_BANNERID);
			ADLog.e("AD_GDT_INSERTID:"+ADConf.AD_GDT_INSERTID);
			ADLog.e("AD_GDT_SPLASHID:"+ADConf.AD_GDT_SPLASHID);
			ADLog.e("AD_GTD_NATIVEID:"+ADConf.AD_GTD_NATIVEID);
			ADLog.e("AD_GTD_VIDEOID:"+ADConf.AD_GTD_VIDEOID);
		}
	}
	
	/**
	 * Shows the splash (loading) ad; the view is closed when no ad comes.
	 */
	@Override
	public void showLoadAD() {
		// Drops any earlier SplashAD reference before building the new one.
		if(mSplashAD!=null){
			mSplashAD=null;
		}
		// Makes the view group visible before the request starts. showSplashAD does not do this
		// step.
		getViewGroup().setVisibility(View.VISIBLE);
		// No separate load or show call follows. All later events for this ad arrive only through
		// this listener.
		mSplashAD = new SplashAD(getActivity(), getViewGroup(), ADConf.AD_GDT_APPID, ADConf.AD_GDT_SPLASHID, new SplashADListener() {
			@Override
			public void onADDismissed() {
				ADLog.e("GDTLoad "+"onAdDismissed");
				// Closes the view through ADBase once the ad is dismissed.
				closeView();
			}
			@Override
			public void onADPresent() {
				ADLog.e("GDTLoad "+" present");
				// A presented ad is reported with 1, and a click is reported below through AdClick
				// with the same value.
				AdShow(1);
			}
			@Override
			public void onADTick(long tick) {
				ADLog.e("GDTLoad "+" onADTick:"+tick);
			}
			@Override
			public void onNoAD(AdError error) {
				ADLog.e("GDTLoad "+"onNoAD:"+error.getErrorCode()+","+error.getErrorMsg());
				// With no ad, the view made visible above is closed at once rather than left
				// empty.
				closeView();
			}
			public void onADExposure() {
				ADLog.e("GDTLoad "+"onADExposure");
			}
			@Override
			public void onADClicked() {
				ADLog.e("GDTLoad "+"onADClicked");
				AdClick(1);
			}
		});
		// The view group has just been made visible, and Android reports zero height and width
		// until a layout pass has run.
		ADLog.e("GDT"+"showLoadAD H:"+getViewGroup().getHeight()+",W:"+getViewGroup().getWidth());
	}
	
	/**
	 * Shows the splash ad; the view stays open when no ad comes.
	 */
	@Override
	public void showSplashAD() {
		// Same flow as showLoadAD, except that the view's visibility is left unchanged.
		if(mSplashAD!=null){
			mSplashAD=null;
		}
		mSplashAD = new SplashAD(getActivity(), getViewGroup(), ADConf.AD_GDT_APPID, ADConf.AD_GDT_SPLASHID, new SplashADListener() {
			@Override
			public void onADDismissed() {
				ADLog.e("GDTSplash "+"onAdDismissed");
				closeView();
			}
			@Override
			public void onADPresent() {
				ADLog.e("GDTsplash "+" present");
				AdShow(1);
			}
			@Override
			public void onADTick(long tick) {
				ADLog.e("GDTsplash "+" onADTick:"+tick);
			}
			@Override
			public void onNoAD(AdError error) {
				// Only logs the error code and message, so the view keeps whatever state it had.
				ADLog.e("GDTSplash "+"onNoAD:"+error.getErrorCode()+","+error.getErrorMsg());
			}
			public void onADExposure() {
				ADLog.e("GDTLoad "+"onADExposure");
			}
			@Override
			public void onADClicked() {
				ADLog.e("GDTSplash "+"onADClicked");
				AdClick(1);
			}
		});
		ADLog.e("GDT"+"showSplashAD H:"+getViewGroup().getHeight()+",W:"+getViewGroup().getWidth());
	}

	
	@Override
	public void closeAD() {
		// Clears the splash reference, releases the base state and drops the static instance. The
		// next getAD builds a new object whose initUser reads the preferences again.
		if(mSplashAD!=null){
			mSplashAD=null;
		}
		releasAD();
		AD=null;
		ADLog.e("GDT"+"closeAD");
	}
	
}
