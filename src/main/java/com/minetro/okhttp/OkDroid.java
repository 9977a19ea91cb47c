package com.minetro.okhttp;

import com.minetro.okhttp.builder.DownloadBuilder;
import com.minetro.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * The app's wrapper of OkHttp. There is no client until initClient (HttpUtils.init); requests made
 * before it fail.
 */
public class OkDroid {
	private static OkDroid mOkDroid;
	private OkHttpClient mClient;

	public static OkDroid getOkDroid() {
		if (mOkDroid == null) {
			mOkDroid = new OkDroid();
		}
		return mOkDroid;
	}

	public static void initClient(OkHttpClient client) {
		getOkDroid().mClient = client;
	}

	public GetBuilder get() {
		return new GetBuilder(mClient);
	}

	public DownloadBuilder download() {
		return new DownloadBuilder(mClient);
	}
}
