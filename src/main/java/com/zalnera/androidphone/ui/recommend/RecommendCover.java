/*
 * A horizontal row of equal cells, one per CoverItem, each holding a picture over a one-line
 * centred title. setCoverData rebuilds the whole row on each call. The CoverItem is stored as the
 * cell's tag so that onClick can read it back and open the detail screen. moduleId is only stored
 * and returned for the owner.
 */
package com.zalnera.androidphone.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.CoverItem;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * A row of cover pictures with their titles, as wide as the row allows; a tap opens the
 * programme's detail. The ratio is height to width (0: 9 to 16).
 */
public class RecommendCover extends LinearLayout implements View.OnClickListener {

	private String moduleId;

	public RecommendCover(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setCoverData(ArrayList<CoverItem> covers, float ratio) {
		// Clears the old cells first, so repeated calls replace the row; null covers leave it
		// empty.
		removeAllViews();
		if (covers == null) {
			return;
		}
		float heightRatio = ratio > 0 ? ratio : 9f / 16f;
		// Each cell's width is an equal share of the screen width, not of this view's width.
		// Math.max avoids dividing by zero for an empty list. Example: 1080 px and 3 covers give
		// 360 px.
		int width = getResources().getDisplayMetrics().widthPixels / Math.max(1, covers.size());
		for (CoverItem cover : covers) {
			LinearLayout cell = new LinearLayout(getContext());
			cell.setOrientation(VERTICAL);
			AsyncImageView image = new AsyncImageView(getContext());
			image.setImageUrl(cover.imageUrl, R.drawable.default_img);
			// The picture's height is the width times the ratio, truncated: 360 × 9/16 = 202.5
			// becomes 202.
			cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (width * heightRatio)));
			TextView title = new TextView(getContext());
			title.setText(cover.title);
			title.setGravity(Gravity.CENTER);
			title.setSingleLine(true);
			cell.addView(title);
			cell.setTag(cover);
			cell.setOnClickListener(this);
			// Width 0 with weight 1 makes the row split its real width evenly, while the computed
			// width only sets the picture's height.
			addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		CoverItem cover = (CoverItem) v.getTag();
		// A cover without a positive vid is ignored, so its tap does nothing.
		if (cover.vid <= 0) {
			return;
		}
		Intent intent = new Intent(getContext(), ChannelDetailActivity.class);
		intent.putExtra("detail", new ChannelInfo(cover.vid));
		intent.putExtra("view_from", 4);
		getContext().startActivity(intent);
	}
}
