/*
 * Plain holder pairing a linked channel with its title, index and order values.
 */
package com.zalnera.androidphone.ui.category.model;

import com.zalnera.android.data.model.template.AppLinkInfo;

public class CategoryItemInfo {
    public AppLinkInfo channel;
    public int index;
    public int order;
    public String title;
}
