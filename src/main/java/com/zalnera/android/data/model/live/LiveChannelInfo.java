/*
 * Plain data holder naming a channel by id, with its title and image URL.
 */
package com.zalnera.android.data.model.live;

import com.zalnera.android.data.model.BaseModel;

/** The channel a live program plays on. */
public class LiveChannelInfo extends BaseModel {
    public String channelId;
    public String title;
    public String imageUrl;
}
