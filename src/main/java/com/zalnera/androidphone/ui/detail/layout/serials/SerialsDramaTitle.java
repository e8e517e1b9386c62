/*
 * Header bar above an episode list. It inflates its layout and wires the show-all image, the
 * new-play button and the virtual-site area to click listeners that receive this view. The data
 * passed to setData is kept in package-visible fields that those listeners can read. setData
 * ignores the call when the episode list or album is null; otherwise it stores the arguments and
 * sets which parts are visible from the album and the layout mode.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.DialogProvider;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class SerialsDramaTitle extends RelativeLayout{
	DramaSerialsDetailView detailView;
	ChannelDetail album;
	Context context;
	private LinearLayout virtualLayout;
	private TextView newPlayText;
	ImageView showAllImage;
	ArrayList<VideoItem> dramas;
	VideoItem currentDrama;
	private AsyncImageView virtualSiteImage;
	ImageView showAllVirtual;
	DialogProvider dialogProvider;
	/**
	 * Both indices stay -1 until setData supplies values.
	 */
	int selectedGroup = -1;
	int selectedSubGroup = -1;
	int pageSize;
	int layoutMode;
	ActionListener actionListener;
	VideoClickListener videoClickListener;
	DramaClickListener dramaClickListener;
	private TextView newPlayButton;

	public SerialsDramaTitle(Context context, DialogProvider dialogProvider,
			ActionListener actionListener,
			VideoClickListener videoClickListener,
			DramaClickListener dramaClickListener) {
		super(context);
		this.context = context;
		this.dialogProvider = dialogProvider;
		this.actionListener = actionListener;
		this.videoClickListener = videoClickListener;
		this.dramaClickListener = dramaClickListener;
		initViews();
	}

	private void initViews() {
		inflate(context, R.layout.serial_drama_title, this);
		showAllImage = (ImageView) findViewById(R.id.show_all_image);
		newPlayText = (TextView) findViewById(R.id.new_play);
		newPlayButton = (TextView) findViewById(R.id.new_play_button);
		virtualLayout = (LinearLayout) findViewById(R.id.virtual_layout);
		virtualSiteImage = (AsyncImageView) findViewById(R.id.virtual_site_image);
		showAllVirtual = (ImageView) findViewById(R.id.show_all_virtual);
		// Each listener gets this view rather than copies of its data, so it reads the fields as
		// setData last left them.
		showAllImage.setOnClickListener(new ShowAllClickListener(this));
		newPlayButton.setOnClickListener(new NewPlayClickListener(this));
		virtualLayout.setOnClickListener(new VirtualClickListener(this));
		AppHelper.refreshParentView(showAllImage);
		AppHelper.refreshParentView(virtualLayout);
		// In Android a null listener still marks the layout clickable, so taps on empty parts of
		// the bar stop here instead of reaching views behind it.
		setOnClickListener(null);
		setBackgroundColor(0xfffafafa);
	}

	@SuppressLint("SimpleDateFormat")
	public void setData(ArrayList<VideoItem> dramas, VideoItem currentDrama,
			ChannelDetail album, int site, int pageSize, int selectedGroup,
			int selectedSubGroup, int layoutMode) {
		if (dramas == null || album==null) {
			return;
		}
		this.dramas = dramas;
		this.currentDrama = currentDrama;
		this.album = album;
		this.pageSize = pageSize;
		this.selectedGroup = selectedGroup;
		this.selectedSubGroup = selectedSubGroup;
		this.layoutMode = layoutMode;
		// The virtual area and the fixupdate text are only ever switched on in this method.
		// Nothing here hides them again, so once shown by an earlier call they stay shown.
		if (album.isVirtual()) {
			virtualLayout.setVisibility(View.VISIBLE);
			virtualSiteImage.setImageDrawable(DetailHelper.getSiteIcon(
					context, site));
		}
		String fixupdate = album.getFixupdate();
		if (!TextUtils.isEmpty(fixupdate)) {
			newPlayText.setVisibility(View.VISIBLE);
			newPlayText.setText(fixupdate);
		}
		String type = album.getType();
		if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
		} else if ("75099".equals(type)) {
		} else {
		}
		// Mode 2 hides the show-all image and leaves the new-play button as it was. In any other
		// mode the image is shown, then hidden again for mode 4, or for mode 3 with at most three
		// episodes. So mode 3 with 3 episodes hides it, while mode 3 with 4 episodes keeps it. The
		// new-play button shows only in mode 4.
		if (layoutMode == 2) {
			showAllImage.setVisibility(View.GONE);
		} else {
			showAllImage.setVisibility(View.VISIBLE);
			if ( layoutMode == 4 || 
					(layoutMode == 3 && dramas.size() <=3)) {
				showAllImage.setVisibility(View.GONE);
			}
			if (layoutMode == 4) {
				newPlayButton.setVisibility(View.VISIBLE);
			} else {
				newPlayButton.setVisibility(View.GONE);
			}
		}
	}
}
