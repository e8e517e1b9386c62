/*
 * Title, description and link of an offered bundle, with a channel list that starts empty rather
 * than null.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** An app bundle that the update check offers beside the app. */
public class BundleInfo {
    public String title;
    public String description;
    public String url;
    public ArrayList<String> channels = new ArrayList<String>();
}
