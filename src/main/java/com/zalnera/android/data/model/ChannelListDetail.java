/*
 * Holds a batch of channel details in one list, which starts empty rather than null.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** Several channels fetched at once. */
public class ChannelListDetail {
    public ArrayList<ChannelDetail> channels = new ArrayList<ChannelDetail>();
}
