/*
 * Wraps the DangbeiAdManager SDK behind the ADBase interface, so that each kind of ad placement is
 * opened through one shared instance. getAD copies the current activity, application and context
 * from APPUtils into that instance and then calls initUser, which writes per-app credentials into
 * ADConf and initialises the SDK the first time it succeeds. Each show method builds a fresh
 * container from the SDK, attaches a logging listener and opens it. Only a finished display
 * reports back to ADBase through AdShow. closeAD releases the base state and clears the static
 * instance, so the next getAD call starts over.
 */
package com.minetro.ad.adbean;

import android.view.ViewGroup;

import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.manager.OnAdDisplayListener;
import com.dangbei.euthenia.ui.IAdContainer;
import com.minetro.adcfg.ADBase;
import com.minetro.adcfg.ADConf;
import com.minetro.tools.ADLog;
import com.minetro.utils.APPUtils;

/**
 * Dangbei ad provider.
 */
public class DBAD2 extends ADBase {

	//shared instance
	private static DBAD2 AD=null;
	//whether the SDK has been initialised
	private boolean isInit=false;
	/**
	 * Parent view for showVideoFloatAD only. It is set solely through setFloatADView and stays
	 * null until then; the other containers take their parent from getViewGroup.
	 */
	private ViewGroup floatView;
	
	/**
	 * The constructor is public, so an instance can exist apart from the one getAD keeps. It only
	 * passes its tag to ADBase and leaves SDK initialisation to initUser.
	 */
	public DBAD2(){
		super("DBAD2");
		ADLog.e("DBAD2  getDBAD");
	}
	
	/**
	 * Returns the shared instance, bound to the current app context.
	 * @return
	 */
	public static DBAD2 getAD(){
		// Created on the first call, or again after closeAD has cleared the static field.
		if(AD==null){
			AD=new DBAD2();
		}
		// These are rebound on every call, so an activity stored later in APPUtils replaces the
		// one bound by an earlier call.
		AD.setActivity(APPUtils.mActivity);
		AD.setApplication(APPUtils.mApplication);
		AD.setContext(APPUtils.mContext);
		// Does no work once isInit is true, so repeated getAD calls cost only the three setter
		// calls.
		AD.initUser();
		return AD;
	}
	
	/**
	 * Picks the credentials for the app type and initialises the SDK once.
	 */
	@Override
	public void initUser() {
		// isInit becomes true only after init returns without throwing. An exception leaves it
		// false, and the next getAD call retries the whole block.
		if(!isInit){
			try {
				// Each known app type writes its id and key into the shared static ADConf fields.
				// An unknown type reaches default, and init then receives whatever ADConf already
				// held.
				switch (APPUtils.APP_TYPE) {
				case APPUtils.APP_AZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_1";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_1";
					break;
				case APPUtils.APP_WLZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_2";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_2";
					break;
				case APPUtils.APP_CZTV:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_3";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_3";
					break;
				case APPUtils.APP_XYZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_4";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_4";
					break;
				case APPUtils.APP_LXZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_5";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_5";
					break;
				case APPUtils.APP_BTZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_6";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_6";
					break;
				case APPUtils.APP_MGZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_7";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_7";
					break;
				case APPUtils.APP_XHZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_8";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_8";
					break;
				case APPUtils.APP_TTZB:
					ADConf.AD_DB_APPID="YOUR_DANGBEI_APP_ID_9";
					ADConf.AD_DB_APPKEY="YOUR_DANGBEI_APP_KEY_9";
					break;
				default:
					break;
				};
				// Reads the id and key back from ADConf, so the switch must run first. The
				// application comes from the setter that getAD calls before initUser.
				DangbeiAdManager.init(getApplication(),
						ADConf.AD_DB_APPID,
						ADConf.AD_DB_APPKEY,
						APPUtils.AD_CHANNEL_ID);
				ADLog.e("AD_DB_APPID:"+ADConf.AD_DB_APPID);
				isInit=true;
			} catch (Exception e) {
				// A failed init is only logged, and callers of getAD still receive the instance.
				e.printStackTrace();
				ADLog.e(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Shows the splash (loading) ad.
	 */
	@Override
	public void showLoadAD() {
		try{
			// Each call builds a new container, and no reference to it is kept after open. Its
			// listener is the only link to its lifecycle.
			IAdContainer mAdContainer = DangbeiAdManager.getInstance().createSplashAdContainer(getActivity());
			mAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
				
				@Override
				public void onTriggered() {
					ADLog.e("DB2Load "+" onTriggered");
				}
				
				@Override
				public void onTerminated() {
					ADLog.e("DB2Load "+" onTerminated");
				}
				
				@Override
				public void onSkipped() {
					ADLog.e("DB2Load "+" onSkipped");
				}
				
				@Override
				public void onFinished() {
					// This is the only callback that reports to ADBase. This container passes 3,
					// while every other container in this class passes 2. Every other event is
					// only logged.
					AdShow(3);
					ADLog.e("DB2Load "+" onFinished");
				}
				
				@Override
				public void onFailed(Throwable e) {
					ADLog.e("DB2Load "+" onFailed:"+e.toString());
				}
				
				@Override
				public void onDisplaying() {
					ADLog.e("DB2Load "+" onDisplaying");
				}
				
				@Override
				public void onClosed() {
					ADLog.e("DB2Load "+" onClosed");
				}
			});
			mAdContainer.open();
		}catch(Exception e){
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		// Runs whether or not creating or opening the container threw, so this log line does not
		// show that an ad appeared.
		ADLog.e("DBAD2 "+" showLoadAD");
	}
	
	/**
	 * Shows a video float ad in the main view group.
	 */
	@Override
	public void showSplashAD() {
		try{
			// Builds the same kind of video float container as showVideoFloatAD, but gives it the
			// view group from ADBase rather than floatView.
			IAdContainer mAdContainer = DangbeiAdManager.getInstance().createVideoFloatAdContainer(getActivity());
			mAdContainer.setParentView(getViewGroup());
			mAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
				@Override
				public void onTriggered() {
					ADLog.e("DB2Splash "+" onTriggered");
				}
				@Override
				public void onTerminated() {
					ADLog.e("DB2Splash "+" onTerminated");
				}
				@Override
				public void onSkipped() {
					ADLog.e("DB2Splash "+" onSkipped");
				}
				@Override
				public void onFinished() {
					// Like the other video containers, this one reports a finished display with 2.
					AdShow(2);
					ADLog.e("DB2Splash "+" onFinished");
				}
				@Override
				public void onFailed(Throwable e) {
					ADLog.e("DB2Splash "+" onFailed:"+e.toString());
				}
				@Override
				public void onDisplaying() {
					ADLog.e("DB2Splash "+" onDisplaying");
				}
				@Override
				public void onClosed() {
					ADLog.e("DB2Splash "+" onClosed");
				}
				});
			mAdContainer.open();
		}catch(Exception e){
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		ADLog.e("DBAD2 "+" showSplashAD");
	}
	
	/**
	 * Shows the screen saver ad.
	 */
	public void showScreenSaverAD() {
		try{
			// The screen saver container, like the splash container in showLoadAD, gets no parent
			// view before opening.
			IAdContainer mAdContainer = DangbeiAdManager.getInstance().createScreenSaverAdContainer(getActivity());
			mAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
				@Override
				public void onTriggered() {
					ADLog.e("DB2ScreenSaver "+" onTriggered");
				}
				@Override
				public void onTerminated() {
					ADLog.e("DB2ScreenSaver "+" onTerminated");
				}
				@Override
				public void onSkipped() {
					ADLog.e("DB2ScreenSaver "+" onSkipped");
				}
				@Override
				public void onFinished() {
					AdShow(2);
					ADLog.e("DB2ScreenSaver "+" onFinished");
				}
				@Override
				public void onFailed(Throwable e) {
					ADLog.e("DB2ScreenSaver "+" onFailed:"+e.toString());
				}
				@Override
				public void onDisplaying() {
					ADLog.e("DB2ScreenSaver "+" onDisplaying");
				}
				@Override
				public void onClosed() {
					ADLog.e("DB2ScreenSaver "+" onClosed");
				}
				});
			mAdContainer.open();
		}catch(Exception e){
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		ADLog.e("DBAD2 "+" showScreenSaverAD");
	}

	
	/**
	 * Shows the pre-roll video ad.
	 */
	public void showVideoPreAD() {
		try{
			IAdContainer mAdContainer = DangbeiAdManager.getInstance().createVideoPreAdContainer(getActivity());
			// The pre-roll video container is attached to the view group held by ADBase.
			mAdContainer.setParentView(getViewGroup());
			mAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
				@Override
				public void onTriggered() {
					ADLog.e("DB2VideoPre "+" onTriggered");
				}
				@Override
				public void onTerminated() {
					ADLog.e("DB2VideoPre "+" onTerminated");
				}
				@Override
				public void onSkipped() {
					ADLog.e("DB2VideoPre "+" onSkipped");
				}
				@Override
				public void onFinished() {
					AdShow(2);
					ADLog.e("DB2VideoPre "+" onFinished");
				}
				@Override
				public void onFailed(Throwable e) {
					ADLog.e("DB2VideoPre "+"onFailed:"+e.toString());
				}
				@Override
				public void onDisplaying() {
					ADLog.e("DB2VideoPre "+" onDisplaying");
				}
				@Override
				public void onClosed() {
					ADLog.e("DB2VideoPre "+" onClosed");
				}
				});
			mAdContainer.open();
		}catch(Exception e){
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		ADLog.e("DBAD2 "+" showVideoPreAD");
	}

	/**
	 * Shows the video pause ad.
	 */
	public void showVideoPauseAD() {
		try {
			IAdContainer mAdContainer = DangbeiAdManager.getInstance().createVideoPauseAdContainer(getActivity());
			// The pause video container is attached to the same view group from ADBase.
			mAdContainer.setParentView(getViewGroup());
			mAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
				@Override
				public void onTriggered() {
					ADLog.e("DB2VideoPause "+" onTriggered");
				}
				@Override
				public void onTerminated() {
					ADLog.e("DB2VideoPause "+" onTerminated");
				}
				@Override
				public void onSkipped() {
					ADLog.e("DB2VideoPause "+" onSkipped");
				}
				@Override
				public void onFinished() {
					AdShow(2);
					ADLog.e("DB2VideoPause "+" onFinished");
				}
				@Override
				public void onFailed(Throwable e) {
					ADLog.e("DB2VideoPause "+" onFailed:"+e.toString());
				}
				@Override
				public void onDisplaying() {
					ADLog.e("DB2VideoPause "+" onDisplaying");
				}
				@Override
				public void onClosed() {
					ADLog.e("DB2VideoPause "+" onClosed");
				}
				});
			mAdContainer.open();
		}catch(Exception e){
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		ADLog.e("DBAD2 "+" showVideoPauseAD");
	}

	/**
	 * Sets the container used by the video float ad.
	 * @param viewGroup
	 */
	public void setFloatADView(ViewGroup viewGroup){
		// Stores the reference with no check, so passing null clears it. Call this before
		// showVideoFloatAD.
		floatView=viewGroup;
	}
	
	/**
	 * Shows the video float ad in the float container.
	 */
	public void showVideoFloatAD() {
		try{
			IAdContainer mAdContainer = DangbeiAdManager.getInstance().createVideoFloatAdContainer(getActivity());
			// Passes floatView as it stands, which is null unless setFloatADView ran first.
			mAdContainer.setParentView(floatView);
			mAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
				
				@Override
				public void onTriggered() {
					ADLog.e("DB2VideoFloat "+" onTriggered");
				}
				
				@Override
				public void onTerminated() {
					ADLog.e("DB2VideoFloat "+" onTerminated");
				}
				
				@Override
				public void onSkipped() {
					ADLog.e("DB2VideoFloat "+" onSkipped");
				}
				
				@Override
				public void onFinished() {
					AdShow(2);
					ADLog.e("DB2VideoFloat "+" onFinished");
				}
				
				@Override
				public void onFailed(Throwable e) {
					ADLog.e("DB2VideoFloat "+" onFailed:"+e.toString());
				}
				
				@Override
				public void onDisplaying() {
					ADLog.e("DB2VideoFloat"+" onDisplaying");
				}
				
				@Override
				public void onClosed() {
					ADLog.e("DB2VideoFloat "+" onClosed");
				}
			});
			mAdContainer.open();
		}catch(Exception e){
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
		ADLog.e("DBAD2 "+" showVideoFloatAD");
	}

	@Override
	public void closeAD() {
		// Releases the base state, then drops the static instance. The next getAD builds a new
		// object with isInit false, which calls DangbeiAdManager.init again.
		super.releasAD();
		AD=null;
		ADLog.e("DBAD2 "+" closeAD");
	}

}
