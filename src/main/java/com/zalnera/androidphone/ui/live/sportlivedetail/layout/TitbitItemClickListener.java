/*
 * Handles a tap on a titbit row. If a detail host is attached and the tapped item is non-null and
 * not already current, it asks the host to play the view's videos starting at that position.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TitbitItem;

class TitbitItemClickListener implements OnItemClickListener {
    final LiveTitbitView titbitView;

    TitbitItemClickListener(LiveTitbitView view) {
        this.titbitView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (titbitView.detailHost != null) {
            TitbitItem item = titbitView.titbitModule.items.get(position);
            // Compares by reference with currentItem, so tapping the item already playing does not
            // restart it.
            if (item != null && item != titbitView.titbitModule.currentItem) {
                titbitView.detailHost.onEpisodesSelected(titbitView.videos, position, false);
            }
        }
    }
}
