/*
 * Lays out module links as a grid of icon cells, three per row with a background for style 3 and
 * four per row for style 4. Each cell gets an image, title, subtitle, red dot and click handler.
 * setData filters the module items through ActivityRouter.filterVisibleItems, builds rows with
 * renderGrid and then calls bindData, which filters again and maps row i, cell j to item
 * columns*i+j. Cells keep their views in a DiscoverItemHolder tag. Cells beyond the item count,
 * built only in style 3, are made transparent and left unbound.
 */
package com.zalnera.androidphone.layout.template.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.utils.ActivityRouter;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTemplate extends BaseView {
	/**
	 * Stays 0 for styles other than 3 and 4, in which case addGrid adds nothing.
	 */
	private int columns;
	private int style = -1;
	/**
	 * Cell height as a multiple of cell width.
	 */
	private double ratio = 1.04;
	private ModuleData moduleData;
	private ArrayList<AppLinkInfo> items;

	Context hostContext;

	public DiscoverTemplate(Context context, int style, String templateId) {
		super(context, templateId);
		this.hostContext = context;
		this.style = style;
		if (this.style == 3) {
			this.columns = 3;
			ratio = 1.04;
			this.setBackgroundColor(hostContext.getResources().getColor(R.color.category_whole_bg));
		} else if (this.style == 4) {
			this.columns = 4;
			ratio = 1.0;
		}
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Cell size comes from the screen width, so hostContext must be an Activity. Example: 7 items,
	 * 3 columns and a 1080 px screen give 2 + 1 = 3 rows of 360 x 374 px cells (360 * 1.04 =
	 * 374.4, truncated), and style 3 builds all 9 cells.
	 */
	private void addGrid() {
		if (items == null || columns == 0) {
			return;
		}

		int size = items.size();
		LayoutInflater inflater = LayoutInflater.from(hostContext);
		int width = ((Activity) hostContext).getWindowManager().getDefaultDisplay().getWidth();
		int rowCount = size / columns + (size % columns == 0 ? 0 : 1);
		int itemWidth = width / columns;
		int itemHeight = (int) (itemWidth * ratio);
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth, itemHeight);

		for (int row = 0; row < rowCount; row++) {
			LinearLayout line = new LinearLayout(hostContext);
			line.setOrientation(LinearLayout.HORIZONTAL);

			for (int col = 0; col < columns; col++) {
				// style 3 fills the last row with empty cells
				if (style != 3 && columns * row + col >= size) {
					break;
				}
				DiscoverItemHolder holder = new DiscoverItemHolder(this);
				// This view is passed as parent only for layout params; the cell is attached to
				// the row, not to this view.
				View item = inflater.inflate(R.layout.template_discover_item, this, false);
				holder.icon = (AsyncImageView) item.findViewById(R.id.icon);
				holder.title = (TextView) item.findViewById(R.id.title);
				holder.subtitle = (TextView) item.findViewById(R.id.subtitle);
				holder.bottomLine  = (ImageView) item.findViewById(R.id.bottom_line);
				holder.rightLine = (ImageView) item.findViewById(R.id.right_line);
				holder.redDot = item.findViewById(R.id.reddot);
				if (style == 3) {
					holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					// Style 3 resizes the icon to a square of discover_icon_w pixels; the cast
					// requires the icon to sit in a RelativeLayout.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
					params.width = params.height = hostContext.getResources().getDimensionPixelSize(R.dimen.discover_icon_w);
				}
				line.addView(item, itemParam);
				item.setTag(holder);
			}

			this.addView(line);
		}

	}

	public void renderGrid() {
		// Checks the raw module items, while addGrid itself works from the filtered list.
		if (moduleData == null || moduleData.items == null) {
			LogUtils.error("data set null");
			return;
		}

		addGrid();
	}

	@Override
	public void bindData(TemplateData data) {
		if (data == null) {
			LogUtils.error("data set error");
			return;
		}

		moduleData = (ModuleData) data;
		items = ActivityRouter.filterVisibleItems(hostContext, (ArrayList) moduleData.items);
		if (items == null) {
			LogUtils.error("data set error");
			return;

		}

		this.setModuleType(moduleData.moduleType);

		// Every ViewGroup child is treated as a grid row and indexed by its child position.
		int childCount = this.getChildCount();
		int size = items.size();
		
		int split_h = hostContext.getResources().getDimensionPixelSize(R.dimen.cate_list_padding);
		for (int i = 0; i < childCount; i++) {
			if (!(this.getChildAt(i) instanceof ViewGroup)) {
				continue;
			}

			ViewGroup group = (ViewGroup) this.getChildAt(i);

			int groupCount = group.getChildCount();
			for (int j = 0; j < groupCount; j++) {
				DiscoverItemHolder holder = (DiscoverItemHolder) group.getChildAt(j).getTag();
				if (holder == null) {
					continue;
				}
				// Rows after the first get top and bottom padding on the vertical separator.
				if (i != 0){
					holder.rightLine.setPadding(0, split_h, 0, split_h);
				}
				// Horizontal separator padding by column: the first cell is padded on the right
				// and middle cells on both sides. The last cell is padded on the left only when it
				// ends a full row; in a short row it keeps both sides. A one-cell row takes the
				// first-cell branch.
				if (j == 0 ) {
					holder.bottomLine.setPadding(0, 0, split_h, 0);
				}else if(j > 0 && j < groupCount - 1) {
					holder.bottomLine.setPadding(split_h, 0, split_h, 0);
				}else if(j == groupCount - 1){
					if (j != columns -1) {
						holder.bottomLine.setPadding(split_h, 0, split_h, 0);
					} else {
						holder.bottomLine.setPadding(split_h, 0, 0, 0);
					}
				}
				// In style 3 the last row's bottom separator runs unpadded, overriding the padding
				// set above.
				if (i == childCount -1 && style == 3 ) {
					holder.bottomLine.setPadding(0, 0, 0, 0);
				}
				// Example with 3 columns and 7 items: row 2, cell 1 maps to index 7, past the end,
				// so it gets no data.
				AppLinkInfo item = j + columns * i < size? items.get(columns * i + j) : null;
				if (item == null) {
					group.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);
					continue;
				}
				holder.icon.setImageUrl(item.imageUrl);
				group.getChildAt(j).setOnClickListener(new DiscoverClickListener(this, item));
				// An empty title stays INVISIBLE and keeps its space, while an empty subtitle is
				// GONE and removed from the layout.
				if (!TextUtils.isEmpty(item.title)) {
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(item.title);
				} else {
					holder.title.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(item.subtitle)) {
					holder.subtitle.setText(item.subtitle);
					holder.subtitle.setVisibility(View.VISIBLE);
				} else {
					holder.subtitle.setVisibility(View.GONE);
				}

				if (item.showRedDot) {
					holder.redDot.setVisibility(View.VISIBLE);
				} else {
					holder.redDot.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public void setDefaultParam(String data) {

	}

	@Override
	public String getFilterContent() {
		return null;
	}

	@Override
	public void setListData(List<? extends TemplateData> data) {

	}

	@Override
	public ArrayList<? extends TemplateData> getListData() {
		return null;
	}

	@Override
	public TemplateData getData() {
		return moduleData;
	}

	@Override
	public void setData(TemplateData data) {
		if (data == null) {
			LogUtils.error("data set error");
			return;
		}

		moduleData = (ModuleData) data;
		// The filtered list replaces items before renderGrid, and bindData filters again from the
		// same module.
		items = ActivityRouter.filterVisibleItems(hostContext, (ArrayList) moduleData.items);
		if (items == null) {
			LogUtils.error("data set error");
			return;

		}

		moduleId = moduleData.moduleType;
		
		// Grid rows must exist before bindData, which only fills children already added.
		renderGrid();
		bindData(moduleData);
		
	}
}
