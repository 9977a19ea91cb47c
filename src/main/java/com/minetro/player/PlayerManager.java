/*
 * Singleton bridge between one VideoView and one Handler. init must run before play, pause or
 * reset, since each of them uses the view it stores. The view's media callbacks then come back to
 * this object and go on to the handler as empty messages.
 */
package com.minetro.player;

import android.os.Handler;

import com.minetro.player.media.Settings;
import com.minetro.player.media.VideoView;
import com.minetro.tools.ADLog;
import com.minetro.utils.IOnVideoViewEvent;

/**
 * The screen's player: plays on live_ui's video view and sends its events to the screen's
 * handler (10001 prepared, 10002 error, 10003 complete).
 */
public class PlayerManager implements IOnVideoViewEvent {
	private static PlayerManager mPlayerManager;
	public VideoView mPlayContent;
	private Handler mHandler;

	public static PlayerManager getInstance() {
		if (mPlayerManager == null) {
			mPlayerManager = new PlayerManager();
		}
		return mPlayerManager;
	}

	public void init(VideoView view, Handler handler) {
		mPlayContent = view;
		mHandler = handler;
		mPlayContent.setOnVideoViewEvent(this);
		// Applies the stored picture mode, so a mode chosen earlier also holds on this view.
		mPlayContent.setVideoScalingMode(Settings.getSeting().getVideoScale());
	}

	public void play(String url) {
		mPlayContent.setVideoPath(url);
	}

	public void pause() {
		mPlayContent.pause();
	}

	/** 停止播放 */
	public void reset() {
		mPlayContent.stopPlayback();
	}

	/** 停止并释放, no more events. */
	public void deInit() {
		mPlayContent.stopPlayback();
		mPlayContent.setOnVideoViewEvent(null);
		// The view's listeners are unwired first, so the view no longer calls the methods below
		// that use the handler.
		mHandler = null;
	}

	@Override
	public void onMediaInfo(int what, int extra) {
		// Info is only logged; nothing reaches the handler.
		ADLog.d("onMediaInfo what:" + what + " extra:" + extra);
	}

	@Override
	public void onMediaError(int what, int extra) {
		ADLog.e("onMediaError what:" + what + " extra:" + extra);
		mHandler.sendEmptyMessage(10002);
	}

	@Override
	public void onMediaPrepared() {
		mHandler.sendEmptyMessage(10001);
	}

	@Override
	public void onMediaComplete() {
		mHandler.sendEmptyMessage(10003);
	}
}
