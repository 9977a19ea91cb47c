package com.minetro.okhttp.builder;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET run on the calling thread.
 */
public class GetBuilder extends OkBuilder<GetBuilder> {
	private Map<?, ?> mHeaders;

	public GetBuilder(OkHttpClient client) {
		super(client);
	}

	/** The map may be null (no extra headers). */
	public GetBuilder headers(Map<?, ?> headers) {
		mHeaders = headers;
		return this;
	}

	/**
	 * Executes the call at once and returns its response; the caller closes its body.
	 */
	public Response enqueue() throws IOException {
		Request.Builder builder = newRequest();
		if (mHeaders != null) {
			for (Map.Entry<?, ?> e : mHeaders.entrySet()) {
				builder.addHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
		return mClient.newCall(builder.build()).execute();
	}
}
