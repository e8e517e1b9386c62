/*
 * Opens CategoryWebActivity on a fixed download page whenever a download task is added from the ad
 * web view, using the web view's context to start it.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Intent;

import com.zalnera.android.data.model.WebLink;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;

class AdDownloadListener extends IDownloadListener.SimpleOnDownloadListener{
	
	private final AdWebView webView;
	
	AdDownloadListener(AdWebView webView){
		this.webView = webView;
	}
	
	@Override
	public void onTaskAdd(int taskId) {
		super.onTaskAdd(taskId);
		
		Intent intent = new Intent();
        WebLink link = new WebLink();
        link.url = "http://m.appstore.example/download";
        // The WebLink holding the page URL travels in the "_type" extra, which is how the target
        // activity is handed the link.
        intent.putExtra("_type", link);
        intent.setClass(webView.context, CategoryWebActivity.class);
        webView.context.startActivity(intent);  
	}
	
}
