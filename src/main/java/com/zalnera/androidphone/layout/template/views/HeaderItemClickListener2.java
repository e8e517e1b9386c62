/*
 * Handles a choice in the header popup list. It fetches the item at the tapped position from the
 * adapter and, when one is returned, reports it and dismisses the popup.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.template.TemplateItem;

class HeaderItemClickListener2 implements AdapterView.OnItemClickListener {

    final HeaderTemplate template;
    final HeaderPopupAdapter adapter;

    HeaderItemClickListener2(HeaderTemplate template, HeaderPopupAdapter adapter) {
        this.template = template;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateItem data = adapter.getItemAt(position);
        if (data != null) {
            template.reportClick(data);
            // A null item at that position leaves the popup open.
            template.popupWindow.dismiss();
        }
    }
}
