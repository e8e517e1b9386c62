/*
 * Template data for one poster: its title, its image, the link it opens and that link's type, and
 * a vid.
 */
package com.zalnera.android.data.model;

/** A cover (poster) that a cover list shows. */
public class CoverItem extends TemplateData {
    public String title;
    public String imageUrl;
    public String link;
    public String linkType;
    public long vid;
}
