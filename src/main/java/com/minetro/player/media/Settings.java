package com.minetro.player.media;

import com.minetro.tools.SharedPreferencesTools;

/**
 * 播放设置: decode mode and picture mode, kept in the app's preferences.
 */
public class Settings {
	private static final String KEY_DECODE = "setting_DecodeMod";
	private static final String KEY_SCALE = "setting_VideoRotate";
	private static Settings mSettings;

	public static Settings getSeting() {
		if (mSettings == null) {
			mSettings = new Settings();
		}
		return mSettings;
	}

	/** 0 hw, 1 sw. */
	public int getDecodeMod() {
		return SharedPreferencesTools.getAPPInstance().getIntValues(KEY_DECODE, 0);
	}

	public void setDecodeMod(int mode) {
		SharedPreferencesTools.getAPPInstance().saveIntValues(KEY_DECODE, mode);
	}

	/** Picture mode as VideoView.setVideoScalingMode takes it (2-5); match parent by default. */
	public int getVideoScale() {
		return SharedPreferencesTools.getAPPInstance().getIntValues(KEY_SCALE, VideoView.MODE_MATCH_PARENT);
	}

	public void setVideoScale(int mode) {
		SharedPreferencesTools.getAPPInstance().saveIntValues(KEY_SCALE, mode);
	}
}
