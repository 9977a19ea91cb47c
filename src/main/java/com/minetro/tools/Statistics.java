/*
 * Singleton wrapper of Umeng's MobclickAgent, where every call passes APPUtils.mContext.
 * reportStart and reportEnd map to onResume and onPause.
 */
package com.minetro.tools;

import com.minetro.utils.APPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's wrapper of the Umeng analytics SDK, on APPUtils.mContext.
 */
public class Statistics {
	private static Statistics mStatistics;

	public static Statistics getStatistics() {
		if (mStatistics == null) {
			mStatistics = new Statistics();
		}
		return mStatistics;
	}

	/*友盟统计初始化*/
	public void initUM() {
		// Only logs the channel id; no SDK setup happens here.
		ADLog.d("Statistics initUM channel:" + APPUtils.AD_CHANNEL_ID);
	}

	/*页面开始*/
	public void reportStart() {
		MobclickAgent.onResume(APPUtils.mContext);
	}

	/*页面结束*/
	public void reportEnd() {
		MobclickAgent.onPause(APPUtils.mContext);
	}

	/*事件统计: event 带一个 key=value*/
	public void sendEvent(String event, String key, String value) {
		// Each event carries a map with a single key=value entry.
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEvent(APPUtils.mContext, event, map);
	}
}
