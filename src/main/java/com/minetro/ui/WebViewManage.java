/*
 * Wraps one WebView held in a shared instance. init finds and configures it inside an activity's
 * frame layout. loadUrl or startMath then store a handler and message code and load a page, and
 * the clients send console messages or URLs back to that handler as a Message carrying a "date"
 * string. The chrome client also swaps the WebView out of the frame layout for a full-screen
 * custom view and back again. init must run first, because every other call uses the WebView it
 * finds.
 */
package com.minetro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.minetro.tools.ADLog;

public class WebViewManage {
	private FrameLayout frameLayout = null;
	private WebView webView = null;
	private WebChromeClient chromeClient = null;
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;
	/**
	 * The handler and msg are overwritten by each loadUrl or startMath call, so results always go
	 * to the latest caller.
	 */
	private Handler mHandler;
	private int msg;
	private String math;

	public static WebViewManage mWebViewManage;

	public static WebViewManage getWebViewManage(){
		if(mWebViewManage == null){
			mWebViewManage = new WebViewManage();
		}
		return mWebViewManage;
	}
	
	public void init(Activity mActivity, int webViewId, int frameLayoutId) {
		frameLayout = mActivity.findViewById(frameLayoutId);
		webView = mActivity.findViewById(webViewId);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new MyWebviewCient());
		chromeClient = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		String userAgent = webView.getSettings().getUserAgentString() + " Rong/2.0";
		webView.getSettings().setUserAgentString(userAgent);
		this.webView.getSettings().setSupportZoom(false);
		this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		this.webView.getSettings().setLoadWithOverviewMode(true);
	}

	public void loadUrl(Handler handler, int msg, String Url) {
		this.msg = msg;
		mHandler = handler;
		webView.loadUrl("" + Url);
	}

	public void startMath(String url, Handler handler, int msg, String math) {
		mHandler = handler;
		this.msg = msg;
		this.math = math;
		webView.loadUrl(url);
	}
	
	public void addJavaScriptMap(Object obj, String name) {
		webView.addJavascriptInterface(obj, name);
	}

	public class MyChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is shown at a time; a second request is refused at once through
			// its own callback.
			if (myView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The WebView leaves the frame layout while the custom view is shown and is put back
			// in onHideCustomView, which then notifies the saved callback.
			frameLayout.removeView(webView);
			frameLayout.addView(view);
			myView = view;
			myCallBack = callback;
		}

		@Override
		public void onHideCustomView() {
			if (myView == null) {
				return;
			}
			frameLayout.removeView(myView);
			myView = null;
			frameLayout.addView(webView);
			myCallBack.onCustomViewHidden();
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			ADLog.d("message:" + consoleMessage.message());
			ADLog.d("sourceId:" + consoleMessage.sourceId());
			ADLog.d("lineNumber:" + consoleMessage.lineNumber());
			if (consoleMessage.message().contains("")) {
				// The second piece of the split message is sent to the handler under "date", and
				// the page is then replaced with about:blank.
				String str = consoleMessage.message().split("")[1];
				Message message = new Message();
				message.what = msg;
				Bundle bundle = new Bundle();
				bundle.putString("date", str);
				message.setData(bundle);
				mHandler.sendMessage(message);
				webView.loadUrl("about:blank");
			}
			return super.onConsoleMessage(consoleMessage);
		}
	}

	public class MyWebviewCient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView vie, String url) {
			ADLog.e("shouldOverrideUrlLoading Url:" + url);
			if (url.contains("")) {
				Message message = new Message();
				message.what = msg;
				Bundle bundle = new Bundle();
				bundle.putString("date", url);
				message.setData(bundle);
				mHandler.sendMessage(message);
				vie.loadUrl("about:blank");
			}
			// Returning true stops the WebView from navigating to the URL itself, whether or not
			// the URL was reported.
			return true;
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			ADLog.e("shouldInterceptRequest Url:" + url);
			if (url.contains("")) {
				Message message = new Message();
				message.what = msg;
				Bundle bundle = new Bundle();
				bundle.putString("date", url);
				message.setData(bundle);
				mHandler.sendMessage(message);
				// Only the local url is reassigned, so the superclass call receives about:blank in
				// place of the requested address.
				url = "about:blank";
			}
			return super.shouldInterceptRequest(view, url);
		}
	}
}
