/*
 * A navigation entry with an id, title, image and link, as template data.
 */
package com.zalnera.android.data.model;

/** A navigation entry that the recommendation lists. */
public class RecommendNav extends TemplateData {
    public String id;
    public String title;
    public String imageUrl;
    public String link;
}
