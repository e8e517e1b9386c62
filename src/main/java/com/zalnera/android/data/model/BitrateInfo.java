/*
 * Three public fields, set by whoever fills the object. Nothing here checks them.
 */
package com.zalnera.android.data.model;

/** One bit rate that the play server offers: its format (ft), rate and name. */
public class BitrateInfo {
    public int ft;
    public int bitrate;
    public String name;
}
