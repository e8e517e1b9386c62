/*
 * Holds a channel id and its channels, in a list that starts empty.
 */
package com.zalnera.android.data.model.dip;

import com.zalnera.android.data.model.ChannelInfo;
import java.util.ArrayList;

/** The channels of a paid multi-channel program. */
public class MultiChannelDetail {
    public String channelId;
    public ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
}
