/*
 * Builds the home page's top bar once per setData and refills it on each bind. buildItems inflates
 * the bar and creates up to MAX_ENTRIES icon slots from the links present at that time, each a
 * FrameLayout tagged with a HeaderViewHolder; it also prepares the popup and its list. bindItems
 * finds the logo and search links by type, rebuilds the flipper's keyword views, fills or hides
 * the icon slots and refills the popup with the remaining entries. The listeners get this
 * template, so searchUrl and popupWindow are state they share with it. onDetachedFromWindow stops
 * the flipper and closes the popup.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The home page's top bar: the logo (item type "logo"), the search box whose keywords
 * (the "search" item's subtitle, split at "|") turn over in a flipper, the first MAX_ENTRIES other
 * links as icons (their pressed image while touched), and the rest in a drop-down list.
 */
public class HeaderTemplate extends ListTemplate {
    /**
     * Entries at index 0 to MAX_ENTRIES - 1 become icons; entries from index MAX_ENTRIES onward go
     * to the popup list.
     */
    static final int MAX_ENTRIES = 2;
    /**
     * Milliseconds between keyword flips, which is three seconds.
     */
    static final int FLIP_INTERVAL = 3000;

    PopupWindow popupWindow;
    /**
     * Each bind that has a search link sets this to the link's url, or to its link field when url
     * is empty. A bind without a search link leaves the last value in place.
     */
    String searchUrl = "";
    private AsyncImageView logoView;
    private ViewFlipper searchFlipper;
    private LinearLayout entryLayout;
    private View dropdownView;
    private HeaderPopupAdapter popupAdapter;

    public HeaderTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    /**
     * Uses imageUrl only and, unlike setImage, never falls back to the icon.
     */
    static void showNormalImage(AsyncImageView image, TemplateItem item) {
        image.setImageUrl(item.imageUrl);
    }

    /**
     * Delegates to setImage, so an empty imageUrl falls back to the link's icon.
     */
    static void loadImage(AsyncImageView image, AppLinkInfo info) {
        setImage(image, info);
    }

    /**
     * Returns the first link whose type equals type exactly, or null when none matches; type
     * itself must not be null.
     */
    private AppLinkInfo findType(String type) {
        for (AppLinkInfo link : links()) {
            if (type.equals(link.type)) {
                return link;
            }
        }
        return null;
    }

    /** The links shown as entries: all but the logo and the search box. */
    ArrayList<AppLinkInfo> entries() {
        ArrayList<AppLinkInfo> entries = new ArrayList<AppLinkInfo>();
        for (AppLinkInfo link : links()) {
            // The order of the links is kept. With links logo, search, A, B, C, D the result is A,
            // B, C, D, so A and B become icons and C and D go to the popup.
            if (!"logo".equals(link.type) && !"search".equals(link.type)) {
                entries.add(link);
            }
        }
        return entries;
    }

    @Override
    protected void buildItems() {
        View bar = inflate(R.layout.header_template_item, this);
        logoView = (AsyncImageView) bar.findViewById(R.id.header_logo);
        searchFlipper = (ViewFlipper) bar.findViewById(R.id.header_template_search_vf);
        entryLayout = (LinearLayout) bar.findViewById(R.id.header_template_entries);
        dropdownView = bar.findViewById(R.id.header_template_dropdown);
        addView(bar);
        // Icons are 32dp squares, converted to pixels for this display.
        int size = DisplayUtil.dip2px(context, 32);
        ArrayList<AppLinkInfo> entries = entries();
        // Slots are made only for entries present at build time; bindItems hides any slot beyond
        // the current entry count.
        for (int i = 0; i < Math.min(MAX_ENTRIES, entries.size()); i++) {
            HeaderViewHolder holder = new HeaderViewHolder(this);
            FrameLayout root = new FrameLayout(context);
            holder.image = new AsyncImageView(context);
            root.addView(holder.image, new FrameLayout.LayoutParams(size, size));
            // coverView lies over the image at the same size, and bindItems shows it for entries
            // with showRedDot.
            holder.coverView = new View(context);
            root.addView(holder.coverView, new FrameLayout.LayoutParams(size, size));
            holder.rootView = root;
            holder.position = i;
            root.setTag(holder);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = DisplayUtil.dip2px(context, 8);
            entryLayout.addView(root, lp);
        }
        // The content is inflated with no parent because the PopupWindow holds it.
        View popupContent = inflate(R.layout.header_template_popupwindow, null);
        ListView popupList = (ListView) popupContent.findViewById(R.id.header_popup_listview);
        popupAdapter = new HeaderPopupAdapter(context);
        popupList.setAdapter(popupAdapter);
        popupList.setOnItemClickListener(new HeaderItemClickListener2(this, popupAdapter));
        // The popup is 160dp wide, wraps its height, and is focusable (the last argument), so it
        // takes focus while it is shown.
        popupWindow = new PopupWindow(popupContent, DisplayUtil.dip2px(context, 160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set together with outside touch so that a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        dropdownView.setOnClickListener(new HeaderDropdownClickListener(this));
    }

    @Override
    protected void bindItems() {
        // bindItems can be reached through setListData before buildItems has run, so it does
        // nothing until the views exist.
        if (logoView == null) {
            return;
        }
        AppLinkInfo logo = findType("logo");
        // Without a logo link the logo view is hidden altogether.
        logoView.setVisibility(logo == null ? View.GONE : View.VISIBLE);
        if (logo != null) {
            setImage(logoView, logo);
            logoView.setOnClickListener(new HeaderItemClickListener(this, logo));
        }
        // Without a search link the whole search box, which is the flipper's parent, is hidden.
        AppLinkInfo search = findType("search");
        ((View) searchFlipper.getParent()).setVisibility(search == null ? View.GONE : View.VISIBLE);
        // The flipper is cleared and stopped on every bind so keywords from an earlier bind
        // neither remain nor keep turning.
        searchFlipper.removeAllViews();
        searchFlipper.stopFlipping();
        if (search != null) {
            searchUrl = TextUtils.isEmpty(search.url) ? search.link : search.url;
            String words = TextUtils.isEmpty(search.subtitle) ? search.title : search.subtitle;
            // The keywords are the subtitle, or the title when the subtitle is empty, split at the
            // pipe. The pipe is escaped because split takes a regex. A null title still gives one
            // empty view.
            for (String word : (words == null ? "" : words).split("\\|")) {
                TextView text = new TextView(context);
                text.setSingleLine(true);
                text.setText(word.trim());
                text.setTextColor(context.getResources().getColor(R.color.header_search_text));
                text.setTag(text);
                searchFlipper.addView(text);
            }
            searchFlipper.setFlipInterval(FLIP_INTERVAL);
            // A single keyword stays still; flipping starts only with two or more views, for
            // example from "a|b".
            if (searchFlipper.getChildCount() > 1) {
                searchFlipper.startFlipping();
            }
            searchFlipper.setOnClickListener(new HeaderFlipperClickListener(this, search));
        }
        ArrayList<AppLinkInfo> entries = entries();
        // Slots beyond the current entries are hidden rather than removed, so the slot count set
        // in buildItems stays the same.
        for (int i = 0; i < entryLayout.getChildCount(); i++) {
            View root = entryLayout.getChildAt(i);
            HeaderViewHolder holder = (HeaderViewHolder) root.getTag();
            if (i >= entries.size()) {
                root.setVisibility(View.GONE);
                continue;
            }
            AppLinkInfo entry = entries.get(i);
            root.setVisibility(View.VISIBLE);
            showNormalImage(holder.image, entry);
            holder.coverView.setVisibility(entry.showRedDot ? View.VISIBLE : View.GONE);
            // Listeners are replaced on every bind so each slot acts on the entry it now shows.
            root.setOnTouchListener(new HeaderTouchListener(this, holder.image, entry));
            root.setOnClickListener(new HeaderItemClickListener(this, entry));
        }
        // A new adapter is made on each bind, holding the entries from index MAX_ENTRIES on. It is
        // set on the list again with a new click listener, because that listener is built with the
        // adapter.
        popupAdapter = new HeaderPopupAdapter(context);
        for (int i = MAX_ENTRIES; i < entries.size(); i++) {
            popupAdapter.addItem(entries.get(i));
        }
        ListView popupList = (ListView) popupWindow.getContentView().findViewById(R.id.header_popup_listview);
        popupList.setAdapter(popupAdapter);
        popupList.setOnItemClickListener(new HeaderItemClickListener2(this, popupAdapter));
        // The dropdown button shows only when the popup has at least one entry.
        dropdownView.setVisibility(popupAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the flipper ends its timed flips once the view leaves the window, and the popup
        // is dismissed so it does not stay shown for a detached bar.
        if (searchFlipper != null) {
            searchFlipper.stopFlipping();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
