/*
 * Notification handler for exit ad material downloads; makeNotification always returns 0, and the
 * stored listener is not read here.
 */
package com.zalnera.androidphone.ad.vast;

import com.zalnera.android.download.extend.BaseNotificationHandler;

class ExitAdNotificationHandler extends BaseNotificationHandler {

    final ExitAdDownloadListener listener;

    ExitAdNotificationHandler(final ExitAdDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int makeNotification() {
        return 0;
    }

}
