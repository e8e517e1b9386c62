/*
 * Holds a star's id, name and picture url as public strings for a detail page.
 */
package com.zalnera.android.data.model;

/** A star named on a detail page. */
public class StarItem extends BaseModel {
    public String id;
    public String name;
    public String imageUrl;
}
