/*
 * Holds one row's TextView together with the template that owns the row.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

class RecommendTextHolder {

    final RecommendTextTemplate template;
    TextView textView;

    RecommendTextHolder(RecommendTextTemplate template) {
        this.template = template;
    }
}
