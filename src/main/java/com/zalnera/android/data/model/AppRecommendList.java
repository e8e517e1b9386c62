/*
 * A list id with its apps. The app list starts empty, not null.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The must-have apps of one list. */
public class AppRecommendList {
    public String listId;
    public ArrayList<AppRecommendItem> apps = new ArrayList<AppRecommendItem>();
}
