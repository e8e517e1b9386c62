/*
 * Reports a tap on one footer search entry through the template when the entry's link is
 * non-empty. Unlike FooterSearchClickListener, the reported item is fixed at construction.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;

class FooterSearchItemClickListener implements View.OnClickListener {

    final FooterSearchTemplate template;
    final TemplateItem item;

    FooterSearchItemClickListener(FooterSearchTemplate template, TemplateItem item) {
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
