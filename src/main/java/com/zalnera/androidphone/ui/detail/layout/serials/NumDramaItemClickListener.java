/*
 * Handles a tap on an episode in the download grid by reading that slot's download state. Cached
 * items get a toast, items being cached are cancelled, and any other state asks the view's
 * callback to start a download.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.ChannelDetailToastUtil;

class NumDramaItemClickListener implements
		AdapterView.OnItemClickListener {

	final NumDramaDownloadView downloadView;

	NumDramaItemClickListener(NumDramaDownloadView dramaSerialsDownloadView) {
		this.downloadView = dramaSerialsDownloadView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// With no callback set, taps are ignored.
		if (downloadView.callback != null) {
			int downloadStatus = downloadView.downloadStates[position];
			VideoItem videoItem = downloadView.videos.get(position);
			
			if (downloadStatus == 1) {
				//已经被缓存时的toast
				if (downloadView.cachedToast == null) {
					downloadView.cachedToast = new ChannelDetailToastUtil();
					downloadView.cachedToast.createCustomToast(
							downloadView.context, "该视频已缓存!", 0, true);
				}
				downloadView.cachedToast.show();
			} else if (downloadStatus == 2) {
				
				//正在被缓存时，支持移出缓存列表
                //取消缓存toast
				downloadView.downloadStates[position] = 0;
				downloadView.callback.onDownloadUpdated(videoItem);
				if(downloadView.getAdapter() != null)
					downloadView.getAdapter().notifyDataSetChanged();
				
				if (downloadView.cancelToast == null) {
					downloadView.cancelToast = new ChannelDetailToastUtil();
					downloadView.cancelToast.createCustomToast(
                            downloadView.context, "已取消缓存!", 0, true);
				}
				downloadView.cancelToast.show();
			} else {
				
				// The done-callback captures this tap's position and views, so the grid can
				// animate and mark this item once the download is added.
				DownloadDoneCallback callback = new CacheCompleteCallback(this, position, parent, view);
				downloadView.callback.onDownloadRequested(videoItem, callback);
			}
			
		}
	}
}
