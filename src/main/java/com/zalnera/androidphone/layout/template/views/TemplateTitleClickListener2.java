/*
 * Opens the captured TitleLink through TemplateTitle.openTitleLink when the link is tapped. The
 * tapped view is not used.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.TitleLink;

class TemplateTitleClickListener2 implements View.OnClickListener {

    final TemplateTitle title;
    final TitleLink item;

    TemplateTitleClickListener2(TemplateTitle title, TitleLink item) {
        this.title = title;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        title.openTitleLink(item);
    }
}
