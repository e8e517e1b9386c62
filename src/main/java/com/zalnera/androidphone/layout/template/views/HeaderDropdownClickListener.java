/*
 * Shows the header template's popup window anchored below the tapped view. If the popup has not
 * been created yet, the tap is ignored.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

class HeaderDropdownClickListener implements View.OnClickListener {

    final HeaderTemplate template;

    HeaderDropdownClickListener(HeaderTemplate template) {
        this.template = template;
    }

    @Override
    public void onClick(View view) {
        if (template.popupWindow != null) {
            template.popupWindow.showAsDropDown(view);
        }
    }
}
