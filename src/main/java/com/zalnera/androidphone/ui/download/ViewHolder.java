/*
 * Holds the title, size and checkbox views of one local video row.
 */
package com.zalnera.androidphone.ui.download;

import android.widget.CheckBox;
import android.widget.TextView;

/** The views of one row of the local video list. */
class ViewHolder {
	TextView titleView;
	TextView sizeView;
	CheckBox checkBox;
}
