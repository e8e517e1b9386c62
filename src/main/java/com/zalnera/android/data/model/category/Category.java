/*
 * Holds a category's id and title and its channels, in a list that starts empty; as TemplateData
 * it also carries template and module ids.
 */
package com.zalnera.android.data.model.category;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.TemplateData;
import java.util.ArrayList;

/** A fixed category of the category page, with its channels. */
public class Category extends TemplateData {
    public String id;
    public String title;
    public ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
}
