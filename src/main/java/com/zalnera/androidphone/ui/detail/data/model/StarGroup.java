/*
 * A plain holder for a type code and its list of StarVideo items, filled through setters.
 */
package com.zalnera.androidphone.ui.detail.data.model;

import com.zalnera.android.data.model.StarVideo;

import java.util.ArrayList;

/**
 * A group of a star's works: 1 dramas, 2 numbered dramas, 3 videos, 4 voiced works.
 */
public class StarGroup {

    private int type;
    /**
     * Starts as an empty list, so getItems returns null only after setItems(null).
     */
    private ArrayList<StarVideo> items = new ArrayList<StarVideo>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<StarVideo> getItems() {
        return items;
    }

    public void setItems(ArrayList<StarVideo> items) {
        // The list is kept by reference, so later changes to the caller's list show here.
        this.items = items;
    }
}
