/*
 * onCreate reads url and title from the page model by reflection and sets up the title bar and
 * CommonWebView from the extras. It then exposes a PlayerObj to the page's scripts and loads the
 * url. Back, resume, pause and activity results are forwarded to the web view, so its history and
 * file chooser work inside this screen.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.ui.category.js.PlayerObj;
import com.zalnera.androidphone.web.CommonWebView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.Serializable;

/**
 * The app's web page. It opens the url of the page in the "_type" extra (any of the link models
 * that callers put there: each has public url and title fields), under a title bar with the
 * page's title. Extras: "manual" (the start manual: an enter-app button instead of the tool bar),
 * "extra_title_bar_show", "extra_tool_bar_show", "extra_title_show_html_title" (the title follows
 * the page's own).
 */
public class CategoryWebActivity extends BaseActivity {
    CommonWebView webView;
    TitleBar titleBar;

    /** A public String field of the link model, null when it has none. */
    static String readField(Object model, String name) {
        if (model == null) {
            return null;
        }
        try {
            // Only public fields are found, inherited ones included. A missing or non-public
            // field, or a non-String value, yields null.
            Object value = model.getClass().getField(name).get(model);
            return value instanceof String ? (String) value : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_web);
        Intent intent = getIntent();
        Serializable page = intent.getSerializableExtra("_type");
        String url = readField(page, "url");
        String title = readField(page, "title");

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setText(title == null ? "" : title);
        titleBar.setVisibility(intent.getBooleanExtra("extra_title_bar_show", true) ? View.VISIBLE : View.GONE);

        webView = (CommonWebView) findViewById(R.id.web_view);
        webView.setToolBarShow(intent.getBooleanExtra("extra_tool_bar_show", true));
        webView.setManualShow(intent.getBooleanExtra("manual", false));
        // Defaults to true when the model has no title, so an untitled page shows the title the
        // page itself reports. An explicit extra overrides this either way.
        if (intent.getBooleanExtra("extra_title_show_html_title", TextUtils.isEmpty(title))) {
            webView.setWebViewReceivedTitleListener(new CategoryWebTitleListener(this));
        }
        // The inner WebView is looked up by id inside CommonWebView; if it is not found, the page
        // gets no player object.
        WebView pageView = (WebView) webView.findViewById(R.id.webview);
        if (pageView != null) {
            // Scripts on the loaded page reach the PlayerObj under the name player.
            pageView.addJavascriptInterface(new PlayerObj(this), "player");
        }
        // Without a url, only an error is logged; the screen stays open with nothing loaded.
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("web page without url: " + page);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onFileChooserResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the screen closes only when there is none.
        if (!webView.goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

    @Override
    protected void onPause() {
        // Paused before super.onPause, the reverse of onResume, which resumes it after the base
        // class.
        webView.pauseWebView();
        super.onPause();
    }
}
