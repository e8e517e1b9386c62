/*
 * Reports a grid item tap through the template. Then, when the template currently returns a native
 * ad controller, it passes the item's position to that controller's handleClick.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.androidphone.ad.nativead.NativeAdBase;

class GridItemClickListener implements View.OnClickListener {

    final GridTemplate2 template;
    final TemplateItem item;
    final int position;

    GridItemClickListener(GridTemplate2 template, TemplateItem item, int position) {
        this.template = template;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        template.reportClick(item);
        NativeAdBase adBase = template.getNativeController();
        // When the controller is null, only the report happens.
        if (adBase != null) {
            adBase.handleClick(position);
        }
    }
}
