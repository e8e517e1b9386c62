/*
 * Handles taps on the subscription list by mapping the row through the activity's cursor to a
 * loaded channel. In edit mode a tap toggles the channel's vid in selectedIds and updates the
 * selected-count label. Otherwise it opens ChannelDetailActivity with the channel as the "detail"
 * extra and view_from 7. A vid with no loaded item shows a no-content toast.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

class SubscribeItemClickListener implements AdapterView.OnItemClickListener {

    final SubscribeActivity activity;

    SubscribeItemClickListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 holds no item, so position 1 maps to index 0; the index must be in range
        // for both items and the cursor.
        int index = position - 1;

        if (index < 0 || activity.items == null || index >= activity.items.size()) {
            return;
        }

        if (activity.cursor == null || index >= activity.cursor.getCount()) {
            return;
        }
        activity.cursor.moveToPosition(index);
        // Column 0 of the cursor row is the vid, which is the key into the items map.
        long vid = activity.cursor.getLong(0);
        ChannelInfo item = (ChannelInfo) activity.items.get(vid);

        if (item == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.STR_no_content, Toast.LENGTH_SHORT).show();
        } else if (activity.editMode) {
            if (activity.selectedIds.contains(item.getVid())) {
                activity.selectedIds.remove(item.getVid());
            } else {
                activity.selectedIds.add(item.getVid());
            }
            TextView selectText = (TextView) activity.findViewById(R.id.recent_delete_has_selected);
            selectText.setText(activity.getString(R.string.recent_delete_has_selected, activity.selectedIds.size()));
            activity.adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(activity, ChannelDetailActivity.class);
            intent.putExtra("detail", item);
            intent.putExtra("view_from", 7);
            activity.startActivity(intent);
        }
    }
}
