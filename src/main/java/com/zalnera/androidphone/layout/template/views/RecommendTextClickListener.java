/*
 * Reports a tap on a recommended text entry through its template, only when the entry's link is
 * non-empty. A null or empty link leaves the tap with no effect.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;

class RecommendTextClickListener implements View.OnClickListener {

    final RecommendTextTemplate template;
    final TemplateItem item;

    RecommendTextClickListener(RecommendTextTemplate template, TemplateItem item) {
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
