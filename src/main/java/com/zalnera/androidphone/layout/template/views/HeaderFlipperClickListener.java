/*
 * Turns a tap on the header's text flipper into a search. It takes the TextView stored as the tag
 * of the currently shown child and builds the item's link from the template's searchUrl plus that
 * text as extra_key_words. It then reports the item.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnera.android.data.model.template.TemplateItem;

class HeaderFlipperClickListener implements View.OnClickListener {

    final HeaderTemplate template;
    final TemplateItem item;

    HeaderFlipperClickListener(HeaderTemplate template, TemplateItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The link must already be non-empty, so an item that starts with no link is never
        // rewritten.
        if (!TextUtils.isEmpty(item.link) && view instanceof ViewFlipper) {
            View child = ((ViewFlipper) view).getCurrentView();
            if (child != null) {
                Object tag = child.getTag();
                if (tag != null && tag instanceof TextView) {
                    TextView text = (TextView) tag;
                    // Each tap overwrites the shared item's link with the word currently shown,
                    // giving for example searchUrl?extra_key_words=abc.
                    item.link = template.searchUrl + "?extra_key_words=" + text.getText();
                    template.reportClick(item);
                }
            }
        }
    }
}
