/*
 * Sets up the shared OkDroid client and wraps its GET and download builders, tagging every request
 * with APPUtils.mContext. getContent returns the body text, or null on a non-success status or any
 * exception. The three download helpers differ only in the builder option that names the target.
 */
package com.minetro.utils;

import com.minetro.okhttp.OkDroid;
import com.minetro.okhttp.response.IResponseDownloadHandler;
import com.minetro.tools.ADLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpUtils {

	public static void init() {
		// Connect timeout is 15 s, read and write timeouts 20 s, and a ping is sent every 20 s.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS).pingInterval(20, TimeUnit.SECONDS).build();
		OkDroid.initClient(okHttpClient);
	}

	public static String getContent(String url, Map headers) {

		try {
			Response response = OkDroid.getOkDroid().get().url(url).tag(APPUtils.mContext).headers(headers).enqueue();
			// A failed response is closed here, while a successful one is released by reading its
			// body with string().
			if (!response.isSuccessful()) {
				response.close();
				return null;
			}
			return response.body().string();
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}

		return null;
	}

	public static void saveFileByPath(String url, String downPath, String downName, IResponseDownloadHandler irdh) {
		OkDroid.getOkDroid().download().url(url).tag(APPUtils.mContext).path(downPath, downName).enqueue(irdh);
	}

	public static void saveFile(String url, String name, IResponseDownloadHandler irdh) {

		OkDroid.getOkDroid().download().url(url).tag(APPUtils.mContext).appName(name).enqueue(irdh);
	}

	public static void downFile(String url, String name, IResponseDownloadHandler irdh) {
		OkDroid.getOkDroid().download().url(url).tag(APPUtils.mContext).downName(name).enqueue(irdh);
	}

}
