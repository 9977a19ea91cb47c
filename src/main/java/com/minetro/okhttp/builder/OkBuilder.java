package com.minetro.okhttp.builder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What every request builder has: the url and the tag. They return the builder's own type.
 */
public abstract class OkBuilder<T extends OkBuilder<T>> {
	protected final OkHttpClient mClient;
	protected String mUrl;
	protected Object mTag;

	protected OkBuilder(OkHttpClient client) {
		mClient = client;
	}

	public T url(String url) {
		mUrl = url;
		return self();
	}

	public T tag(Object tag) {
		mTag = tag;
		return self();
	}

	@SuppressWarnings("unchecked")
	private T self() {
		return (T) this;
	}

	protected Request.Builder newRequest() {
		return new Request.Builder().url(mUrl).tag(mTag);
	}
}
