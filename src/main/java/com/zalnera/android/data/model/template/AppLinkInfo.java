/*
 * Adds the link's display and target fields to TemplateItem's title, image and link.
 */
package com.zalnera.android.data.model.template;

/** A link shown by a template: title, image and where it leads (link and its type). */
public class AppLinkInfo extends TemplateItem {
    public String id;
    /**
     * subtitle and subTitle are separate fields, so filling one leaves the other null.
     */
    public String subtitle;
    public String subTitle;
    public String posterUrl;
    public String icon;
    public String url;
    public String module;
    public String extra;
    public String mark;
    public String markColor;
    public String markBgColor;
    public String coverLeft;
    public String coverRight;
    public String pv;
}
