/*
 * Pages the module's links through a fixed grid of portrait cells under the template's own title
 * bar, holding each cell in a PopularCharacterHolder. buildItems makes the title bar and the
 * rowCount x columnCount cells once. bindItems sets the title, restores the saved page and shows
 * "next" only when there is more than one page. refreshPage fills the cells from pageIndex. The
 * next listener receives this template and works through pageIndex and refreshPage.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * Popular people: a title with a "next" button over rowCount x columnCount portraits; "next"
 * shows the following page of people (back to the first after the last).
 */
public class PopularCharacterTemplate extends ListTemplate {
    /**
     * These counts are static and not final, so a change affects every instance. The page size is
     * rowCount * columnCount, which is 4 with these values.
     */
    static int rowCount = 1;
    static int columnCount = 4;

    int pageIndex = 0;
    /**
     * Holders are kept in row-major order, so index i is offset i within the current page.
     */
    private final ArrayList<PopularCharacterHolder> holders = new ArrayList<PopularCharacterHolder>();
    private View nextView;
    private TextView titleText;

    public PopularCharacterTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected boolean hasTitle() {
        // The template draws its own title bar in buildItems instead of using a TemplateTitle.
        return false;
    }

    ArrayList<AppLinkInfo> getPeople() {
        return links();
    }

    @Override
    protected void buildItems() {
        // The title bar is added before the cell rows so that it sits on top.
        View title = inflate(R.layout.popular_character_template_title, this);
        nextView = title.findViewById(R.id.popular_next);
        titleText = (TextView) title.findViewById(R.id.popular_title_text);
        nextView.setOnClickListener(new PopularNextClickListener(this));
        addView(title);
        holders.clear();
        for (int row = 0; row < rowCount; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < columnCount; col++) {
                View cell = inflate(R.layout.popular_character_item, line);
                PopularCharacterHolder holder = new PopularCharacterHolder(this);
                holder.container = cell;
                holder.image = (AsyncImageView) cell.findViewById(R.id.popular_image);
                holder.iconView = (ImageView) cell.findViewById(R.id.popular_icon);
                holder.titleView = (TextView) cell.findViewById(R.id.popular_title);
                holder.subtitleView = (TextView) cell.findViewById(R.id.popular_subtitle);
                cell.setTag(holder);
                holders.add(holder);
                // Equal weights split each row evenly between the columns.
                line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line);
        }
    }

    @Override
    protected void bindItems() {
        // The views are not built yet if bindItems runs first through setListData.
        if (nextView == null) {
            return;
        }
        titleText.setText(moduleData.title);
        pageIndex = moduleData.pageIndex;
        // A saved page past the end falls back to the first. With 6 items and a saved page of 2, 2
        // * 4 = 8 >= 6, so pageIndex becomes 0.
        if (pageIndex * rowCount * columnCount >= items.size()) {
            pageIndex = 0;
        }
        nextView.setVisibility(items.size() > rowCount * columnCount ? View.VISIBLE : View.GONE);
        refreshPage();
    }

    /** Shows the people of the current page. */
    void refreshPage() {
        ArrayList<AppLinkInfo> people = getPeople();
        for (int i = 0; i < holders.size(); i++) {
            PopularCharacterHolder holder = holders.get(i);
            // Example: page 1 with 6 people gives positions 4 to 7. Cells 0 and 1 show people 4
            // and 5, while cells 2 and 3 turn INVISIBLE and lose their listener, keeping the row's
            // spacing.
            int position = pageIndex * rowCount * columnCount + i;
            if (position >= people.size()) {
                holder.container.setVisibility(View.INVISIBLE);
                holder.container.setOnClickListener(null);
                continue;
            }
            AppLinkInfo person = people.get(position);
            holder.container.setVisibility(View.VISIBLE);
            // Portraits are loaded as circles.
            holder.image.setCircleImageUrl(person.imageUrl);
            holder.titleView.setText(person.title);
            setText(holder.subtitleView, person.subtitle);
            // A value of -1 from getCornerIcon is treated as no corner icon and hides the view;
            // any other value is used as an image resource.
            int corner = getCornerIcon(person.mark);
            holder.iconView.setVisibility(corner == -1 ? View.GONE : View.VISIBLE);
            if (corner != -1) {
                holder.iconView.setImageResource(corner);
            }
            holder.container.setOnClickListener(new PopularItemClickListener(this, person));
        }
    }
}
