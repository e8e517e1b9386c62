/*
 * Reports a tap on a topic item through TopicTemplate2.reportClick, using the item captured at
 * construction. No link check is made.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;

class TopicTemplateClickListener2 implements View.OnClickListener {

    final TopicTemplate2 template;
    final TemplateItem item;

    TopicTemplateClickListener2(TopicTemplate2 template, TemplateItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        template.reportClick(item);
    }
}
