/*
 * Sends the template's channelModule, read at click time, to the listener's onModuleClick. Nothing
 * happens when no listener is set.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

class VipItemClickListener implements View.OnClickListener {

    final VipItemTemplate template;

    VipItemClickListener(VipItemTemplate template) {
        this.template = template;
    }

    @Override
    public void onClick(View view) {
        if (template.getListener() != null) {
            template.getListener().onModuleClick(template.channelModule);
        }
    }
}
