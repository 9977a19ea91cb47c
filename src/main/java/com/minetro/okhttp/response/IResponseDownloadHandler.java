package com.minetro.okhttp.response;

/**
 * Result of a download, delivered on the main looper.
 */
public interface IResponseDownloadHandler {
	void onFinish();

	void onFailed(String errstr);
}
