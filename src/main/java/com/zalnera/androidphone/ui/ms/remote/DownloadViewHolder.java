/*
 * Plain fields holding one download row's views, its async images, progress bar, control image and
 * texts, with no behaviour of their own.
 */
package com.zalnera.androidphone.ui.ms.remote;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/** The views of one download row. */
class DownloadViewHolder {
	AsyncImageView folderIcon;
	AsyncImageView icon;
	AsyncImageView slot;
	AsyncImageView appIcon;
	TextView title;
	ProgressBar progressBar;
	TextView progressText;
	ImageView controlImage;
	TextView controlText;
	TextView sizeText;
	TextView speedText;
}
