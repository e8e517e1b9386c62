/*
 * When run, asks the widget, reached through the search task and its click listener, to refresh
 * its device list.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

class DlnaScanRunnable implements Runnable {
    final DlnaSearchTask scanner;

    DlnaScanRunnable(DlnaSearchTask refreshScanner) {
        scanner = refreshScanner;
    }

    @Override
    public void run() {
        scanner.clickListener.dlnaWidget.refreshDevices();
    }
}
