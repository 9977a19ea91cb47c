/*
 * Extends the platform VideoView so that prepare, error, completion and info go to a single
 * listener, and the measured size follows a chosen picture mode. setOnVideoViewEvent installs the
 * listeners. On prepare, the video's size is recorded, and a size-change listener keeps it
 * current; each real change calls requestLayout. onMeasure then sizes the view from the parent's
 * space, the mode and that size. setVideoPath starts playback at once.
 */
package com.minetro.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.minetro.utils.IOnVideoViewEvent;

/**
 * Android's VideoView with the picture modes of MenuWindow, and its events sent to one
 * IOnVideoViewEvent.
 */
public class VideoView extends android.widget.VideoView {
	public static final int MODE_WRAP_CONTENT = 2;
	public static final int MODE_MATCH_PARENT = 3;
	public static final int MODE_16_9 = 4;
	public static final int MODE_4_3 = 5;

	/**
	 * Starts at match parent, so setVideoScalingMode(3) on a fresh view requests no layout.
	 */
	private int mScalingMode = MODE_MATCH_PARENT;
	/**
	 * Stays 0 until the first prepare; while either size is 0, wrap-content mode keeps the
	 * parent's size.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	private IOnVideoViewEvent mEvent;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Wires the player's prepared/error/completion/info to the event; null unwires them. */
	public void setOnVideoViewEvent(IOnVideoViewEvent event) {
		mEvent = event;
		if (event == null) {
			setOnPreparedListener(null);
			setOnErrorListener(null);
			setOnCompletionListener(null);
			setOnInfoListener(null);
			return;
		}
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Records the size at prepare, so onMeasure can use it before any size-change
				// event arrives.
				setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
				// 替换 android 的尺寸监听, 所以也做它的 setFixedSize
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						// A 0 width or height is not passed to the surface holder, but it is still
						// recorded below.
						if (width != 0 && height != 0) {
							getHolder().setFixedSize(width, height);
						}
						setVideoSize(width, height);
					}
				});
				mEvent.onMediaPrepared();
			}
		});
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mEvent.onMediaError(what, extra);
				// true: no system error dialog
				return true;
			}
		});
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mEvent.onMediaComplete();
			}
		});
		setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				mEvent.onMediaInfo(what, extra);
				// Returning false leaves the info to the platform's own handling as well.
				return false;
			}
		});
	}

	/** Plays the new path at once. */
	@Override
	public void setVideoPath(String path) {
		super.setVideoPath(path);
		start();
	}

	/** 2 wrap content, 3 match parent, 4 16:9, 5 4:3 (MenuWindow's modes). */
	public void setVideoScalingMode(int mode) {
		// Lays out again only when the mode really changes.
		if (mode != mScalingMode) {
			mScalingMode = mode;
			requestLayout();
		}
	}

	private void setVideoSize(int width, int height) {
		if (width != mVideoWidth || height != mVideoHeight) {
			mVideoWidth = width;
			mVideoHeight = height;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's size; every mode fits inside it.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (mScalingMode) {
		case MODE_WRAP_CONTENT:
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				// A video that fits is shown at its own size, e.g. 640x360 in 1920x1080 stays
				// 640x360; a larger one is shrunk to the same ratio.
				if (mVideoWidth <= width && mVideoHeight <= height) {
					width = mVideoWidth;
					height = mVideoHeight;
				} else {
					int[] size = fit(width, height, mVideoWidth, mVideoHeight);
					width = size[0];
					height = size[1];
				}
			}
			break;
		case MODE_16_9:
		case MODE_4_3: {
			int[] size = mScalingMode == MODE_16_9 ? fit(width, height, 16, 9) : fit(width, height, 4, 3);
			width = size[0];
			height = size[1];
			break;
		}
		// Match parent, and any mode other than 2, 4 and 5, takes the parent's whole size.
		default:
			break;
		}
		setMeasuredDimension(width, height);
	}

	/** The largest rect of ratio rw:rh inside width x height. */
	private static int[] fit(int width, int height, int rw, int rh) {
		// Compares the ratios by cross-multiplying in long, without division. E.g. 1000x400 at
		// 4:3: 3000 > 1600, so the result is 533x400. 1920x1200 at 16:9: 17280 < 19200, so the
		// result is 1920x1080.
		if ((long) width * rh > (long) height * rw) {
			return new int[] {(int) ((long) height * rw / rh), height};
		}
		return new int[] {width, (int) ((long) width * rh / rw)};
	}
}
