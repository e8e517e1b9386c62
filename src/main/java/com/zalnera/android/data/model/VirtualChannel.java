/*
 * Holds a virtual channel's total count, its site categories, and the episode lists keyed by
 * category id.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;
import java.util.HashMap;

/** The episodes of a virtual channel, by site, with the total count. */
public class VirtualChannel {
    public int totalCount;
    public ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
    public HashMap<Integer,ArrayList<Video>> videos = new HashMap<Integer, ArrayList<Video>>();

    /** The episodes of the site at the index of categories, or null. */
    public ArrayList<Video> getVideos(int index) {
        // Turns a list position into a map key. For example, index 1 reads categories.get(1).id
        // and looks that id up in videos. An index outside the list, or an id with no entry in
        // videos, gives null.
        if (categories == null || index < 0 || index >= categories.size()) {
            return null;
        }
        return videos.get(categories.get(index).id);
    }
}
