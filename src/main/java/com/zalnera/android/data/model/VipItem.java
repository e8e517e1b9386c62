/*
 * Adds a picture url and a link to a channel module for the VIP page.
 */
package com.zalnera.android.data.model;

/** An item of the VIP page: a module of channels (VipItemTemplate shows it), with its picture and link. */
public class VipItem extends ChannelModule {
    public String imageUrl;
    public String link;
}
