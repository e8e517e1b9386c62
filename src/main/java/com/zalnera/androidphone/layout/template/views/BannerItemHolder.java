/*
 * Holds the text views of one banner live row: its time, title, versus and status.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

/**
 * The views of one live row of the banner module.
 */
class BannerItemHolder {
    TextView timeView;
    TextView titleView;
    TextView versusView;
    TextView statusView;
}
