/*
 * Back, forward and reload bar for a web view, inflated from its own layout. The three buttons
 * start disabled. updateButtons enables them from the attached view's history, and it runs only
 * when the bar itself is clicked. Clicks on a button are forwarded to whichever of the platform or
 * TBS web view is set.
 */
package com.zalnera.androidphone.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zalnera.hebdai.xkj.androidphone.R;

public class WebViewToolBar extends RelativeLayout implements View.OnClickListener{

	private View refreshButton;
	private View goForwardButton;
	private View goBackButton;
	
	private WebView webView = null;
	private com.tencent.smtt.sdk.WebView tbsWebView = null;
	
	public WebViewToolBar(Context context) {
		this(context, null);
	}

	public WebViewToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebViewToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.layout_common_webview_toolbar, this,
				true);
		// In the layout editor preview the buttons are left unbound and without listeners.
		if (!isInEditMode()) {
			bindViews();
			setListeners();
		}
	}
	
	private void bindViews(){
		goBackButton = findViewById(R.id.webviewGoBack);
		//默认状态为disable
		goBackButton.setEnabled(false);
		refreshButton = findViewById(R.id.webviewRefresh);
		refreshButton.setEnabled(false);
		goForwardButton = findViewById(R.id.webviewGoForward);
		goForwardButton.setEnabled(false);
	}
	
	private void setListeners(){
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateButtons();
				
			}
		});
		
		goBackButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		goForwardButton.setOnClickListener(this);
	}
	
	
	public void updateButtons(){
		// The platform view is checked first and the TBS view second, so when both are set the TBS
		// view's history decides the buttons.
		if(this.webView != null){
			goBackButton.setEnabled(webView.canGoBack());
			refreshButton.setEnabled(true);
			goForwardButton.setEnabled(webView.canGoForward());
		}
		
		if(this.tbsWebView != null){
			goBackButton.setEnabled(tbsWebView.canGoBack());
			refreshButton.setEnabled(true);
			goForwardButton.setEnabled(tbsWebView.canGoForward());
		}
	}
	
	public void setWebView(WebView webView){
		// Does not refresh the buttons; they keep their state until updateButtons runs.
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v){
		if(v != null){
			// Each action goes to every web view that is set.
			switch (v.getId()) {
			case R.id.webviewGoBack:
				if(this.webView != null){
					this.webView.goBack();
				}
				if(this.tbsWebView != null){
					this.tbsWebView.goBack();
				}					
				break;
			case R.id.webviewGoForward:
				if(this.webView != null){
					this.webView.goForward();
				}
				if(this.tbsWebView != null){
					this.tbsWebView.goForward();
				}						
				break;
			case R.id.webviewRefresh:
				if(this.webView != null){
					this.webView.reload();
				}
				if(this.tbsWebView != null){
					this.tbsWebView.reload();
				}					
				break;
			default:
				break;
			}
		}
	}
	
	
}
