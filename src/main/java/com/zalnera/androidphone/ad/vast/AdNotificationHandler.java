/*
 * Notification handler attached to ordinary ad material downloads; makeNotification always returns
 * 0, and the stored listener is not read here.
 */
package com.zalnera.androidphone.ad.vast;

import com.zalnera.android.download.extend.BaseNotificationHandler;

class AdNotificationHandler extends BaseNotificationHandler {

    final AdDownloadListener listener;

    AdNotificationHandler(final AdDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int makeNotification() {
        return 0;
    }

}
