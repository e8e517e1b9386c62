/*
 * Lists followed programmes from a cursor over the favourites store, fetching each page's details
 * on the thread pool. SubscribeHandler gets the results as messages 1 or 2. The adapter joins
 * cursor rows to the items map by the vid in column 0 and shows rows up to lastEnd. Edit mode
 * toggles check marks and a delete bar, and deleting removes the chosen vids from the store, the
 * map and the requeried cursor.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The programmes the user follows (the favourites store's vids, column 0 of its cursor), their
 * details loaded ten at a time as the list is pulled; a tap opens one, and in edit mode taps
 * choose the ones to take off the list.
 */
public class SubscribeActivity extends Activity implements View.OnClickListener {

    /**
     * Page size: each loadPage asks for at most this many details.
     */
    static final int PAGE = 10;

    PullToRefreshListView listView;
    View progressView;
    /**
     * Owned here from onCreate until onDestroy closes it; both the adapter and loadPage move its
     * position.
     */
    Cursor cursor;
    /**
     * Loaded details keyed by vid; null until results arrive, and a vid with no entry shows a
     * blank title.
     */
    HashMap<Long, ChannelInfo> items;
    /**
     * Vids ticked in edit mode; emptied on every edit toggle and after each delete.
     */
    final HashSet<Long> selectedIds = new HashSet<Long>();
    BaseAdapter adapter;
    boolean editMode;
    /**
     * Set when a page load starts, and guards against a second overlapping load.
     */
    boolean loading;
    boolean hasMore = true;
    /**
     * Page number used by loadPage to find its first cursor row.
     */
    int pageIndex;
    /**
     * Row range [currentStart, currentEnd) of the page being loaded.
     */
    int currentStart;
    int currentEnd;
    /**
     * lastEnd caps how many rows the adapter shows; this class only reads it.
     */
    int lastStart;
    int lastEnd;
    final SubscribeHandler handler = new SubscribeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        progressView = findViewById(R.id.detail_loading);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        cursor = SyncManager.getInstance(this).getCollections();
        adapter = new SubscribeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SubscribeItemClickListener(this));
        listView.setPullAndRefreshListViewListener(new SubscribeRefreshListener(this));
        showEditMode();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }

    /** Loads the details of the next ten programmes of the list. */
    final void loadPage() {
        // Returns at once while a load is running or if the store gave no cursor.
        if (loading || cursor == null) {
            return;
        }
        loading = true;
        // E.g. 23 rows at pageIndex 2 give start 20 and end min(23, 30) = 23, so three vids.
        currentStart = pageIndex * PAGE;
        currentEnd = Math.min(cursor.getCount(), currentStart + PAGE);
        // Math.max keeps the array length at zero or more when the start lies past the last row.
        final long[] vids = new long[Math.max(0, currentEnd - currentStart)];
        for (int i = 0; i < vids.length; i++) {
            // Vids are read here on the calling thread, so the pool task needs only the array and
            // never the cursor.
            cursor.moveToPosition(currentStart + i);
            vids[i] = cursor.getLong(0);
        }
        // The full-screen progress shows only while nothing has loaded yet, not for later pages.
        if (items == null || items.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                HashMap<Long, ChannelInfo> page = new HashMap<Long, ChannelInfo>();
                for (long vid : vids) {
                    try {
                        // Each vid is fetched on its own, so one failing lookup is logged and
                        // skipped without losing the rest of the page.
                        ChannelDetail detail = DataService.get(SubscribeActivity.this).getChannelDetailByVid(vid);
                        if (detail != null) {
                            page.put(vid, detail);
                        }
                    } catch (Exception e) {
                        LogUtils.error("subscribe: " + e);
                    }
                }
                // Message 1 carries the page map in obj; if every lookup failed or there were no
                // vids, message 2 goes with no data.
                Message msg = page.isEmpty() ? handler.obtainMessage(2) : handler.obtainMessage(1, page);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit) {
            // Toggling clears the choices, so picks never carry over between edit sessions.
            editMode = !editMode;
            selectedIds.clear();
            showEditMode();
        } else if (v.getId() == R.id.delete) {
            SyncManager manager = SyncManager.getInstance(this);
            for (Long vid : selectedIds) {
                // The store is keyed by the vid as a string.
                manager.remove(vid + "");
                if (items != null) {
                    // The map entry goes too, so a removed vid's detail can't resurface on a row.
                    items.remove(vid);
                }
            }
            selectedIds.clear();
            // The cursor is requeried so its rows, and with them the adapter's positions, match
            // the store after removal.
            cursor.requery();
            showEditMode();
        }
    }

    /**
     * Updates the delete bar, the chosen-count text and the check marks on every row.
     */
    private void showEditMode() {
        findViewById(R.id.delete_bar).setVisibility(editMode ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.recent_delete_has_selected)).setText(
                getString(R.string.recent_delete_has_selected, selectedIds.size()));
        adapter.notifyDataSetChanged();
    }

    /** A row per followed programme: its title, and in edit mode whether it is chosen. */
    private class SubscribeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while items is null, which keeps getItem and getView from reading a null
            // map.
            return cursor == null || items == null ? 0 : Math.min(cursor.getCount(), lastEnd);
        }

        @Override
        public Object getItem(int position) {
            // Row position is a cursor position; the vid there keys the map, so an unloaded row
            // gives null.
            cursor.moveToPosition(position);
            return items.get(cursor.getLong(0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is given and inflates only when none is.
                convertView = getLayoutInflater().inflate(R.layout.subscribe_item, parent, false);
            }
            cursor.moveToPosition(position);
            long vid = cursor.getLong(0);
            ChannelInfo info = items.get(vid);
            ((TextView) convertView.findViewById(R.id.title)).setText(info == null ? "" : info.getTitle());
            View check = convertView.findViewById(R.id.check);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            check.setSelected(selectedIds.contains(vid));
            return convertView;
        }
    }
}
