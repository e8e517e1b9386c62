/*
 * Builds its layout in code: a white frame holding a column with a 48 dp title bar above a web
 * view that takes the rest of the height. The web view runs JavaScript and hands page events,
 * titles and downloads to a client, a chrome client and a download listener, each built with this
 * view. Load and close go through the slide animator when one is set.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.androidphone.ui.share.ShareListener;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * An ad's landing page over the player: a title bar (the page's title, share and close) above a
 * web view. Only web addresses open in it; a download the page starts goes to the app's
 * downloader. It slides in and out through its animator.
 */
public class AdWebView extends FrameLayout {
	final Context context;
	final WebView webView;
	final View titleBar;
	final TextView titleView;
	private final TextView shareButton;
	String title;
	Toast toast;
	AdSlideAnimator slideAnimator;
	/** Told once the page has loaded. */
	LoadListener loadListener;
	final ShareListener shareCallback = new AdShareListener(this);

	/** Told that the landing page has loaded. */
	interface LoadListener {
		void onLoaded();
	}

	public AdWebView(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.WHITE);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Sizes are dp multiplied by density: at density 2 the bar is 96 px tall and each button
		// has 24 px of side padding.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(getResources().getColor(R.color.new_blue));
		// The bar starts hidden, and the share button also stays hidden until setShare gets a url.
		bar.setVisibility(View.GONE);
		titleBar = bar;
		TextView close = barButton(context.getString(R.string.ad_web_close));
		close.setOnClickListener(new AdWebCloseClickListener(this));
		bar.addView(close);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine();
		// A width of 0 with weight 1 lets the title take the space left between close and share.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		shareButton = barButton(context.getString(R.string.ad_web_share));
		shareButton.setVisibility(View.GONE);
		bar.addView(shareButton);
		column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setDownloadListener(new WebViewDownloadListener(this));
		// A height of 0 with weight 1 gives the web view all the height below the bar.
		column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	private TextView barButton(String text) {
		TextView button = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		button.setPadding(pad, 0, pad, 0);
		button.setTextColor(Color.WHITE);
		button.setText(text);
		return button;
	}

	/** Shows the page at url, brought in by the animator. */
	public void load(String url, AdSlideAnimator animator) {
		this.slideAnimator = animator;
		// The page starts loading before the animator shows the view. With no animator, the caller
		// has to place the view itself.
		webView.loadUrl(url);
		if (animator != null) {
			animator.show(this);
		}
	}

	/** The loaded page can be shared by its address. */
	void setShare(String url) {
		if (TextUtils.isEmpty(url)) {
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
			// Each call replaces the click listener, so the button shares the url given last.
			shareButton.setOnClickListener(new ShareClickListener(this, url));
		}
	}

	/** Takes the page away. */
	public void close() {
		// Without an animator the view removes itself from its parent; if it has no parent, close
		// does nothing.
		if (slideAnimator != null) {
			slideAnimator.hide(this);
		} else if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
