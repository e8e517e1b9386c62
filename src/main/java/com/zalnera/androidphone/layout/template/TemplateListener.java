/*
 * Callbacks a template module view uses to pass a tapped channel or a tapped module up to its
 * page.
 */
package com.zalnera.androidphone.layout.template;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelModule;

/**
 * What a template module hands to the page it is on: a tapped channel, or a tapped module (its
 * "more").
 */
public interface TemplateListener {
    void onChannelClick(ChannelInfo channel);

    void onModuleClick(ChannelModule module);
}
