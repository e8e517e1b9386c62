/*
 * Two strings from the server: the platform and the start type for P2P.
 */
package com.zalnera.android.data.model;

/** How the P2P engine should start on this platform. */
public class P2PStartType {
    public String platform;
    public String type;
}
