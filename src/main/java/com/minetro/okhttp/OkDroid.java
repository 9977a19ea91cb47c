package com.minetro.okhttp;

import com.minetro.okhttp.builder.DownloadBuilder;
import com.minetro.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * The app's wrapper of OkHttp. Requests go through a plain client until initClient (HttpUtils.init)
 * puts the configured one in place.
 */
public class OkDroid {
	private static OkDroid mOkDroid;
	private OkHttpClient mClient = new OkHttpClient();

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
