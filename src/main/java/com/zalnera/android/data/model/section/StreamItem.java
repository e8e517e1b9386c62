/*
 * Plain holder for a stream's id, title and URL.
 */
package com.zalnera.android.data.model.section;

/** A stream of a section. */
public class StreamItem {
    public String id;
    public String title;
    public String url;
}
