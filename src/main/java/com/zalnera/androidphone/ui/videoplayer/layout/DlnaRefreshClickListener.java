/*
 * Handles a tap on the casting refresh button. A tap that arrives while a refresh is already
 * running is ignored. Otherwise it marks the shared widget as refreshing, spins the button, shows
 * a loading message, and starts the device search on a new thread.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.zalnera.hebdai.xkj.androidphone.R;

class DlnaRefreshClickListener implements View.OnClickListener {
    final VideoDLNAWidget dlnaWidget;

    DlnaRefreshClickListener(VideoDLNAWidget videoDLNAWidget) {
        dlnaWidget = videoDLNAWidget;
    }

    @Override
    public void onClick(View v) {
        // The widget's refreshing flag is the only guard against overlapping searches, and this
        // method never clears it.
        if (dlnaWidget.refreshing)
            return;
        dlnaWidget.refreshing = true;

        // The rotation is loaded once and kept on the widget, so later taps reuse the same
        // animation.
        if (null == dlnaWidget.refreshAnimation) {
            dlnaWidget.refreshAnimation = AnimationUtils.loadAnimation(dlnaWidget.context, R.anim.refresh_rotate);
            dlnaWidget.refreshAnimation.setInterpolator(new LinearInterpolator());
        }

        dlnaWidget.refreshButton.startAnimation(dlnaWidget.refreshAnimation);
        dlnaWidget.emptyView.setText(dlnaWidget.context.getText(R.string.detail_loading_dlna_devices));

        DlnaSearchTask scanner = new DlnaSearchTask(this);
        new Thread(scanner).start();
    }
}
