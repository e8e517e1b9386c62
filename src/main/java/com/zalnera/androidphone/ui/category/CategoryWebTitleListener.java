/*
 * Copies a web page's reported title into the owning activity's title bar.
 */
package com.zalnera.androidphone.ui.category;

import android.text.TextUtils;

import com.zalnera.androidphone.web.TitleListener;

/** The page's own title replaces the web page's title bar text. */
class CategoryWebTitleListener implements TitleListener {
    final CategoryWebActivity activity;

    CategoryWebTitleListener(CategoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(String title) {
        // Null or empty titles are ignored, so the bar keeps its current text.
        if (!TextUtils.isEmpty(title)) {
            activity.titleBar.setText(title);
        }
    }
}
