/*
 * A full-screen dialog holding a WebView on the provider's authorize page. RedirectClient hands
 * every navigation to handleUrl. A redirect dismisses the dialog and has the provider read the
 * sign-in on a pool thread. The boolean result is posted back to the main thread, where onAnswer
 * tells the callback and, on success, runs the continuation that retries the share.
 */
package com.zalnera.androidphone.ui.share.oauth;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareProvider;

/**
 * A share target's sign-in page. When the page goes to the target's redirect address, the target
 * keeps the sign-in it carries; the callback hears the outcome (the target's success code or -1)
 * and, once signed in, the share goes on.
 */
public class ShareOAuthDialog extends Dialog {

	final ShareProvider provider;
	final ShareCallback callback;
	final Runnable onSignedIn;
	final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Set on the first redirect, so a repeated redirect load does not start a second
	 * handleAuthCallback. Touched only on the main thread.
	 */
	boolean answered;

	public ShareOAuthDialog(Context context, ShareProvider provider, ShareCallback callback, Runnable onSignedIn) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.provider = provider;
		this.callback = callback;
		this.onSignedIn = onSignedIn;
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RedirectClient(this));
		setContentView(webView);
		webView.loadUrl(provider.getAuthorizeUrl());
	}

	/** True when the address is the redirect: the sign-in is read from it in the background. */
	boolean handleUrl(final String url) {
		if (url == null || !provider.isRedirectUrl(url)) {
			// false lets the WebView load any other address normally.
			return false;
		}
		if (!answered) {
			answered = true;
			ThreadPool.add(new Runnable() {
				@Override
				public void run() {
					// Runs on a pool thread, keeping the main thread free while the provider
					// stores the sign-in.
					final boolean ok = provider.handleAuthCallback(url);
					main.post(new Runnable() {
						@Override
						public void run() {
							onAnswer(ok);
						}
					});
				}
			});
		}
		// Dismissed at once, before the answer arrives; onAnswer does not need the dialog to be
		// showing.
		dismiss();
		// true stops the WebView from loading the redirect address itself.
		return true;
	}

	void onAnswer(boolean ok) {
		if (callback != null) {
			// Success reports the provider's success code and the screen name just kept; failure
			// reports -1 and null.
			callback.onOAuthResult(ok ? provider.getSuccessCode() : -1, ok ? provider.getScreenName() : null);
		}
		if (ok && onSignedIn != null) {
			// Runs on the main thread; from ShareDialog, this retries share now that a token
			// exists.
			onSignedIn.run();
		}
	}

	/**
	 * Static, and holds the dialog through an explicit field.
	 */
	static class RedirectClient extends WebViewClient {
		final ShareOAuthDialog dialog;

		RedirectClient(ShareOAuthDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return dialog.handleUrl(url);
		}
	}
}
