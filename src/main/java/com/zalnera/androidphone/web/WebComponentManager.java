/*
 * Registry that creates the native web components once and routes page requests to them. The
 * singleton's constructor loads each listed class by reflection and files it under its URL regex
 * and under each JavaScript method name it exposes. addJavascriptInterfaces installs a bridge
 * whose doCall looks up the named method, runs the component's handleTask on a synthetic task and
 * sends the result back to the page as a JavaScript callback on the UI thread. dispatchUrl hands
 * URLs to matching components; a true result means the URL was consumed.
 */
package com.zalnera.androidphone.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.web.component.BaseWebComponent;
import com.zalnera.androidphone.web.component.JsExternal;
import com.zalnera.androidphone.ui.category.js.PlayerObj;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebComponentManager {
	
	private static WebComponentManager instance = null;

	public static WebComponentManager getInstance() {
		// Double-checked creation, so only one registry is built even if several threads ask at
		// once.
		if (instance == null) {
			synchronized (WebComponentManager.class) {
				if (instance == null) {
					instance = new WebComponentManager();
				}
			}
		}
		return instance;
	}

	private WebComponentManager() {
		// componentClassNames and both maps are field initializers, which run before this loop
		// even though they are declared below it.
		for (String className : componentClassNames) {
			try {
				Class<BaseWebComponent> baseCls = BaseWebComponent.class;
				Class<?> c = Class.forName(className);
				// Only direct subclasses of BaseWebComponent are loaded; deeper subclasses are
				// skipped without a log line.
				if (baseCls.equals(c.getSuperclass())) {
					BaseWebComponent comp = (BaseWebComponent) c.newInstance();
					ComponentInfo compInfo = comp.getComponentInfo();
					if (compInfo != null) {
						if (!TextUtils.isEmpty(compInfo.getUrlPattern())) {
							urlComponents.put(compInfo.getUrlPattern(), comp);
						}

						for (Map.Entry<String, Method> e : compInfo.getJsMethods().entrySet()) {
							if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) {
								continue;
							}
							ComponentMethod m = new ComponentMethod();
							m.component = comp;
							m.method = e.getValue();
							// A method name already taken is overwritten, so the later class in
							// componentClassNames wins.
							jsMethods.put(e.getKey(), m);
						}
					}
				}
			} catch (Exception e) {
				// A failing class is logged and skipped; the remaining components still load.
				LogUtils.error("weblog: init commponent " + className + " fails, msg: "
						+ e.getMessage());
			}
		}
	}

	private String[] componentClassNames = new String[] { "com.zalnera.androidphone.web.component.MultiMediaComponent",
			"com.zalnera.androidphone.web.component.CommunicationComponent",
			"com.zalnera.androidphone.web.component.LocalInfoComponent",
			"com.zalnera.androidphone.web.component.PassportComponent",
			"com.zalnera.androidphone.web.component.ShareComponent",
			"com.zalnera.androidphone.web.component.CommonUtilComponent",
			"com.zalnera.androidphone.web.component.OpenMsgBoard",
			"com.zalnera.androidphone.web.component.UploadPicComponent",
			"com.zalnera.androidphone.web.component.CustomSizeBtnComponent",
			"com.zalnera.androidphone.web.component.PayComponent",
			"com.zalnera.androidphone.web.component.DownloadComponent",
			"com.zalnera.androidphone.web.component.alarm.AlarmComponent",

	};

	private Map<String, BaseWebComponent> urlComponents = new HashMap<String,BaseWebComponent>();

	Map<String, ComponentMethod> jsMethods = new HashMap<String, ComponentMethod>();

	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterfaces(final Activity context, final WebView webView, final NativeContext nativeContext) {
		if (webView != null) {
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface	//SDK4.2加上@JavascriptInterface以提高安全性
				public String doCall(String jsonArrayStr) {
					try {
						// Expected shape is [methodName, callback, argsArray]; e.g.
						// ["share","app.done",[1,"x"]] calls the share method with args 1 and "x"
						// and answers through app.done(...).
						final JSONArray list = new JSONArray(jsonArrayStr);
						int index = 0;
						String method = null;
						ComponentMethod found = null;
						if (list.length() < 1) { //至少要包含方法名
							return "";
						} else {
							//第一个参数是方法名,其余传递给方法的参数
							if ((found = jsMethods.get(list.optString(0))) != null) {
								index = 1;
								method = found.method.getName();
							} else {
								//从src属性等拿到方法名,参数都通过url传参获得.
								Uri uri = Uri.parse(list.optString(0));
								if ("pp".equals(uri.getScheme()) && jsMethods.get((method = uri.getHost())) != null) {
									return doCall(new JSONArray().put(method).put(JsExternal.parseUrlParams(list.optString(0))).toString());
								}
							}
						}
						final ComponentMethod m = found;
						
						String callbackInterface = "ppjsbridge";
						String callbackMethod = "a";
						// A callback name is read only when an argument slot follows it and it is
						// neither empty nor a placeholder; otherwise ppjsbridge.a is used.
						if (list.length() > index + 1 && !TextUtils.isEmpty(list.optString(index)) && !"undefined".equals(list.optString(index)) && !"@callback".equals(list.optString(index)) && !"@{callback}".equals(list.optString(index))) {
							// Splits at the last dot: "a.b.done" gives interface "a.b" and method
							// "done", while "done" alone keeps the ppjsbridge interface.
							String ss[] = list.optString(index).split("\\.(?=[^\\.]+$)");
							if (ss.length == 2) {
								callbackInterface = ss[0];
								callbackMethod = ss[1];
							} else {
								callbackMethod = ss[0];
							}
						}
						
						final JSONArray newList = list.optJSONArray(index + 1);

						if (m != null && m.component != null && m.method != null) {
							LogUtils.info("weblog js call: " + method);							
							// Task handed to the component: args are copied lazily from the array
							// after the callback slot, and setResult keeps only a leading String,
							// turning anything else into an empty string.
							com.zalnera.android.data.task.DataTask task = new com.zalnera.android.data.task.DataTask() {
								@Override
								public String getMethod() {
									return m.method.getName();
								}

								Object[] args = null;

								@Override
								public Object[] getArgs() {
									if (args == null) {
										args = new Object[newList.length()];
										for (int i = 0; i < args.length; i++) {
											args[i] = newList.opt(i);
										}
									}
									return args;
								}

								String result = null;

								@Override
								public void setResult(Object... data) {
									if (data == null || data.length < 1 || !(data[0] instanceof String)) {
										result = "";
									} else {
										result = data[0].toString();
									}
								}

								@Override
								public Object get() {
									return result;
								}

								@Override
								public Throwable getError() {
									return null;
								}

								@Override
								public void set(Object result) {
								}
							};
							
							// The result is read right after handleTask returns, so a component
							// must set it synchronously; if it never does, the page receives the
							// text "null".
							m.component.handleTask(nativeContext, task);
							String quoted = JSONObject.quote(String.valueOf(task.get())).replace("'", "\\'").replace("%", "\\u0025");
							final String jsCall = callbackInterface + "." + callbackMethod + "('" + quoted.substring(1, quoted.length() - 1) + "')";
							// 回调在UI线程中执行
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LogUtils.info("weblog js callback: " + jsCall);
									webView.loadUrl("javascript:" + jsCall);
								}
							});
							return jsCall;
						}
					} catch (Throwable t) {
						LogUtils.error("weblog docall error:" + t, t);
					}
					// Unknown methods, an empty array or any error yield an empty string and no
					// callback.
					return "";
				}
			}, "ppexternal");
			webView.addJavascriptInterface(new PlayerObj(context), "player_obj");
			webView.addJavascriptInterface(new JsExternal(context, webView), "external");
		}
	}
	

	public boolean dispatchUrl(WebView webview, NativeContext nc, String url, UrlHandleCallback cb) {
		// 1. js sdk loaded: tell the page which methods are available
		if ("jssdk_onJsSdkLoaded".equals(Uri.parse(url).getHost())) {
			LogUtils.info("weblog: js sdk loaded, call by url mode");
			JSONArray mtds = new JSONArray(jsMethods.keySet());
			webview.loadUrl("javascript:ppsdk._init(1, 'aph', '" + mtds.toString() + "');");
			return true;
		}

		// 2. call by url pattern matching
		for (Map.Entry<String, BaseWebComponent> e : urlComponents.entrySet()) {
			// Each key is a regex that must match the whole url; when several patterns match,
			// which one wins depends on HashMap order.
			if (url != null
					&& url.matches(e.getKey())) {
				LogUtils.info("weblog: url be handle by native: " + url);
				// A finishing activity still consumes the url, but no component handles it.
				if (((Activity) nc.context).isFinishing()) {
					return true;
				}
				e.getValue().handleUrl(nc, url, cb);
				return true;
			}
		}
		// False tells the caller no component took the url.
		return false;
	}
}
