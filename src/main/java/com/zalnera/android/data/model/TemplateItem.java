/*
 * Holds one template item's title, its normal and pressed image urls, its link and type, and
 * whether to show a red dot.
 */
package com.zalnera.android.data.model;

/** An item of a user-centre or discover template. */
public class TemplateItem extends BaseModel {
    public String title;
    public String imageUrl;
    public String pressedImageUrl;
    public String link;
    public String type;
    public boolean showRedDot;
}
