/*
 * Opens the captured TitleItem through TemplateTitle.openTitleItem when the title area is tapped.
 * The tapped view is not used.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.TitleItem;

class TemplateTitleClickListener implements View.OnClickListener {

    final TemplateTitle title;
    final TitleItem item;

    TemplateTitleClickListener(TemplateTitle title, TitleItem item) {
        this.title = title;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        title.openTitleItem(item);
    }
}
