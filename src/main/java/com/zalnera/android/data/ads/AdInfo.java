/*
 * Plain holder for the quality list ad; any field may be null.
 */
package com.zalnera.android.data.ads;

/** The ad shown in the player's quality list: its text, picture and the page it opens. */
public class AdInfo {
    public String text;
    public String imageUrl;
    public String linkUrl;
}
