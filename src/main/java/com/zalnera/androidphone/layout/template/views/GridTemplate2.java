/*
 * Shows a module's TemplateItems four at a time in a fixed two-by-two grid of cells, with a
 * tappable exchange row under it that moves to another page. buildItems creates the cells once and
 * keeps them in cells. bindItems collects the items, restores the module's saved page and decides
 * whether paging is offered. refreshItems then fills each cell from pageIndex and pageSize. The
 * click listeners receive this template, and through it they can read or change pageIndex and
 * itemList, so refreshItems has to run after any change to either.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ad.nativead.NativeAdBase;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * A grid of COLUMNS x ROWS items with a "change" row under it that shows the next page of the
 * module's items (back to the first page after the last).
 */
public class GridTemplate2 extends ListTemplate {
    static final int COLUMNS = 2;
    static final int ROWS = 2;

    ModuleData module;
    ArrayList<TemplateItem> itemList = new ArrayList<TemplateItem>();
    int pageIndex = 0;
    /**
     * pageSize always equals the number of cells built, so one page fills the grid exactly.
     */
    int pageSize = COLUMNS * ROWS;
    private NativeAdBase nativeController;
    /**
     * Cells are kept in row-major order, so index i in this list is offset i within the current
     * page.
     */
    private final ArrayList<View> cells = new ArrayList<View>();
    private View exchangeView;

    public GridTemplate2(Context context, String templateId) {
        super(context, templateId);
    }

    public NativeAdBase getNativeController() {
        return nativeController;
    }

    public void setNativeController(NativeAdBase controller) {
        this.nativeController = controller;
    }

    @Override
    protected void buildItems() {
        // Clearing first keeps this list matching the children when setData rebuilds the views.
        cells.clear();
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < COLUMNS; col++) {
                View cell = inflate(R.layout.template_item, line);
                // Width 0 with weight 1 splits each row equally between the columns.
                line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                cells.add(cell);
            }
            addView(line);
        }
        // The parent here only supplies layout params; the row is added after the grid so it sits
        // below it.
        exchangeView = inflate(R.layout.template_item_exchange, this);
        ImageView icon = (ImageView) exchangeView.findViewById(R.id.exchange_icon);
        exchangeView.setOnClickListener(new GridRotateClickListener(this, icon));
        addView(exchangeView);
    }

    @Override
    protected void bindItems() {
        module = moduleData;
        // Only TemplateItem entries count and other TemplateData is skipped, so positions refer to
        // this filtered list.
        itemList = new ArrayList<TemplateItem>();
        for (TemplateData data : items) {
            if (data instanceof TemplateItem) {
                itemList.add((TemplateItem) data);
            }
        }
        pageIndex = module == null ? 0 : module.pageIndex;
        // A saved page past the end falls back to the first. With 10 items and a saved page of 3,
        // 3 * 4 = 12 >= 10, so pageIndex becomes 0.
        if (pageIndex * pageSize >= itemList.size()) {
            pageIndex = 0;
        }
        if (exchangeView != null) {
            // The exchange row shows only when there is more than one page, which means more than
            // 4 items.
            exchangeView.setVisibility(itemList.size() > pageSize ? View.VISIBLE : View.GONE);
        }
        refreshItems();
    }

    /** Shows the items of the current page. */
    void refreshItems() {
        for (int i = 0; i < cells.size(); i++) {
            View cell = cells.get(i);
            // Example: page 2 of 10 items gives positions 8 to 11. Cells 0 and 1 show items 8 and
            // 9, and cells 2 and 3 go INVISIBLE so the grid keeps its size.
            int position = pageIndex * pageSize + i;
            if (position >= itemList.size()) {
                cell.setVisibility(View.INVISIBLE);
                // The listener is cleared so an empty cell does not open the item it last showed.
                cell.setOnClickListener(null);
                continue;
            }
            TemplateItem item = itemList.get(position);
            cell.setVisibility(View.VISIBLE);
            AsyncImageView image = (AsyncImageView) cell.findViewById(R.id.image);
            image.setImageUrl(item.imageUrl);
            TextView title = (TextView) cell.findViewById(R.id.title);
            title.setText(item.title);
            TextView subtitle = (TextView) cell.findViewById(R.id.sub_title);
            // Only AppLinkInfo items carry a subtitle; for any other item null is passed, which
            // hides the subtitle view.
            setText(subtitle, item instanceof AppLinkInfo ? ((AppLinkInfo) item).subtitle : null);
            cell.setOnClickListener(new GridItemClickListener(this, item, position));
        }
    }
}
