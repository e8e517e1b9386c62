/*
 * Notification handler for VAST material downloads; makeNotification always returns 0, and the
 * listener it holds is not read here.
 */
package com.zalnera.androidphone.ad.vast;

import com.zalnera.android.download.extend.BaseNotificationHandler;

class VastAdNotificationHandler extends BaseNotificationHandler {

    final VastAdDownloadListener listener;

    VastAdNotificationHandler(final VastAdDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int makeNotification() {
        return 0;
    }

}
