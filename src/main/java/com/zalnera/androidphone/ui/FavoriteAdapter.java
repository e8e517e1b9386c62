/*
 * Holds a copy of the stored favourites and a set of selected ids, and is driven by the edit
 * screen through reloadData, selectAll, clearSelection and deleteSelected. Every change to the
 * selection goes out through reportSelection to the inherited listener, so the screen's count and
 * select-all state keep up with it. The selection is keyed by each record's vid rather than by row
 * position, so it survives a reload that reorders the rows.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.data.sync.FavoriteManager;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The account's favourites as kept by the sync's local store. In edit mode a tap selects a row;
 * otherwise it opens the programme's detail. Deleting removes the selected ones from the store.
 * While paused (the screen is not in front) rows are drawn without loading their pictures.
 */
class FavoriteAdapter extends BaseEditActivity.BaseEditAdapter {
    private final MyFavoriteActivity activity;
    private final ArrayList<VideoRecord> items = new ArrayList<VideoRecord>();
    /**
     * The vids of the selected rows. After every reload it holds only vids that are still in
     * items.
     */
    private final Set<String> selected = new HashSet<String>();
    private boolean paused = false;

    FavoriteAdapter(MyFavoriteActivity activity) {
        super(activity);
        this.activity = activity;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void reloadData() {
        // The list is rebuilt from scratch from the store each time, and a null answer leaves it
        // empty.
        items.clear();
        ArrayList<VideoRecord> favorites = FavoriteManager.getInstance(context).getFavorites();
        if (favorites != null) {
            items.addAll(favorites);
        }
        // A selection can only hold rows that are still there.
        Set<String> kept = new HashSet<String>();
        for (VideoRecord item : items) {
            if (selected.contains(item.vid)) {
                kept.add(item.vid);
            }
        }
        selected.retainAll(kept);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VideoRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as it is, so the title, subtitle and checkbox are set
        // again on every call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.favorite_list_item, parent, false);
        VideoRecord item = items.get(position);
        ((TextView) view.findViewById(R.id.favorite_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.favorite_subtitle)).setText(item.subTitle);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.favorite_check);
        // The checkbox is visible only in edit mode, but its checked state is set either way.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selected.contains(item.vid));
        // While paused, the image view is left untouched and no picture request starts.
        if (!paused) {
            ((AsyncImageView) view.findViewById(R.id.favorite_image)).setImageUrl(item.imageUrl);
        }
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        VideoRecord item = items.get(position);
        // In edit mode a tap toggles the row: remove returns false when the vid was not selected,
        // and then it is added. For example, two taps on a selected row unselect it and then
        // select it again.
        if (editMode) {
            if (!selected.remove(item.vid)) {
                selected.add(item.vid);
            }
            // The list is redrawn so the checkbox shows the new state, and then the new count is
            // reported.
            notifyDataSetChanged();
            reportSelection();
            return;
        }
        ChannelInfo channel = new ChannelInfo();
        // The detail screen needs a numeric vid, so a record whose vid does not parse opens
        // nothing.
        try {
            channel.setVid(Long.parseLong(item.vid));
        } catch (NumberFormatException e) {
            return;
        }
        channel.setTitle(item.title);
        channel.setAct(item.act);
        Intent intent = new Intent(activity, ChannelDetailActivity.class);
        intent.putExtra("detail", channel);
        activity.startActivity(intent);
    }

    @Override
    public void selectAll(boolean value) {
        // Passing false only empties the selection, while true selects every vid in items.
        selected.clear();
        if (value) {
            for (VideoRecord item : items) {
                selected.add(item.vid);
            }
        }
        reportSelection();
    }

    @Override
    public boolean isAllSelected() {
        // An empty list is never all selected. For example, 3 rows with 3 selected gives true, and
        // 0 rows gives false.
        return !items.isEmpty() && selected.size() == items.size();
    }

    @Override
    public void deleteSelected() {
        SyncManager manager = SyncManager.getInstance(context);
        // Each selected vid is removed from the sync store, and the list is then read back from
        // the store, so rows disappear only where the store dropped them.
        for (String vid : selected) {
            manager.remove(vid);
        }
        selected.clear();
        reloadData();
        reportSelection();
        // onEmpty lets the screen leave edit mode once nothing is left to edit.
        if (items.isEmpty() && listener != null) {
            listener.onEmpty();
        }
    }

    @Override
    public void clearSelection() {
        selected.clear();
        reportSelection();
    }

    /**
     * Reports the count and the all-selected flag, and does nothing while no listener is set.
     */
    private void reportSelection() {
        if (listener != null) {
            listener.onSelectionChanged(selected.size(), isAllSelected());
        }
    }
}
