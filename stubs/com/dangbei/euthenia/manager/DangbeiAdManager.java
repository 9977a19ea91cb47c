// Plain stand-in for the Dangbei ad SDK's manager (not the vendor's code). It needs the app's
// Application: init without one throws, and getInstance() before a successful init throws
// IllegalStateException. Every container opens a placeholder (see standin.PlaceholderAd) in its
// parent view, or in the activity's decor view when it has none. Nothing is fetched.
package com.dangbei.euthenia.manager;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;

import com.dangbei.euthenia.ui.IAdContainer;

import standin.PlaceholderAd;

public class DangbeiAdManager {
	private static final String TAG = "DangbeiAdManager";
	private static DangbeiAdManager sInstance;

	private DangbeiAdManager() {
	}

	public static void init(Application application, String appId, String appKey, String channel) {
		Log.i(TAG, "init application=" + application + " appId=" + appId + " channel=" + channel);
		if (application == null) {
			throw new IllegalArgumentException("DangbeiAdManager.init needs the Application");
		}
		sInstance = new DangbeiAdManager();
	}

	public static DangbeiAdManager getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("DangbeiAdManager.init has not succeeded");
		}
		return sInstance;
	}

	public IAdContainer createSplashAdContainer(Activity activity) {
		return new Container(activity);
	}

	public IAdContainer createVideoFloatAdContainer(Activity activity) {
		return new Container(activity);
	}

	public IAdContainer createScreenSaverAdContainer(Activity activity) {
		return new Container(activity);
	}

	public IAdContainer createVideoPreAdContainer(Activity activity) {
		return new Container(activity);
	}

	public IAdContainer createVideoPauseAdContainer(Activity activity) {
		return new Container(activity);
	}

	private static class Container implements IAdContainer {
		private final Activity mActivity;
		private ViewGroup mParent;
		private OnAdDisplayListener mListener;

		Container(Activity activity) {
			mActivity = activity;
		}

		@Override
		public void setParentView(ViewGroup parent) {
			mParent = parent;
		}

		@Override
		public void setOnAdDisplayListener(OnAdDisplayListener listener) {
			mListener = listener;
		}

		@Override
		public void open() {
			PlaceholderAd.show(mActivity, mParent, new PlaceholderAd.Events() {
				@Override
				public void onShown() {
					if (mListener != null) {
						mListener.onTriggered();
						mListener.onDisplaying();
					}
				}

				@Override
				public void onClick() {
				}

				@Override
				public void onClosed() {
					if (mListener != null) {
						mListener.onFinished();
						mListener.onClosed();
					}
				}
			});
		}
	}
}
