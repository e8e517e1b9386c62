/*
 * Handles taps in the short-drama download list using the view's downloadStates array, indexed by
 * the same position as videos. A state of 1 shows an already-cached toast. A state of 2 cancels:
 * it sets the state back to 0, tells the callback and shows a cancel toast. Any other value asks
 * the callback to start a download. Nothing happens while callback is null.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.ChannelDetailToastUtil;

class ShortDramaDownloadItemClickListener implements OnItemClickListener {
    
    final ShortDramaDownloadView view;
    
    ShortDramaDownloadItemClickListener(ShortDramaDownloadView view) {
        this.view = view;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View itemview, final int position, long id) {
        if (view.callback != null) {
            int flag = view.downloadStates[position];
            final VideoItem video = view.videos.get(position);
            if (flag == 1) {
                // Each toast is built on first use and kept on the view, so repeated taps reuse
                // the same one.
                if(view.cachedToast == null) {
                    view.cachedToast = new ChannelDetailToastUtil();
                    view.cachedToast.createCustomToast(view.context, "该视频已缓存!",Toast.LENGTH_SHORT,true);
                }
                view.cachedToast.show();
            } else if (flag == 2) {
                view.downloadStates[position] = 0;
                view.callback.onDownloadUpdated(video);
                if(view.getAdapter() != null) {
                    view.getAdapter().notifyDataSetChanged();
                }
                if(view.cancelToast == null) {
                    view.cancelToast = new ChannelDetailToastUtil();
                    view.cancelToast.createCustomToast(view.context, "已取消缓存!",Toast.LENGTH_SHORT,true);
                }
                view.cancelToast.show();
            } else {
                view.callback.onDownloadRequested(video, new DownloadDoneCallback() {
                    @Override
                    public void onDownloadAdded() {
                        // Once the task is added, a fresh row is built with no recycled view and
                        // animated against the tapped row; the state becomes 2, so the next tap
                        // cancels.
                        final View view2 = view.getAdapter().getView(position, null, parent);
                        view.downloadAnimator.animate(view2, itemview);
                        view.downloadStates[position] = 2;
                        
                        
                        if(view.getAdapter() != null) {
                            view.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

}
