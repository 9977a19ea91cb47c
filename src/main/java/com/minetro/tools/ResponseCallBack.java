package com.minetro.tools;

/**
 * Callbacks of the app's asynchronous checks.
 */
public class ResponseCallBack {
	public interface OnResponseManager {
		void onSucc(Object o);

		void onFail(Object o);
	}
}
