/*
 * Handles taps in the text-drama download list through the view's downloadStates, which are
 * indexed in step with videos. State 1 repeats an already-cached toast. State 2 resets to 0,
 * reports the change through onDownloadUpdated and shows a cancel toast. Any other state requests
 * a download. Taps do nothing while the view has no callback.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.ChannelDetailToastUtil;

class TextDramaDownloadItemClickListener implements OnItemClickListener {
    
    final TextDramaDownloadView view;
    
    TextDramaDownloadItemClickListener(TextDramaDownloadView view) {
        this.view = view;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, long id) {
        if (view.callback != null) {
            int flag = view.downloadStates[position];
            final VideoItem video = view.videos.get(position);
            if (flag == 1) {
                // The toast is made once and stored on the view; later taps just show it again.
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
                        // After the task is added, a newly built row (no recycled view) and the
                        // tapped row are handed to the animator, and the state is set to 2 so a
                        // second tap cancels.
                        final View view2 = view.getAdapter().getView(position, null, parent);
                        view.downloadAnimator.animate(view2, itemView);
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
