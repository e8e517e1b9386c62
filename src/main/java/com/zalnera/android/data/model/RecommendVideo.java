/*
 * One catalogue video: its numeric vid, title and image.
 */
package com.zalnera.android.data.model;

/** A video of a catalogue list. */
public class RecommendVideo extends TemplateData {
    public long vid;
    public String title;
    public String imageUrl;
}
