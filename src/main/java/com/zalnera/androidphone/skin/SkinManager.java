/*
 * Lazily created singleton that reads the cached category data from DataService once, when it is
 * built. It finds the fixed category with id "t_skin_1" and sorts that category's channels: the
 * one with id "skin" becomes the default skin, and the other ids starting with "skin" go into the
 * list findSkin searches. reset drops the instance so that the next getInstance loads the skins
 * again.
 */
package com.zalnera.androidphone.skin;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.category.Category;
import com.zalnera.android.data.model.module.ModuleData;
import com.zalnera.androidphone.utils.UrlParamParser;

import java.util.ArrayList;

public class SkinManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static SkinManager instance = null;

    private Context context = null;

    private Category skinCategory = null;

    private ChannelInfo defaultSkin = null;

    private ArrayList<ChannelInfo> skins = new ArrayList<ChannelInfo>();

    private SkinManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        loadSkins();
    }

    /**
     * The context matters only on the first call that creates the instance; later calls ignore it.
     */
    public static SkinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager(context);
                }
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * If the local data, the skin category or its channels are missing or empty, skins stays empty
     * and defaultSkin stays null.
     */
    private void loadSkins() {
        ModuleData localCategory = DataService.get(context).getLocalData("app://aph.ixraren.com/v4/cate");
        if (localCategory != null) {
            ArrayList<Category> fixedCategorys = localCategory.fixedCategories;
            if (fixedCategorys != null && !fixedCategorys.isEmpty()) {
                for (Category category : fixedCategorys) {
                    if ((category != null) && ("t_skin_1".equals(category.id))) {
                        skinCategory = category;
                        break;
                    }
                }
                if (skinCategory != null) {
                    ArrayList<ChannelInfo> channels = (ArrayList) skinCategory.channels;
                    if (channels != null && !channels.isEmpty()) {
                        skins.clear();
                        for (ChannelInfo channel2 : channels) {
                            // Channels whose id does not start with "skin" are skipped. If several
                            // have id "skin", the last one becomes the default.
                            if ((channel2 != null) && (channel2.id.startsWith("skin"))) {
                                if ("skin".equals(channel2.id)) {
                                    defaultSkin = channel2;
                                } else {
                                    skins.add(channel2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public ChannelInfo getDefaultSkin() {
        return defaultSkin;
    }

    /**
     * Example: a cid of "abc/123" gives the name "skin_123". A cid with no slash gives just
     * "skin_". The result is null when no skins are loaded, the cid is empty or no id matches.
     */
    public ChannelInfo findSkin(String coverUrl) {
        ChannelInfo resultFound = null;
        if (skins.isEmpty()) {
            return resultFound;
        }
        String cid = UrlParamParser.parseCid(coverUrl);
        if (!TextUtils.isEmpty(cid)) {
            int lastcut = cid.lastIndexOf("/");
            String name = "skin_";
            if (lastcut != -1) {
                name += cid.substring(lastcut + 1);
            }
            for (ChannelInfo skin : skins) {
                if ((skin != null) && (name.equals(skin.id))) {
                    resultFound = skin;
                    break;
                }
            }
        }
        return resultFound;
    }

}
