/*
 * Base for template entries such as AppLinkInfo. showRedDot defaults to false and every string to
 * null.
 */
package com.zalnera.android.data.model.template;

import com.zalnera.android.data.model.TemplateData;

/** An item of a home-page template: its title, picture, link and red dot. */
public class TemplateItem extends TemplateData {
    public String title;
    public String imageUrl;
    public String pressedImageUrl;
    public String link;
    public String linkType;
    public String type;
    public boolean showRedDot;
}
