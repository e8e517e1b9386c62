/*
 * Serializable pair of a title and a page address.
 */
package com.zalnera.android.data.model;

/** A web page of a category. */
public class CategoryType extends BaseModel {
    public String title;
    public String url;
}
