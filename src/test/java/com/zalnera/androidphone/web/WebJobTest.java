/*
 * Opens CategoryWebActivity with a WebAction under the _type extra and checks it through
 * Robolectric's WebView shadow. It covers the address the view loads, the answers of the
 * ppexternal script bridge's doCall, and the file-chooser round trip through the activity's picker
 * result. No page is fetched: the shadow only records what was loaded and what was registered.
 */
package com.zalnera.androidphone.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalnera.android.data.model.WebAction;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/** The common web page loads its address, and its script bridge runs a native method and calls the page back. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Test
    public void pageLoadsAndBridgeAnswersThePage() throws Exception {
        WebAction page = new WebAction();
        page.url = "http://127.0.0.1:1/page.html";
        page.title = "Events";
        // The WebAction travels under the _type extra key, and the activity takes its url and
        // title from there.
        CategoryWebActivity activity = Robolectric.buildActivity(CategoryWebActivity.class,
                new Intent().putExtra("_type", page)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(webView).getLastLoadedUrl());

        // ppexternal is the name the bridge is registered under, the name a page script calls it
        // by.
        Object bridge = shadowOf(webView).getJavascriptInterface("ppexternal");
        // Reached by reflection, so the test relies only on a public doCall(String) on whatever
        // class the bridge is.
        Method doCall = bridge.getClass().getMethod("doCall", String.class);
        String version = DeviceInfo.getAppVersionName(activity);
        // The argument is a JSON array of method name, callback name and arguments. The answer is
        // script text that calls the callback with the result quoted, here page.done('<version
        // name>').
        assertEquals("page.done('" + version + "')", doCall.invoke(bridge, "[\"getAppVersion\",\"page.done\",[]]"));
        // A method the bridge doesn't know gives an empty string, so no callback runs.
        assertEquals("", doCall.invoke(bridge, "[\"noSuchMethod\",\"page.done\",[]]"));
    }

    @Test
    public void pageFileInputOpensThePickerAndGetsThePickedFile() {
        WebAction page = new WebAction();
        page.url = "http://127.0.0.1:1/upload.html";
        CategoryWebActivity activity = Robolectric.buildActivity(CategoryWebActivity.class,
                new Intent().putExtra("_type", page)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // A one-slot array, so the lambda below can store the value it is handed.
        final Uri[][] received = new Uri[1][];
        // the page's <input type="file" accept="image/*"> is tapped: the web view asks its chrome client
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> received[0] = value,
                new WebChromeClient.FileChooserParams() {
                    public Intent createIntent() { return null; }
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[] { "image/*" }; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                });
        // Showing the chooser must start an activity for result; receiveResult below answers that
        // intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the phone's picker opens", picker);
        Uri picked = Uri.parse("file:///sdcard/DCIM/photo.jpg");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The result's data URI reaches the page's callback as a one-element array.
        assertArrayEquals(new Uri[] { picked }, received[0]);
    }
}
