/*
 * Callbacks a video view reports: info and error codes with extras, prepared and completed.
 */
package com.minetro.utils;

public interface IOnVideoViewEvent {
	public void onMediaInfo(int what, int extra);

	public void onMediaError(int what, int extra);

	public void onMediaPrepared();
	
	public void onMediaComplete();
}
