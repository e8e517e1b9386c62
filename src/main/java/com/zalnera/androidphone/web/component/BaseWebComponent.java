/*
 * Base class that runs a page's calls against a component by name, through reflection.
 */
package com.zalnera.androidphone.web.component;

import com.zalnera.android.data.task.DataTask;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.web.ComponentInfo;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.UrlHandleCallback;

import java.lang.reflect.Method;

/**
 * A native component of the web page's bridge. Its page methods are public, take (NativeContext,
 * Object[] args) and return the answer the page's callback gets; getComponentInfo names them
 * and the addresses the component handles.
 */
public abstract class BaseWebComponent {

	public abstract ComponentInfo getComponentInfo();

	/** Runs the page method the task names with the task's arguments; its answer is the task's result. */
	public void handleTask(NativeContext nc, DataTask task) {
		Method method = getComponentInfo().getJsMethods().get(task.getMethod());
		// An unknown method name still gets an answer: an empty string.
		if (method == null) {
			task.setResult("");
			return;
		}
		try {
			// invoke receives nc and the argument array as the two parameters the page method
			// declares.
			Object result = method.invoke(this, nc, task.getArgs());
			// The result is always a string, empty when the method returned null.
			task.setResult(result == null ? "" : result.toString());
		} catch (Exception e) {
			// Any failure, including one thrown inside the method itself, is logged and answered
			// with an empty string.
			LogUtils.error("web: " + task.getMethod() + " failed: " + e);
			task.setResult("");
		}
	}

	/** An address of the component's pattern; the callback gets what it made of it. */
	public void handleUrl(NativeContext nc, String url, UrlHandleCallback cb) {
		if (cb != null) {
			// By default every address is answered at once with an empty result.
			cb.onUrlHandled(url, "");
		}
	}
}
