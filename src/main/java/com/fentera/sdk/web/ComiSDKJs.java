/*
 * Turns each JavaScript call into a Message on the given Handler, passing the raw JSON under one
 * Bundle key; parsing it and acting on it are left to the handler.
 */
package com.fentera.sdk.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * The page's JavaScript bridge ("comicool"). Each call hands its JSON parameters to the
 * activity's handler, which acts on the main thread: 1 opens a web page ({"url", "title"}),
 * 2 the comic client's details page ({"comic_id"}), 3 its reader ({"comic_id", "ep_id"}).
 */
class ComiSDKJs {

    private final Handler mHandler;

    ComiSDKJs(Handler handler) {
        mHandler = handler;
    }

    @JavascriptInterface
    public void openWebPage(String jsonParams) {
        send(1, jsonParams);
    }

    @JavascriptInterface
    public void openComicDetails(String jsonParams) {
        send(2, jsonParams);
    }

    @JavascriptInterface
    public void openComicReader(String jsonParams) {
        send(3, jsonParams);
    }

    /**
     * JavaScript interface methods run on the WebView's bridge thread, so sending to the Handler
     * moves the work onto its looper. The Bundle key and the what codes must match the ones the
     * handler reads, and null JSON passes through as null.
     */
    private void send(int what, String jsonParams) {
        Message msg = mHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("bundle_key_json_params", jsonParams);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
}
