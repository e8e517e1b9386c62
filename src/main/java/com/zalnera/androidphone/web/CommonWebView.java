/*
 * Wraps a WebView with a navigation toolbar, a progress bar, an enter-app button and an optional
 * share view in one layout that screens embed. The constructor inflates the layout, builds the
 * NativeContext handed to native components, then binds views and configures the WebView, whose
 * chrome client, view client and download listener are all given this view. Pages reach native
 * code through the JavaScript bridges registered by WebComponentManager. Pause and resume switch
 * both the WebView and its proxy. File-chooser results must be passed in from the host activity
 * through onFileChooserResult.
 */
package com.zalnera.androidphone.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalnera.android.network.ProxySettings;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.PPTVApplication;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.videoplayer.layout.PlayerProgress;
import com.zalnera.androidphone.utils.UrlParamParser;
import com.zalnera.androidphone.web.component.CustomSizeBtnComponent;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;
import java.lang.reflect.Method;

public class CommonWebView extends RelativeLayout {

	WebView webView;
	public CustomSizeBtnComponent.StatusListener statusListener;
	WebViewToolBar toolBar;
	private View enterAppButton;
	PlayerProgress progressBar;
	Context context;

	public boolean enabled = false;
	/**
	 * When true, a touch-down inside the web view is taken by this layout instead of reaching the
	 * page; see onInterceptTouchEvent.
	 */
	boolean interceptTouch = false;
	boolean fullscreen = false;

	public boolean shareEnabled = false;
	
	/**
	 * Pending callback of the page's file chooser; onFileChooserResult answers through it when the
	 * request code is 1.
	 */
	ValueCallback<Uri> fileCallback;
	View shareView;
	ShareCallback shareListener;
	JsInjector jsInjector;
	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		toolBar = null;

		hideShare = false;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_common_webview, this, true);
		// Built before setupWebView, which hands this object to the JavaScript bridge; its context
		// must be an Activity because that setup casts it.
		nativeContext = new NativeContext();
		nativeContext.context = this.context;
		nativeContext.webView = this;

		shareListener = new ShareResultListener(this);

		// Views must be bound before setupWebView configures the WebView found there; the client
		// fields it uses are already set, since field initializers run before the constructor
		// body.
		initViews();
		setupWebView();
	}
	
	private boolean isTouchInWebView(MotionEvent ev) {
		// Compares the event's coordinates with the web view's edges; a point exactly on an edge
		// counts as inside.
		if (ev.getX() < webView.getLeft() || ev.getX() > webView.getRight()
				|| ev.getY() < webView.getTop() || ev.getY() > webView.getBottom()) {
			return false;
		} else {
			return true;
		}
	}
	
	
	
	public void setToolBarVisibility(int visible){
		if(toolBar != null){
			toolBar.setVisibility(visible);
		}
		
	}
	
	/**
	 * Returns false when there is no history entry, so a caller handling the back key can fall
	 * through to its own behaviour.
	 */
	public boolean goBackIfPossible(){
		boolean canBack = false;
		if(webView.canGoBack()){
			canBack = true;
			webView.goBack();
		}
		return canBack;
	}
	
	public void closeProxy() {
			try {
				// Any Throwable is logged, so a failed proxy reset never stops the pause.
				ProxySettings.cleanProxy(webView, PPTVApplication.class.getName());
			} catch (Throwable throwable) {
				LogUtils.error(throwable + " close proxy error");
			}
		
	}
	
	public void openProxy() {
		// The proxy is set only when UnicomHttpUtil.useUnicomIp says so, pointing the web view at
		// the configured IP on port 80.
		if(UnicomHttpUtil.useUnicomIp(context)) {
			try {
				ProxySettings.setProxy(webView, ConfigUtil.getUnicomIP(context), 80, PPTVApplication.class.getName());
			} catch (Throwable throwable) {
				LogUtils.error(throwable + " open proxy error");
			}
			
		}
	}
	
	public void resumeWebView(){
		try {
			// Looked up by reflection, so a WebView lacking the method only produces a log line;
			// the proxy is reopened whatever the outcome.
			Method onResume = webView.getClass().getMethod("onResume");
			onResume.invoke(webView);
		} catch (Exception e) {
			LogUtils.error("commonwebview: pause webview fails");
		}
		openProxy();

	}

	public void pauseWebView() {

		try {
			// Pauses through reflection like resumeWebView, then always clears the proxy, even
			// when the pause call failed.
			Method onPause = webView.getClass().getMethod("onPause");
			onPause.invoke(webView);
		} catch (Exception e) {
			LogUtils.error("commonwebview: pause webview fails");
		}
		closeProxy();
	}

    @SuppressWarnings("deprecation")
	private void initViews() {
		
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (PlayerProgress) findViewById(R.id.progress);
		toolBar = (WebViewToolBar) findViewById(R.id.tool_bar);
		// The toolbar drives back, forward and reload on this web view.
		toolBar.setWebView(webView);
		enterAppButton = findViewById(R.id.enter_app);
		enterAppButton.setOnClickListener(new EnterAppClickListener(this));
	}

	public void setManualShow(boolean manual) {
		// Manual mode hides the toolbar and shows the enter-app button; non-manual mode does the
		// reverse.
		if (!manual) {
			enterAppButton.setVisibility(View.GONE);
			toolBar.setVisibility(VISIBLE);
		} else {
			if (toolBar != null) {
				toolBar.setVisibility(View.GONE);
			}

			enterAppButton.setVisibility(View.VISIBLE);
		}

	}

	public void clearHistory() {
		if(webView != null) {
			webView.clearHistory();
			LogUtils.debug("kim_webview_webview.clearHistory()_run");
		}
	}

	@SuppressWarnings("deprecation")
	private void setupWebView() {
		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setBlockNetworkImage(true);
		localWebSettings.setDomStorageEnabled(true);
		localWebSettings.setDatabaseEnabled(true);
		String dir = "/data/data/" + webView.getContext().getPackageName() + "/databases/";
		localWebSettings.setDatabasePath(dir);
		localWebSettings.setJavaScriptEnabled(true);
		try {
			// Both plugin calls share one try, so if setPluginsEnabled is missing the plugin state
			// is never set either; the failure is logged and setup goes on.
			Method setPluginsEnabledMethod = localWebSettings.getClass().getMethod("setPluginsEnabled", boolean.class);
			setPluginsEnabledMethod.invoke(localWebSettings, true);
			Method setPluginStateMethod = localWebSettings.getClass().getMethod("setPluginState", WebSettings.PluginState.class);
			setPluginStateMethod.invoke(localWebSettings, WebSettings.PluginState.ON);
		} catch (Exception e) {
			LogUtils.error("adlog: set plugin fails:" + e.getMessage());
		}
		localWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		localWebSettings.setUseWideViewPort(true);
		localWebSettings.setLoadWithOverviewMode(true);
		localWebSettings.setSupportZoom(false);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.requestFocus();

		// append the app tag to the user agent
		try {
			// Appends a fixed app tag plus "(aph;<package>;<version name>)" to the platform user
			// agent, e.g. "(aph;a.b;5.0)"; any failure leaves the default agent untouched.
			String postfix = " PPTV ";
			String versionName = DeviceInfo.getAppVersionName(context);
			postfix += "(aph;" + context.getPackageName() + ";" + versionName + ")";
			String us = localWebSettings.getUserAgentString() + postfix;
			localWebSettings.setUserAgentString(us);
		} catch (Exception e) {
			LogUtils.error("jdoe set webview UA error: " + e, e);
		}

		webView.setDownloadListener(new DownloadHandler(this));
		// 和网页内容交互
		WebComponentManager.getInstance().addJavascriptInterfaces((Activity) nativeContext.context, webView, nativeContext);
		jsInjector = new JsInjector();
	}

	/**
	 * Both clients are created with this view while the fields initialize, before the constructor
	 * body runs.
	 */
	private final WebChromeClient chromeClient = new WebChromeHandler(this);

	private final WebViewClient webViewClient = new WebClientHandler(this);

	void notifyReceivedTitle(final String title) {
		if (titleListener != null) {
			titleListener.onReceivedTitle(title);
		}
	}

	/**
	 * Hands the file picked for the page's file chooser back to the page;
	 * content uris are resolved to a file path when possible.
	 */
	public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, and only while a chooser callback is pending; a
		// cancelled or empty result passes null to the page.
		if (requestCode == 1 && fileCallback != null) {
			Uri uri = null;
			if (data != null && resultCode == Activity.RESULT_OK) {
				uri = data.getData();
			}

			if (uri != null && "content".equalsIgnoreCase(uri.getScheme())) {
				Cursor cursor = null;
				try {
					String[] proj = { MediaColumns.DATA };
					cursor = context.getContentResolver().query(uri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
					if (cursor.moveToFirst()) {
						String path = cursor.getString(column_index);
						fileCallback.onReceiveValue(Uri.fromFile(new File(path)));
						return;
					} else {
						fileCallback.onReceiveValue(uri);
						fileCallback = null;
						return;
					}
				} catch (Exception e) {
					// A failed query still answers the page with the original uri.
					LogUtils.error("error during chooseing file");
					fileCallback.onReceiveValue(uri);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			} else {
				// Non-content uris, or null, go to the page unchanged and the pending callback is
				// cleared.
				fileCallback.onReceiveValue(uri);
				fileCallback = null;
			}
		}
	}

	private TitleListener titleListener = null;

	public void setShareAction(ShareParams shareParams) {
		if (shareView != null) {
			shareView.setOnClickListener(new ShareClickHandler(this, shareParams));
		}
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	PageCallback pageCallback = null;

	public void loadUrlWithCallback(String url, PageCallback callback) {
		// Kept in pageCallback, replacing any earlier one; plain loadUrl leaves the stored
		// callback in place.
		pageCallback = callback;
		webView.loadUrl(url);
	}

	protected void setShareInfo(String mUrl, final String taskUrl) {
		if (shareView != null) {
			shareView.setOnClickListener(new ShareUrlClickHandler(this, mUrl, taskUrl));
			
			// The share view shows only with a network, a share=1 parameter in the url and
			// hideShare false; e.g. a "...?share=1" page opened offline stays hidden.
			boolean share = UrlParamParser.hasParamValue(mUrl, "share",
					"1");
			
			if(NetworkUtils.isNetworkAvailable(context) && share && !hideShare){
				shareView.setVisibility(View.VISIBLE);
			} else {
				shareView.setVisibility(View.GONE);
			}
		}
	}
	
	public  void setToolBarShow(Boolean show){
		if (toolBar != null) {
			if(show){
				toolBar.setVisibility(VISIBLE);
			} else{
				toolBar.setVisibility(GONE);
			}		
		}
	}

	public void loadData(String content, String mimeType, String encoding) {
		webView.loadData(content, mimeType, encoding);
	}
	
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	NativeContext nativeContext;

	public JsInjector getJsInjector() {
		return this.jsInjector;
	}
	
	/**
	 * Uses the given native context; it takes this view's context when it has none,
	 * otherwise its context replaces this view's.
	 * @param nc
	 */
	public void setNativeContext(NativeContext nc){
		// A null argument is ignored and the current context is kept. The bridge registered during
		// construction keeps the NativeContext it was given then.
		if (nc != null) {
			nativeContext = nc;
			nativeContext.webView = this;
			if (nativeContext.context == null) {
				nativeContext.context = context;
			} else {
				context = nativeContext.context;
			}
		}
	}
	
	/**
	 * 设置分享的view
	 * @param view
	 */
	public void setShareView(View view){
		this.shareView = view;
	}

	boolean hideShare = false;
	
	public WebSettings getWebviewSettings(){
		return webView.getSettings();
	}
	

	public void setWebViewReceivedTitleListener(final TitleListener listener) {
		this.titleListener = listener;
	}

	public void setShareEnabled(boolean enabled) {
		shareEnabled = enabled;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes over the whole gesture when interception is on and the press starts inside the web
		// view; all other events follow the normal rules.
		if (interceptTouch && ev.getActionMasked() == MotionEvent.ACTION_DOWN
				&& isTouchInWebView(ev)) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	};

	@Override
	public void setLayerType(int layerType, Paint paint) {
		super.setLayerType(layerType, paint);
		// Applies the same layer type to the inner web view so both render alike.
		webView.setLayerType(layerType, paint);
	}
}
