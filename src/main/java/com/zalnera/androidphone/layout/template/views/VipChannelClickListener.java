/*
 * Passes the captured channel to the template's listener through onChannelClick. getListener is
 * checked for null first, so a template without a listener ignores the tap.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.ChannelInfo;

class VipChannelClickListener implements View.OnClickListener {

    final VipItemTemplate template;
    final ChannelInfo channelInfo;

    VipChannelClickListener(VipItemTemplate template, ChannelInfo channelInfo) {
        this.template = template;
        this.channelInfo = channelInfo;
    }

    @Override
    public void onClick(View view) {
        if (template.getListener() != null) {
            template.getListener().onChannelClick(channelInfo);
        }
    }
}
