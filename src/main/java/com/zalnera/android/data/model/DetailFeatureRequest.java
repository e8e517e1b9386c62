/*
 * Carries only the video id whose channel's feature lists are requested.
 */
package com.zalnera.android.data.model;

/** Which channel's feature lists to fetch. */
public class DetailFeatureRequest {
    public String videoId;
}
