/*
 * Builds a vertical topic module: a title, one row of large featured tiles, a grid holding the
 * remaining items, and a closing divider, then fills those views from a ModuleData item list. The
 * constructor picks the featured-tile count, grid column count and both width/height ratios from
 * the module id. setData stores the data, calls renderModule to inflate the empty views, then
 * bindData to fill them. Binding finds the containers by child position (title at 0, featured row
 * at 1, grid at 2), so the rendering order must stay as it is. Featured tiles are sized from the
 * screen width, and grid tile sizes are cached in fields after their first computation.
 */
package com.zalnera.androidphone.layout.template.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.zalnera.androidphone.error.ChannelTypeChecker;
import com.zalnera.androidphone.gif.SmartImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicTemplate2 extends BaseView {

	/**
	 * Width divided by height for featured images: height = width / 0.75, so a 300 px wide image
	 * is 400 px tall.
	 */
	private static final float TEMPLATE_2_RATIO = 0.75f;
	/**
	 * Read only in the constructor, so changing it later affects only templates built afterwards.
	 */
	public static int smallColumnCount = 2;
	public static int largeColumnCount = 3;
	private float density;
	private ArrayList<AppLinkInfo> items;

	private int firstRowCount = 2; // 上方大图个数
	/**
	 * Stays 0 for any module id not matched in the constructor. addGridRows divides by it whenever
	 * items remain after the featured row.
	 */
	private int columnCount = 0;
	private int screenWidth;
	private float firstRowRatio = TEMPLATE_2_RATIO; // 上方大图的比例
	/**
	 * Width/height ratio for grid tiles: a 360 px wide tile is (int)(360 / 1.7778) = 202 px tall.
	 */
	private float gridRatio = 1.7778f;
	private ModuleData moduleData;

	public TopicTemplate2(Context context, String moduleId) {
		super(context, moduleId);
		density = context.getResources().getDisplayMetrics().density;
		// The context must be an Activity, or this cast throws ClassCastException.
		screenWidth = ChannelTypeChecker.getScreenWidth((Activity) context);

		// The module id decides the layout. t_topic_1 is two featured tiles over a 3-column grid
		// with portrait ratios. t_topic_2 is two featured tiles over a 2-column grid of 16:9
		// tiles. t_topic_8 is a single wide banner (2.5:1) over the same 2-column grid.
		if ("t_topic_1".equals(moduleId)) {
			firstRowCount = 2;
			columnCount = largeColumnCount;
			firstRowRatio = 0.75f;
			gridRatio = 0.75f;
		} else if ("t_topic_2".equals(moduleId)) {
			firstRowCount = 2;
			firstRowRatio = TEMPLATE_2_RATIO;
			columnCount = smallColumnCount;
			gridRatio = 1.7778f;
		} else if ("t_topic_8".equals(moduleId)) {
			firstRowCount = 1;
			firstRowRatio = 2.5f;
			columnCount = smallColumnCount;
			gridRatio = 1.7778f;
		}

		// The 1 dp horizontal gap is used both as the left margin of every non-first tile and in
		// the width arithmetic in the bind methods.
		horizontalSpacing = (int) (1.0f * density);
		verticalSpacing = (int) (0.0f * density);
		setBackgroundResource(R.color.category_whole_bg);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Grid image size, computed by the first grid tile bound and then reused for all later tiles
	 * and later binds.
	 */
	private int itemWidth;
	private int itemHeight;

	private int horizontalSpacing;
	private int verticalSpacing;

	/**
	 * Needs moduleData and a non-empty items list to be set first. It appends children in the
	 * order title, featured row, grid, and the bind methods depend on those positions.
	 */
	public void renderModule() {
		if (moduleData != null && items != null && !items.isEmpty()) {
			addTitle();
			addFeaturedRow();
			addGridRows();
			addDivider();
		} else {
			LogUtils.error("module data is null");
		}
	}

	/**
	 * 添加标题
	 */
	private void addTitle() {
		TemplateTitle templateTitle = new TemplateTitle(context);
		// Inserted at position 0 so that bindTitle can find it with getChildAt(0).
		addView(templateTitle, 0);
	}

	/**
	 * 添加精选大图
	 */
	private void addFeaturedRow() {
		LinearLayout featuredRow = new LinearLayout(context);
		featuredRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(featuredRow);
		// The first tile gets weight 2 and the others weight 1. With two tiles that gives 2/3 and
		// 1/3 of the row, matching the 0.667 and 0.333 factors in bindFeaturedRow.
		for (int i = 0; i < firstRowCount; i++) {
			View view = View.inflate(context, R.layout.template_item2, null);
			LiveItemHolder holder = new LiveItemHolder();
			LinearLayout.LayoutParams viewLayoutParams = null;
			if (i == 0) {
				viewLayoutParams = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 2);
			} else {
				viewLayoutParams = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			}
			viewLayoutParams.bottomMargin = verticalSpacing;

			// Only tiles after the first get the gap, so the row begins flush with the left edge.
			if (i == 0) {
				viewLayoutParams.leftMargin = 0;
			} else {
				viewLayoutParams.leftMargin = horizontalSpacing;
			}

			holder.image = (SmartImageView) view.findViewById(R.id.iv_image);
			holder.coverLayout = view.findViewById(R.id.ll_cover);
			holder.coverLeftText = (TextView) view.findViewById(R.id.tv_cover_left);
			holder.coverRightText = (TextView) view.findViewById(R.id.tv_cover_right);
			holder.markText = (TextView) view.findViewById(R.id.tv_mark);
			holder.titleText = (TextView) view.findViewById(R.id.tv_title);
			holder.pvText = (TextView) view.findViewById(R.id.tv_pv);
			holder.pvIcon = (ImageView) view.findViewById(R.id.iv_pv_icon);
			holder.pvLayout = view.findViewById(R.id.layout_pv);
			// The holder is stored in the tag so the bind methods can reach the child views
			// without searching again.
			view.setTag(holder);
			featuredRow.addView(view, viewLayoutParams);
		}
	}

	/**
	 * 添加分栏
	 */
	private void addGridRows() {
		LinearLayout gridRows = new LinearLayout(context);
		gridRows.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gridRows.setOrientation(LinearLayout.VERTICAL);
		// Added even when no items remain, which keeps the grid container at position 2.
		addView(gridRows);

		// Example: 7 items with 2 featured tiles and 3 columns leaves 5, which needs 2 rows. That
		// makes 6 cells, and bindGridRows hides the sixth.
		int remainingCount = items.size() - firstRowCount;

		if (remainingCount > 0) {
			int rows = remainingCount % columnCount == 0 ? remainingCount
					/ columnCount : remainingCount / columnCount + 1;

			for (int row = 0; row < rows; row++) {
				LinearLayout rowLayout = new LinearLayout(context);
				// Every row is filled with columnCount cells, including a partial last row. This
				// keeps the column widths equal across rows.
				gridRows.addView(rowLayout);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				for (int column = 0; column < columnCount; column++) {
					LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
					viewLayoutParams.bottomMargin = verticalSpacing;
					View view = View.inflate(context, R.layout.template_item2,
							null);
					if (column == 0) {
						viewLayoutParams.leftMargin = 0;
					} else {
						viewLayoutParams.leftMargin = horizontalSpacing;
					}
					LiveItemHolder holder = new LiveItemHolder();
					holder.image = (SmartImageView) view.findViewById(R.id.iv_image);
					holder.coverLayout = view.findViewById(R.id.ll_cover);
					holder.coverLeftText = (TextView) view.findViewById(R.id.tv_cover_left);
					holder.coverRightText = (TextView) view.findViewById(R.id.tv_cover_right);
					holder.markText = (TextView) view.findViewById(R.id.tv_mark);
					holder.titleText = (TextView) view.findViewById(R.id.tv_title);
					holder.pvText = (TextView) view.findViewById(R.id.tv_pv);
					holder.pvIcon = (ImageView) view.findViewById(R.id.iv_pv_icon);
					holder.pvLayout = view.findViewById(R.id.layout_pv);
					view.setTag(holder);

					rowLayout.addView(view, viewLayoutParams);
				}
			}
		}
	}

	@Override
	public void bindData(TemplateData aModuleData) {
		// This cast throws ClassCastException if the data is not a ModuleData.
		moduleData = (ModuleData) aModuleData;

		if (moduleData == null) {
			LogUtils.error("module data is null");
			return;
		}

		// Raw cast: the items list must actually be an ArrayList instance.
		items = (ArrayList) moduleData.items;
		if (items == null || items.isEmpty()) {
			LogUtils.error("module data is null");
			// Hides the whole module when there is nothing to show. The views built earlier are
			// left in place.
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		setModuleType(moduleData.moduleId);

		// These rely on renderModule having already created children 0, 1 and 2.
		bindTitle();
		bindFeaturedRow();
		bindGridRows();
	}

	@Override
	public TemplateData getData() {
		return moduleData;
	}

	private void bindTitle() {
		TemplateTitle templateTitle = (TemplateTitle) getChildAt(0);
		if (templateTitle != null && templateTitle instanceof TemplateTitle) {
			// Passes the title data along with viewFrom.
			templateTitle.bindData(moduleData, viewFrom);
		}
	}

	/**
	 * 绑定上方大图数据
	 */
	private void bindFeaturedRow() {
		int channelIndex = 0;
		int imageWith = 0;
		int imageHeight = 0;
		int totalCount = items.size();
		ViewGroup featuredRow = (ViewGroup) getChildAt(1);
		int count = featuredRow.getChildCount();
		// Sizing is defined only for one or two featured tiles. With more tiles, nothing in the
		// row is bound at all.
		if (count > 2) {
			return;
		}
		for (int i = 0; i < count; i++) {
			View child = featuredRow.getChildAt(i);
			if (child == null) {
				continue;
			}
			// A tile is made visible again first, because an earlier bind may have hidden it.
			child.setVisibility(View.VISIBLE);
			if (channelIndex >= totalCount) {
				// INVISIBLE rather than GONE keeps the tile's weighted space, so the row
				// proportions do not change.
				child.setVisibility(View.INVISIBLE);
				continue;
			}

			AppLinkInfo channel = items.get(channelIndex);
			if (channel == null) {
				// A null entry uses up its position without binding. The tile stays visible with
				// whatever it showed before.
				channelIndex++;
				continue;
			}
			child.setOnClickListener(new TopicTemplateClickListener(this,
					channel));

			LiveItemHolder holder = (LiveItemHolder) child.getTag();
			// The second argument is a random value from 600 to 999, so each tile gets its own
			// value.
			holder.image.setFadeInImageUrl(channel.imageUrl,
					new Random().nextInt(400) + 600, -1);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
					.getLayoutParams();
			// 设置精选图图片区域大小
			if (count == 1) {
				// A single tile spans the full screen width minus the tile and image paddings and
				// margins. Example for t_topic_8 with no padding: width 1080, height 1080 / 2.5 =
				// 432.
				imageWith = screenWidth
						- (child.getPaddingLeft() + child.getPaddingRight())
						- (layoutParams.leftMargin + layoutParams.rightMargin
								+ holder.image.getPaddingLeft() + holder.image
								.getPaddingRight());
				imageHeight = (int) (imageWith / firstRowRatio);
			} else if (count == 2) {
				if (i == 0) {
					// The left tile's width comes from its 2/3 share, but its height comes from
					// the right column. This gives both tiles the same height. Example: screen
					// 1080, gap 3: width (int)(1077 × 0.667) = 718, right column (int)(0.333 ×
					// 1077) = 358, height 358 / 0.75 = 477.
					imageWith = (int) ((screenWidth - horizontalSpacing) * 0.667f)
							- (child.getPaddingLeft() + child.getPaddingRight())
							- (layoutParams.leftMargin
									+ layoutParams.rightMargin
									+ holder.image.getPaddingLeft() + holder.image
									.getPaddingRight());
					// 高度按右侧栏宽度计算
					int rightColumnWidth = (int) ((1.0f - 0.667f)
							* (screenWidth - horizontalSpacing));
					imageHeight = (int) ((rightColumnWidth
							- (child.getPaddingLeft() + child.getPaddingRight())
							- (layoutParams.leftMargin
									+ layoutParams.rightMargin
									+ holder.image.getPaddingLeft() + holder.image
									.getPaddingRight())) / firstRowRatio);
				} else if (i == 1) {
					int rightImageWidth = (int) (0.333f
							* (screenWidth - horizontalSpacing))
							- (child.getPaddingLeft() + child.getPaddingRight())
							- (layoutParams.leftMargin
									+ layoutParams.rightMargin
									+ holder.image.getPaddingLeft() + holder.image
									.getPaddingRight());
					// The same height as the left tile gets. The extra 2 px are added to the width
					// only after the height has been derived from it.
					imageHeight = (int) (rightImageWidth / firstRowRatio);
					imageWith = rightImageWidth + 2;
				}
			}
			// The computed widths and heights are content sizes, so the image padding is added
			// back to get the final layout size.
			layoutParams.width = imageWith + holder.image.getPaddingLeft()
					+ holder.image.getPaddingRight();
			layoutParams.height = imageHeight + holder.image.getPaddingTop()
					+ holder.image.getPaddingBottom();

			// 封面左右文字
			if ((TextUtils.isEmpty(channel.coverLeft) && TextUtils.isEmpty(channel.coverRight))) {
				holder.coverLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.coverLayout.setVisibility(View.VISIBLE);
				holder.coverLeftText.setText(channel.coverLeft);
				holder.coverRightText.setText(channel.coverRight);
			}
			// 角标文字及颜色
			if (TextUtils.isEmpty(channel.mark)) {
				holder.markText.setVisibility(View.INVISIBLE);
			} else {
				// Color.parseColor throws on a null or unparseable color. The error is logged, the
				// mark keeps its new text, and it keeps whatever colors it had before.
				try {
					holder.markText.setVisibility(View.VISIBLE);
					holder.markText.setText(channel.mark);
					holder.markText.setTextColor(Color.parseColor(channel.markColor));
					holder.markText.setBackgroundColor(Color.parseColor(channel.markBgColor));
				} catch (Exception e) {
					LogUtils.error("" + e);
				}
			}
			holder.titleText.setText(channel.title);
			// View count is shown with its icon unless it is empty or "0". Otherwise the subtitle
			// is shown without the icon, and if both are missing the whole line is removed.
			if (!TextUtils.isEmpty(channel.pv)
					&& !channel.pv.equals("0")) {
				holder.pvLayout.setVisibility(View.VISIBLE);
				holder.pvIcon.setVisibility(View.VISIBLE);
				holder.pvText.setTextColor(context.getResources().getColor(
						R.color.category_pv_text));
				holder.pvText.setText(channel.pv);
			} else if (!TextUtils.isEmpty(channel.subTitle)) {
				holder.pvLayout.setVisibility(View.VISIBLE);
				holder.pvIcon.setVisibility(View.GONE);
				holder.pvText.setTextColor(context.getResources().getColor(
						R.color.category_subtitle_text));
				holder.pvText.setText(channel.subTitle);
			} else {
				holder.pvLayout.setVisibility(View.GONE);
			}
			channelIndex++;
		}
	}

	/**
	 * 绑定分栏数据
	 */
	private void bindGridRows() {
		int channelIndex = 0;
		int totalCount = items.size();
		// The grid is bound only when there are more items than featured tiles.
		if (totalCount > firstRowCount) {
			ViewGroup gridRows = (ViewGroup) getChildAt(2);
			if (gridRows == null) {
				return;
			}
			int rowsCount = gridRows.getChildCount();
			// Grid items continue from the item right after the last featured one.
			channelIndex = firstRowCount;
			for (int i = 0; i < rowsCount; i++) {
				ViewGroup gridRow = (ViewGroup) gridRows.getChildAt(i);
				if (gridRow == null) {
					return;
				}
				int gridCount = gridRow.getChildCount();
				for (int j = 0; j < gridCount; j++) {
					View child = gridRow.getChildAt(j);
					if (child == null) {
						continue;
					}
					// Same visibility reset as in the featured row. Trailing cells past the end of
					// the list turn INVISIBLE so the last row keeps equal columns.
					child.setVisibility(View.VISIBLE);
					if (channelIndex >= totalCount) {
						child.setVisibility(View.INVISIBLE);
						continue;
					}
					AppLinkInfo channel = items.get(channelIndex);
					if (channel == null) {
						channelIndex++;
						continue;
					}
					// Grid tiles use a different click listener class from the featured tiles.
					child.setOnClickListener(new TopicTemplateClickListener2(
							this, channel));

					LiveItemHolder holder = (LiveItemHolder) child.getTag();
					holder.image.setFadeInImageUrl(channel.imageUrl,
							new Random().nextInt(400) + 600, -1);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
							.getLayoutParams();

					int imageWith = 0;
					int imageHeight = 0;
					// 设置分栏图片区域大小
					if (itemHeight == 0 || itemWidth == 0) {
						imageWith = (screenWidth - ((columnCount - 1) * horizontalSpacing))
								/ columnCount;
						imageWith = imageWith
								- (child.getPaddingLeft() + child
										.getPaddingRight())
								- (layoutParams.leftMargin
										+ layoutParams.rightMargin
										+ holder.image.getPaddingLeft() + holder.image
										.getPaddingRight());
						itemWidth = imageWith;
						itemHeight = (int) (imageWith / gridRatio);
					}

					imageWith = itemWidth;
					// The last column's image is widened by columnCount − 1 px, which is 2 px with
					// three columns. Its height is not changed.
					if (j == columnCount - 1) {
						imageWith = imageWith + (columnCount - 1);
					}
					imageHeight = itemHeight;
					layoutParams.width = imageWith + holder.image.getPaddingLeft()
							+ holder.image.getPaddingRight();
					layoutParams.height = imageHeight + holder.image.getPaddingTop()
							+ holder.image.getPaddingBottom();

					// 封面左右文字
					if ((TextUtils.isEmpty(channel.coverLeft) && TextUtils
							.isEmpty(channel.coverRight))) {
						holder.coverLayout.setVisibility(View.INVISIBLE);
					} else {
						holder.coverLayout.setVisibility(View.VISIBLE);
						holder.coverLeftText.setText(channel.coverLeft);
						holder.coverRightText.setText(channel.coverRight);
					}
					// 角标文字及颜色
					if (TextUtils.isEmpty(channel.mark)) {
						holder.markText.setVisibility(View.INVISIBLE);
					} else {
						try {
							holder.markText.setVisibility(View.VISIBLE);
							holder.markText.setText(channel.mark);
							holder.markText.setTextColor(Color.parseColor(channel.markColor));
							holder.markText.setBackgroundColor(Color
									.parseColor(channel.markBgColor));
						} catch (Exception e) {
							LogUtils.error("" + e);
						}
					}
					holder.titleText.setText(channel.title);
					if (!TextUtils.isEmpty(channel.pv)
							&& !channel.pv.equals("0")) {
						holder.pvLayout.setVisibility(View.VISIBLE);
						holder.pvIcon.setVisibility(View.VISIBLE);
						holder.pvText.setTextColor(context.getResources().getColor(
								R.color.category_pv_text));
						holder.pvText.setText(channel.pv);
					} else if (!TextUtils.isEmpty(channel.subTitle)) {
						holder.pvLayout.setVisibility(View.VISIBLE);
						holder.pvIcon.setVisibility(View.GONE);
						holder.pvText.setTextColor(context.getResources().getColor(
								R.color.category_subtitle_text));
						holder.pvText.setText(channel.subTitle);
					} else {
						holder.pvLayout.setVisibility(View.GONE);
					}

					channelIndex++;
				}

			}

		}

	}

	@Override
	public void setData(TemplateData moduleData) {
		// A null argument returns before anything is stored or rendered.
		if (moduleData == null) {
			LogUtils.error("module data is null");
			return;
		}
		this.moduleData = (ModuleData) moduleData;
		this.items = (ArrayList) this.moduleData.items;
		// An empty list returns before rendering, so no views are created for it.
		if (items == null || items.isEmpty()) {
			LogUtils.error("module dlist data is null");
			return;
		}
		// This id comes from the data, while the column and ratio settings were fixed in the
		// constructor from the id given there.
		this.moduleId = this.moduleData.moduleId;
		// Views must exist before bindData, which reads children by position.
		renderModule();
		bindData(moduleData);
	}

	@Override
	public void setDefaultParam(String param) {

	}

	@Override
	public String getFilterContent() {
		// This template offers no filter text.
		return null;
	}

	@Override
	public ArrayList<? extends TemplateData> getListData() {
		// This template does not expose list data.
		return null;
	}

	@Override
	public void setListData(List<? extends TemplateData> listData) {

	}
}
