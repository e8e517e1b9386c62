/*
 * Lays out the footer search module once in buildItems, and fills it from the module's links in
 * bindItems. One link becomes the search box and the rest become keyword views. Each keyword has
 * its own click listener, and the box's listener is given this template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The page's closing search module: a title, a search box (the "search" link, or else the first
 * link) and the other links as keywords that search for themselves.
 */
public class FooterSearchTemplate extends ListTemplate {
    /**
     * Starts as an empty TemplateItem so it is never null before the first bind; each bind
     * replaces it.
     */
    TemplateItem searchItem = new TemplateItem();
    private TextView titleView;
    private TextView subtitleView;
    private TextView inputView;
    private LinearLayout keywordLayout;

    public FooterSearchTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void buildItems() {
        View view = inflate(R.layout.footer_search_template, this);
        titleView = (TextView) view.findViewById(R.id.footer_search_title);
        subtitleView = (TextView) view.findViewById(R.id.footer_search_subtitle);
        inputView = (TextView) view.findViewById(R.id.footer_search_input_tv);
        keywordLayout = (LinearLayout) view.findViewById(R.id.footer_search_kw_layout);
        view.findViewById(R.id.footer_search_input_layout).setOnClickListener(new FooterSearchClickListener(this));
        addView(view);
    }

    @Override
    protected void bindItems() {
        // Without buildItems having run, no view exists yet and binding does nothing.
        if (titleView == null) {
            return;
        }
        titleView.setText(moduleData.title);
        ArrayList<AppLinkInfo> links = links();
        searchItem = new TemplateItem();
        ArrayList<AppLinkInfo> keywords = new ArrayList<AppLinkInfo>();
        for (AppLinkInfo link : links) {
            // The first "search" link is taken while searchItem.link is still null. A later
            // "search" link, once the box has a link, becomes a keyword.
            if ("search".equals(link.type) && searchItem.link == null) {
                searchItem = link;
            } else {
                keywords.add(link);
            }
        }
        // With no "search" link, the first other link moves into the box. For example, links A, B
        // and C of other types give box A and keywords B and C.
        if (searchItem.link == null && !keywords.isEmpty()) {
            searchItem = keywords.remove(0);
        }
        // An AppLinkInfo supplies the subtitle. The empty TemplateItem left when there are no
        // links gives null.
        setText(subtitleView, searchItem instanceof AppLinkInfo ? ((AppLinkInfo) searchItem).subtitle : null);
        inputView.setText(searchItem.title);
        // Clearing first keeps repeated binds from stacking duplicate keywords.
        keywordLayout.removeAllViews();
        for (AppLinkInfo keyword : keywords) {
            TextView word = (TextView) inflate(R.layout.template_search_item, keywordLayout);
            word.setText(keyword.title);
            word.setOnClickListener(new FooterSearchItemClickListener(this, keyword));
            keywordLayout.addView(word);
        }
    }
}
