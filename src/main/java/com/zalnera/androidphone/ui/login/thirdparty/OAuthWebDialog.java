/*
 * Loads the authorize address and watches each navigation the page makes. When a navigation starts
 * with the redirect address, its parameters are parsed and passed to the listener, and the dialog
 * closes. The answered flag makes the redirect and cancel paths exclusive, so the listener hears
 * at most one of them.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

/**
 * A third party's sign-in page in a web view (used where its app is not installed). The page
 * answers by going to the redirect address with the token in its fragment or query; closing the
 * dialog first counts as cancelling.
 */
class OAuthWebDialog extends Dialog implements DialogInterface.OnCancelListener {

    interface Listener {
        /** The redirect's parameters (access_token, expires_in, uid ... or error). */
        void onRedirect(Bundle values);

        void onCancel();
    }

    private final String authorizeUrl;
    private final String redirectUrl;
    private final Listener listener;
    private boolean answered = false;

    OAuthWebDialog(Context context, String authorizeUrl, String redirectUrl, Listener listener) {
        // A theme with no title bar and a translucent window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.authorizeUrl = authorizeUrl;
        this.redirectUrl = redirectUrl;
        this.listener = listener;
        // The dialog listens to its own cancel, so a back press reaches the listener as onCancel.
        setOnCancelListener(this);
    }

    /** The key=value pairs after '#' or '?' of the address, decoded. */
    static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        // The fragment is preferred. Example: "cb?x=1#access_token=a%20b&expires_in=60" gives
        // access_token "a b" and expires_in "60", and x is never read.
        int start = url.indexOf('#');
        if (start < 0) {
            start = url.indexOf('?');
        }
        if (start < 0) {
            return values;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped; a later duplicate key overwrites
            // an earlier one.
            if (eq > 0) {
                try {
                    values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    // When decoding fails, for example on a stray '%', the raw key and value are
                    // kept.
                    values.putString(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    /** True when the address is the redirect, which then answers the listener once. */
    boolean handleUrl(String url) {
        // A prefix match, so the redirect counts with any query or fragment; other addresses
        // return false and load normally in the view.
        if (url == null || !url.startsWith(redirectUrl)) {
            return false;
        }
        if (!answered) {
            answered = true;
            listener.onRedirect(parseUrl(url));
        }
        // dismiss doesn't fire the cancel listener, and answered is already true, so no onCancel
        // follows a redirect.
        dismiss();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the redirect page from loading; the first loadUrl does not
                // pass through here, only the page's own navigations do.
                return handleUrl(url);
            }
        });
        setContentView(webView);
        webView.loadUrl(authorizeUrl);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel after a redirect answer is ignored.
        if (!answered) {
            answered = true;
            listener.onCancel();
        }
    }
}
