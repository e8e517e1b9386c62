/*
 * Holds the recommended items for a detail page, with a count that is set apart from the list.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The recommended videos for a detail page. */
public class DetailDataResult {
    /**
     * Set on its own; nothing here keeps it equal to items.size().
     */
    private int count;
    private ArrayList<RelatedItem> items = new ArrayList<RelatedItem>();


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<RelatedItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<RelatedItem> items) {
        this.items = items;
    }

    /**
     * The same list as getItems, under a second name.
     */
    public ArrayList<RelatedItem> getList() {
        return items;
    }
}
