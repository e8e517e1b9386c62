/*
 * Shows a toast on the ad web view when a download task is added. The previous toast, kept in the
 * web view's shared toast field, is replaced.
 */
package com.zalnera.androidphone.ad.layout;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.hebdai.xkj.androidphone.R;

class AdDownloadToastListener extends IDownloadListener.SimpleOnDownloadListener{
	
	private final AdWebView webView;
	private final DownloadManager downloadManager;
	
	AdDownloadToastListener(AdWebView webView, DownloadManager downloadManager){
		this.webView = webView;
		this.downloadManager = downloadManager;
	}
	
	@Override
	public void onTaskAdd(int taskId) {
		// The old toast is cancelled and cleared first, so only one download toast is on screen at
		// a time. The field is set again on both branches below.
		if (webView.toast != null) {
			webView.toast.cancel();
			webView.toast = null;
		}

		// A non-negative task id means the task was added. The listener is then detached from that
		// task so no further callbacks reach this view.
		if (taskId >= 0) {
			downloadManager.setDownloadListener(taskId, null);
			
			SpannableString ss = new SpannableString("已添加下载，请至离线下载查看");
			
			//设置部分字体颜色
			ss.setSpan(new ForegroundColorSpan(webView.getResources().getColor(R.color.new_blue)), 8, 12, 0);
			webView.toast = ToastUtil2.showToast(ss, webView.getContext());
		} else
			webView.toast = ToastUtil2.showToast("添加下载失败", webView.getContext());
	}
}
