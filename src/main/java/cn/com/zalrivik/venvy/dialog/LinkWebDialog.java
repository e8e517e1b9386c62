/*
 * A dialog whose whole content is a WebView. Callers create it with newInstance and load a page
 * with loadUrl. They then show it with getBuilder().withEffect(..).show() to choose an entrance.
 * The inner Builder reaches the same web view through the dialog instance.
 */
package cn.com.zalrivik.venvy.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog showing a link's page in a web view, inside the app, full width.
 */
public final class LinkWebDialog extends Dialog {
    private final WebView webView;
    /**
     * There is one builder per dialog, so a chosen effect stays in force for later shows.
     */
    private final Builder builder = new Builder();

    private LinkWebDialog(Context context) {
        super(context);
        webView = new WebView(context);
        // Setting a WebViewClient makes link navigation load inside this web view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static LinkWebDialog newInstance(Context context) {
        return new LinkWebDialog(context);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    public Builder getBuilder() {
        return builder;
    }

    /** Chooses the entrance and shows the dialog. */
    public final class Builder {
        private DialogAnimation effect;

        public Builder withEffect(DialogAnimation effect) {
            this.effect = effect;
            return this;
        }

        public void show() {
            LinkWebDialog.this.show();
            // With a null or any other effect the dialog appears with no animation. Flipv turns
            // the page from edge-on (-90 degrees about X) to flat over 400 ms.
            if (effect == DialogAnimation.Flipv) {
                ObjectAnimator.ofFloat(webView, "rotationX", -90f, 0f).setDuration(400).start();
            }
        }
    }
}
