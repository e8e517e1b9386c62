package com.zalnera.androidphone.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zalnera.android.data.model.WebAction;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The common web page loads its address, and its script bridge runs a native method and calls the page back. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Test
    public void pageLoadsAndBridgeAnswersThePage() throws Exception {
        WebAction page = new WebAction();
        page.url = "http://127.0.0.1:1/page.html";
        page.title = "Events";
        CategoryWebActivity activity = Robolectric.buildActivity(CategoryWebActivity.class,
                new Intent().putExtra("_type", page)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(webView).getLastLoadedUrl());

        Object bridge = shadowOf(webView).getJavascriptInterface("ppexternal");
        Method doCall = bridge.getClass().getMethod("doCall", String.class);
        String version = DeviceInfo.getAppVersionName(activity);
        assertEquals("page.done('" + version + "')", doCall.invoke(bridge, "[\"getAppVersion\",\"page.done\",[]]"));
        assertEquals("", doCall.invoke(bridge, "[\"noSuchMethod\",\"page.done\",[]]"));
    }
}
