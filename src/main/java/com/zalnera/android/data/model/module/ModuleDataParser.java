/*
 * Turns the CMS page JSON into a ModuleData in one pass: modules first, then fixed categories with
 * their channels. Missing keys read as empty strings or zero through the opt accessors, and a
 * missing array is skipped. Any array element that is not an object aborts the whole parse.
 */
package com.zalnera.android.data.model.module;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.category.Category;
import com.zalnera.android.util.LogUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a CMS page (JSON): {"location", "modules":[{templateId, moduleId, title, text, imageUrl, link}], "fixedCategories":[{id, title, channels:[{id, vid, title, imgurl}]}]}. */
public class ModuleDataParser {
    /** The page, or null when the text is empty or not such a page. */
    public ModuleData parse(String text) {
        // Blank text, such as whitespace only, counts as no page and is never handed to the JSON
        // parser.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(text);
            ModuleData data = new ModuleData();
            data.location = root.optString("location");
            JSONArray modules = root.optJSONArray("modules");
            // The null check sits in the loop condition, so an absent modules array adds nothing.
            for (int i = 0; modules != null && i < modules.length(); i++) {
                JSONObject m = modules.getJSONObject(i);
                ModuleItem item = new ModuleItem();
                item.templateId = m.optString("templateId");
                item.moduleId = m.optString("moduleId");
                item.title = m.optString("title");
                item.text = m.optString("text");
                item.imageUrl = m.optString("imageUrl");
                item.link = m.optString("link");
                data.modules.add(item);
            }
            JSONArray categories = root.optJSONArray("fixedCategories");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                Category category = new Category();
                category.id = c.optString("id");
                category.title = c.optString("title");
                JSONArray channels = c.optJSONArray("channels");
                for (int j = 0; channels != null && j < channels.length(); j++) {
                    JSONObject ch = channels.getJSONObject(j);
                    // The channel's vid goes to the constructor, and a missing vid reads as 0.
                    ChannelInfo info = new ChannelInfo(ch.optLong("vid"));
                    info.id = ch.optString("id");
                    info.title = ch.optString("title");
                    info.imgurl = ch.optString("imgurl");
                    category.channels.add(info);
                }
                // Added after its channel loop, so a category still appears when it has no
                // channels.
                data.fixedCategories.add(category);
            }
            return data;
        } catch (JSONException e) {
            LogUtils.error("module page: " + e);
            return null;
        }
    }
}
