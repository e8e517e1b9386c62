/*
 * Forwards a tap on a group entry to the template's reportClick with the item captured at
 * construction. No link check is made.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;

class GroupClickListener implements View.OnClickListener {

    final GroupTemplate template;
    final TemplateItem item;

    GroupClickListener(GroupTemplate template, TemplateItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        template.reportClick(item);
    }
}
