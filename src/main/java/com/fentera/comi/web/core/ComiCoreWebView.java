/*
 * A WebView subclass that sets itself up at construction for JavaScript, DOM storage, database,
 * caching, no zoom and no long-press. It forwards page start, finish, error, progress and title
 * events to an optional IComiCoreWebInterface and to empty protected hooks that subclasses can
 * override. Network images stay blocked while a page loads and are unblocked when it finishes. A
 * JavaScript bridge given through setJSInterface is attached when a URL, loaded or followed from a
 * link, has the host of ComiConstants.MAIN_PAGE_URL, and is removed otherwise.
 */
package com.fentera.comi.web.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentera.sdk.ComiConstants;

public class ComiCoreWebView extends WebView {
	
	private static final String WEB_USER_AGENT = "fentera_adr.";
	/**
	 * Compared case-insensitively with each target's host. A URL with no host, such as
	 * about:blank, gives a null host, so the comparison is false and the bridge is removed.
	 */
	private static final String SDK_HOST = Uri.parse(ComiConstants.MAIN_PAGE_URL).getHost();
	/**
	 * Set by onReceivedError and cleared only in loadUrl, so a failed page's start and finish
	 * events report true. A navigation started from a link keeps the earlier value.
	 */
	protected boolean mIsErrored = false;
	/**
	 * Holds the last non-javascript URL passed to loadUrl. Navigations from links do not update
	 * it.
	 */
	private String mUrl = null;
	private String mJsInterfaceName;
	private Object mJsInterface;
	
	IComiCoreWebInterface mCoreInterface = null;

	public ComiCoreWebView(Context context) {
		super(context);
		initView();
	}

	public ComiCoreWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
				
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		this.setFocusableInTouchMode(true);

		this.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				WebSettings webSettings = getSettings();
				if (webSettings != null) {
					// This undoes the block set in onPageStarted, so images load once the document
					// has finished.
					webSettings.setBlockNetworkImage(false);
				}
				
				if (mCoreInterface != null) {
					mCoreInterface.onPageFinish(url, mIsErrored);
				}

				handlePageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				WebSettings webSettings = getSettings();
				if (webSettings != null) {
					webSettings.setBlockNetworkImage(true);
				}
				if (mCoreInterface != null) {
					mCoreInterface.onPageStart(url, mIsErrored);
				}

				handlePageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				// Loading is stopped and the view cleared before listeners are told, so they see
				// the error after the failed content is gone.
				view.stopLoading();
				view.clearView();

				mIsErrored = true;
				if (mCoreInterface != null) {
					mCoreInterface.onPageError(errorCode, failingUrl);
				}
				
				handleError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The bridge is attached or removed for the link's host before the subclass hook
				// decides whether to take over the navigation.
				exposeJsInterfaceTo(url);
				return handleShouldOverrideUrlLoading(view, url);
			}
		});

		this.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url, String message,
					JsResult result) {

				// Confirming accepts a page's beforeunload prompt without asking the user.
				// Returning true tells WebView the dialog was handled.
				result.confirm();

				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				if (mCoreInterface != null) {
					mCoreInterface.onLoadingProgress(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				if (mCoreInterface != null) {
					mCoreInterface.onReceiveTitle(title);
				}
			}
		});

		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the touch to WebView's own handling, so scrolling and
				// clicks still work after focus is requested.
				return false;
			}
		});

		WebSettings webSettings = this.getSettings();
		// The prefix is prepended to the platform's default agent, giving "fentera_adr." followed
		// by the default string.
		webSettings.setUserAgentString(WEB_USER_AGENT + this.getSettings().getUserAgentString());

		webSettings.setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
		} else {
			webSettings.setPluginState(WebSettings.PluginState.OFF);
		}

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// A value of -1 is WebSettings.LOAD_DEFAULT.
		webSettings.setCacheMode(-1);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkImage(true);
		webSettings.setAppCacheEnabled(true);

		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Consuming the long press stops WebView from showing its text-selection or
				// context handling.
				return true;
			}
		});

		this.setHorizontalScrollBarEnabled(false);

		this.setOverScrollMode(OVER_SCROLL_NEVER);
	}
	
	protected void handleError(WebView view, int errorCode,
			String description, String failingUrl) {
		
	}

	protected void handlePageFinished(WebView view, String url) {
		
	}

	protected void handlePageStarted(WebView view, String url, Bitmap favicon) {
		
	}

	protected boolean handleShouldOverrideUrlLoading(WebView view,
			String url) {
		return false;
	}

	public String getCurrentUrl() {
		return this.mUrl;
	}

	@Override
	@SuppressLint({ "AddJavascriptInterface",
			"JavascriptInterface" })
	public void loadUrl(String url) {

		// A null or empty URL loads about:blank instead. A javascript: URL runs without changing
		// mUrl or the bridge, but it still clears mIsErrored.
		if (!TextUtils.isEmpty(url)) {
			
			if (!url.startsWith("javascript:")) {
				mUrl = url;
				exposeJsInterfaceTo(url);
			}

			mIsErrored = false;
			super.loadUrl(url);

		} else {
			super.loadUrl("about:blank");
		}
	}
	
	/**
	 * The bridge is for the SDK's own pages only: a page of another host, loaded or followed to
	 * by a link, goes without it.
	 */
	private void exposeJsInterfaceTo(String url) {
		// For example, a URL on SDK_HOST with a bridge and name set gets the bridge, while any
		// other host removes it. Without a name, nothing is added or removed.
		if (this.mJsInterface != null && !TextUtils.isEmpty(mJsInterfaceName)
				&& SDK_HOST.equalsIgnoreCase(Uri.parse(url).getHost())) {
			this.addJavascriptInterface(mJsInterface, mJsInterfaceName);
		} else if (!TextUtils.isEmpty(mJsInterfaceName)) {
			this.removeJavascriptInterface(mJsInterfaceName);
		}
	}

	public void setCoreInterface(IComiCoreWebInterface coreInterface) {
		this.mCoreInterface = coreInterface;
	}
	
	/**
	 * Nothing is attached here; the pair takes effect at the next loadUrl or link navigation.
	 */
	public void setJSInterface(Object jsInterface, String interfaceName) {
		this.mJsInterface = jsInterface;
		this.mJsInterfaceName = interfaceName;
	}
	
	/**
	 * Clearing both clients stops further callbacks to mCoreInterface and the hooks.
	 * clearCache(false) leaves disk cache files in place.
	 */
	public void onWebViewDestroy() {
		this.setWebViewClient(null);
		this.setWebChromeClient(null);
		
		this.clearView();
		this.clearHistory();		
		this.clearCache(false);
	}
}
