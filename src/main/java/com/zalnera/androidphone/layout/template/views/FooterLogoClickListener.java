/*
 * Reports a tap on a footer logo item through its template, but only when the item's link is
 * non-empty. A null or empty link makes the tap a no-op.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;

class FooterLogoClickListener implements View.OnClickListener {

    final FooterLogoTemplate template;
    final TemplateItem item;

    FooterLogoClickListener(FooterLogoTemplate template, TemplateItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(item.link)) {
            template.reportClick(item);
        }
    }
}
