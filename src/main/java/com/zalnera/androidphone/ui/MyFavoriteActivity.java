/*
 * Shows the user's favorites in BaseEditActivity's editable list, backed by a FavoriteAdapter.
 * When online and logged in, onCreate shows the loading state and fetches favorites with
 * FavoriteFetcher, unless the sync service is already running. It also listens for the sync-finish
 * broadcast through MyFavoriteSyncReceiver. Offline or logged-out users get local data at once
 * through bindListeners. A tips banner is shown to logged-out users until the static hasShownTips
 * flag is set.
 */
package com.zalnera.androidphone.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.sync.SyncAdapterService;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.history.FavoriteFetcher;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

public class MyFavoriteActivity extends BaseEditActivity {

    /**
     * Static, so it is shared by all instances for the life of the process; this class reads it
     * but never sets it.
     */
    public static boolean hasShownTips = false;

    /**
     * onCreate already loads data, so the first onResume skips the reload.
     */
    private boolean firstResume = true;
    private BroadcastReceiver syncReceiver = new MyFavoriteSyncReceiver(this);
    
    private void initViews() {
        headerHolder = new MyFavoriteLoginListener(this);
        emptyView.setBtOnClickListener(new MyFavoriteEditClickListener(this));
    }
    
    /**
     * Ends the loading state, reloads the adapter and disables editing when the list is empty;
     * other classes in the package can call it.
     */
    final void bindListeners() {
        setLoadingState(false);
        adapter.reloadData();
        editButton.setDisable(adapter.isEmpty());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is told it is paused and redrawn so its rows can reflect that state.
        if (adapter instanceof FavoriteAdapter) {
            ((FavoriteAdapter) adapter).setPaused(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter instanceof FavoriteAdapter) {
            ((FavoriteAdapter) adapter).setPaused(false);
        }
        boolean login = AccountPreferences.getLogin(this);
        // The login button on the empty view is shown only to logged-out users.
        emptyView.setButton(getString(R.string.login), login ? View.GONE : View.VISIBLE);
        if (!firstResume) {
            adapter.reloadData();
            editButton.setDisable(adapter.isEmpty());
        }
        firstResume = false;
        // Tips appear only for logged-out users who have not seen them, and only when there is
        // something listed.
        if (!login && !hasShownTips) {
            setTipsVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            setTipsVisibility(View.GONE);
        }
    }

    private void loadFavorites() {
        String username = AccountPreferences.getUsername(this);
        // Fetches the user's "Favorites" list; results arrive through MyFavoriteHistoryListener.
        FavoriteFetcher favorites = new FavoriteFetcher(this, username, "Favorites", new MyFavoriteHistoryListener(this));
        favorites.start();
    }

    @Override
    protected CharSequence getDefaultTitle() {
        return getString(R.string.favorite_title);
    }
    
    @Override
    public BaseEditAdapter createAdapter() {
        return new FavoriteAdapter(this);
    }
    
    @Override
    protected void updateEditMode(boolean animate) {
        super.updateEditMode(animate);
        // Tips are hidden whenever the edit mode changes while the list is empty.
        if (adapter != null && adapter.isEmpty()) {
            setTipsVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyView.setEmptyTips(getString(R.string.favorite_empty_tips), getString(R.string.favorite_empty_sub_tips));
        emptyView.setImageRes(R.drawable.no_data_favorite);
        emptyView.setButton(getString(R.string.login), View.VISIBLE);
        initViews();
        
        if (!AccountPreferences.getLogin(this) && !hasShownTips) {
            setTips(0, R.string.favorite_tips);
        } else {
            setTipsVisibility(View.GONE);
        }
        
        try {
            // A registration failure is only logged; onDestroy guards the unregister call for that
            // case.
            registerReceiver(syncReceiver, new IntentFilter("com.zalnera.android.ACTION_SYNC_FINISH")); 
        } catch (Exception e) {
            LogUtils.error(e + "", e);
        }
        
        if (NetworkUtils.isNetworkAvailable(this) && AccountPreferences.getLogin(this)) {
            // When the sync service is already running, no fetch is started and the screen stays
            // in the loading state.
            if (!AppHelper.isServiceRunning(this, SyncAdapterService.class)) {
                adapter.reloadData();
                editButton.setDisable(adapter.isEmpty());
                loadFavorites();
            }
            setLoadingState(true);
        } else {
            bindListeners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            this.unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        // Cleared after unregistering so the receiver is not kept by this activity.
        syncReceiver = null;
    }
}
