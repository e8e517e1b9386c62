/*
 * Reports a tap on the footer search box using the template's searchItem, read at click time
 * rather than captured. The tap is ignored when that item's link is empty.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

class FooterSearchClickListener implements View.OnClickListener {

    final FooterSearchTemplate template;

    FooterSearchClickListener(FooterSearchTemplate template) {
        this.template = template;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(template.searchItem.link)) {
            template.reportClick(template.searchItem);
        }
    }
}
