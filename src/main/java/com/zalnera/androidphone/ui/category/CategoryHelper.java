/*
 * Turns the category page's modules into CategoryItemInfo channels, caches them in a static list
 * guarded by the class lock, and sets CategoryConfig to match. Callers pass the list from
 * loadChannels to getVisibleChannels for display, or to getEditItems for the editor. The editor's
 * map comes back through saveSelection. Hidden state is keyed by each channel's link, so the
 * stored set stays valid whatever the order or titles.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.CategoryEditItem;
import com.zalnera.android.data.model.module.ModuleData;
import com.zalnera.android.data.model.module.ModuleItem;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.ui.category.model.CategoryItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home page's channels: the linked modules of the category page, read once per run and kept
 * until the app exits (clearCache). The user hides channels in the category editor; the hidden
 * ones are kept in the "category" preferences.
 */
public class CategoryHelper {
    /** The category page: its linked modules are the home page's channels. */
    public static final String CATEGORY_LOCATION = "app://aph.ixraren.com/v4/cate";
    /** The home feed, the home page's first channel. */
    public static final String HOME_LOCATION = "app://aph.ixraren.com/v4/tribe/home";

    private static final String PREFS = "category";
    private static final String KEY_HIDDEN = "hidden_channels";

    /**
     * Null until the first successful load and again after clearCache; loadChannels and clearCache
     * access it under the class lock.
     */
    private static ArrayList<CategoryItemInfo> channels = null;

    /** The channels of the category page, read from the server the first time (blocking). */
    public static synchronized ArrayList<CategoryItemInfo> loadChannels(Context context) {
        if (channels == null) {
            ModuleData page = DataService.get(context).getModuleLists(CATEGORY_LOCATION, false, true);
            // A failed read is not cached and leaves CategoryConfig unchanged, so the next call
            // asks the server again.
            if (page == null) {
                return new ArrayList<CategoryItemInfo>();
            }
            ArrayList<CategoryItemInfo> list = new ArrayList<CategoryItemInfo>();
            for (ModuleItem module : page.modules) {
                // Modules without a link are skipped and take no position. For modules a, one with
                // an empty link, and b, a gets index 0 and b gets index 1.
                if (module == null || TextUtils.isEmpty(module.link)) {
                    continue;
                }
                CategoryItemInfo info = new CategoryItemInfo();
                info.channel = new AppLinkInfo();
                info.channel.linkType = "native";
                info.channel.link = module.link;
                info.channel.title = module.title;
                info.title = module.title;
                info.index = list.size();
                info.order = list.size();
                list.add(info);
            }
            channels = list;
            // Enabled only when at least one channel was kept.
            CategoryConfig.setEnabled(!list.isEmpty());
        }
        // A new list on each call, so callers can reorder or filter it without changing the cache;
        // the CategoryItemInfo objects themselves are shared.
        return new ArrayList<CategoryItemInfo>(channels);
    }

    /** The channels that the user has not hidden, in their order. */
    public static ArrayList<CategoryItemInfo> getVisibleChannels(Context context, List<CategoryItemInfo> all) {
        Set<String> hidden = getHidden(context);
        ArrayList<CategoryItemInfo> visible = new ArrayList<CategoryItemInfo>();
        for (CategoryItemInfo info : all) {
            // Matched by link, so a hidden link that the page no longer lists has no effect.
            if (!hidden.contains(info.channel.link)) {
                visible.add(info);
            }
        }
        return visible;
    }

    /** The editor's rows: one per channel (id: its link), selected unless hidden. */
    public static ArrayList<CategoryEditItem> getEditItems(Context context, List<CategoryItemInfo> all) {
        Set<String> hidden = getHidden(context);
        ArrayList<CategoryEditItem> items = new ArrayList<CategoryEditItem>();
        for (CategoryItemInfo info : all) {
            CategoryEditItem item = new CategoryEditItem();
            item.setId(info.channel.link);
            item.setTitle(info.title);
            // 0 for hidden and 1 otherwise, the values CategoryEditAdapter reads.
            item.setSelected(hidden.contains(info.channel.link) ? 0 : 1);
            items.add(item);
        }
        return items;
    }

    /** Keeps the editor's choice: every id mapped to other than 1 is hidden from now on. */
    public static void saveSelection(Context context, Map<String, Integer> selectedMap) {
        Set<String> hidden = getHidden(context);
        // Only ids in the map change; hidden links missing from it stay hidden. A null value, or
        // any value but 1, hides: {a=1, b=0} un-hides a and hides b.
        for (Map.Entry<String, Integer> entry : selectedMap.entrySet()) {
            Integer value = entry.getValue();
            if (value != null && value == 1) {
                hidden.remove(entry.getKey());
            } else {
                hidden.add(entry.getKey());
            }
        }
        prefs(context).edit().putStringSet(KEY_HIDDEN, hidden).apply();
    }

    private static Set<String> getHidden(Context context) {
        // Copied because the set returned by SharedPreferences must not be modified; callers edit
        // and store the copy.
        return new HashSet<String>(prefs(context).getStringSet(KEY_HIDDEN, new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A page opened from a coins or activity entry: counted for the statistics. */
    public static void onWebPageOpened(Context context) {
        Account.onEvent(context, "category_web_page_open");
    }

    /** Forgets the channels read in this run (the app exits). */
    public static synchronized void clearCache(Context context) {
        // The context is not used.
        channels = null;
        CategoryConfig.setEnabled(false);
    }
}
