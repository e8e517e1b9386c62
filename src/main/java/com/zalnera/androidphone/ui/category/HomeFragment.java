/*
 * Adds a channel bar and a category editor to the template tab. Channels are read once on a worker
 * thread and kept in channels, and the bar is rebuilt from the visible ones when they arrive and
 * whenever the editor closes. The base class's location decides which tab is marked; a tap loads
 * that page through loadPage and marks the bar again. Closing the editor saves its map first, so
 * the rebuilt bar and any fallback to the home feed follow the new choice.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.androidphone.ui.category.model.CategoryItemInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The home tab: the home feed's template page under a bar of channels (the home feed and the
 * category page's channels that the user has not hidden). A channel's tap shows its page; the
 * edit button opens the category editor, where channels are shown or hidden.
 */
public class HomeFragment extends TemplateTabFragment {
    /**
     * Holds one tab per channel, each tagged with its location string, which markSelected compares
     * with the current location.
     */
    LinearLayout channelBar;
    View editLayout;
    ListView editList;
    /**
     * Non-null only while the editor is open; closeEditor saves its map and then clears it, so a
     * second close saves nothing.
     */
    CategoryEditAdapter editAdapter;
    /** All channels of the category page, null until read. */
    ArrayList<CategoryItemInfo> channels;

    @Override
    protected String getDefaultLocation() {
        return CategoryHelper.HOME_LOCATION;
    }

    @Override
    protected int getViewFrom() {
        return 1;
    }

    @Override
    protected int getTitleRes() {
        return R.string.tab_home;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.home_fragment;
    }

    @Override
    protected void onViewsCreated(View root) {
        channelBar = (LinearLayout) root.findViewById(R.id.channel_bar);
        editLayout = root.findViewById(R.id.category_edit_layout);
        editList = (ListView) root.findViewById(R.id.category_edit_list);
        root.findViewById(R.id.category_edit_button).setOnClickListener(new HomeEditClickListener(this));
        root.findViewById(R.id.category_edit_done).setOnClickListener(new HomeEditDoneClickListener(this));
        editLayout.setVisibility(View.GONE);
        // Built before the channels are read, so the bar at first holds only the home tab;
        // onChannelsLoaded rebuilds it.
        buildChannelBar();
        // The read uses the application context on a new thread, and its result comes back through
        // onChannelsLoaded on the UI thread.
        new Thread(new HomeChannelLoadTask(this, getActivity().getApplicationContext())).start();
    }

    /** Shows the page of a channel (a location, as ActivityRouter and the channel bar give it). */
    public void selectChannel(String channelLocation) {
        // A null location, or the one already shown, does nothing, so tapping the marked tab does
        // not reload its page.
        if (channelLocation == null || channelLocation.equals(location)) {
            return;
        }
        // Before the views exist, loadPage only records the location, and onCreateView loads it
        // later.
        loadPage(channelLocation);
        if (channelBar != null) {
            markSelected();
        }
    }

    final void onChannelsLoaded(ArrayList<CategoryItemInfo> list) {
        channels = list;
        if (channelBar != null) {
            buildChannelBar();
        }
    }

    /** The home feed first, then the channels shown, the current one marked. */
    final void buildChannelBar() {
        channelBar.removeAllViews();
        addChannelTab(getString(R.string.tab_home), CategoryHelper.HOME_LOCATION);
        if (channels != null) {
            for (CategoryItemInfo info : CategoryHelper.getVisibleChannels(getActivity(), channels)) {
                addChannelTab(info.title, info.channel.link);
            }
        }
        markSelected();
    }

    private void addChannelTab(String title, String channelLocation) {
        TextView tab = (TextView) android.view.LayoutInflater.from(getActivity()).inflate(R.layout.home_channel_tab, channelBar, false);
        tab.setText(title);
        tab.setTag(channelLocation);
        tab.setOnClickListener(new HomeChannelClickListener(this, channelLocation));
        channelBar.addView(tab);
    }

    private void markSelected() {
        for (int i = 0; i < channelBar.getChildCount(); i++) {
            View tab = channelBar.getChildAt(i);
            // Example: when location is the home location, only the home tab is selected; a
            // location that no tab carries leaves none selected.
            tab.setSelected(tab.getTag() != null && tab.getTag().equals(location));
        }
    }

    /** Opens the editor on the channels read so far. */
    final void openEditor() {
        // Until the worker read finishes, or if it found nothing, the editor stays shut and a
        // short notice shows.
        if (channels == null || channels.isEmpty()) {
            Toast.makeText(getActivity(), R.string.category_edit_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        editAdapter = new CategoryEditAdapter(getActivity(), CategoryHelper.getEditItems(getActivity(), channels));
        editList.setAdapter(editAdapter);
        editLayout.setVisibility(View.VISIBLE);
    }

    /** Keeps the editor's choice and closes it; a hidden current channel gives way to the home feed. */
    final void closeEditor() {
        if (editAdapter != null) {
            CategoryHelper.saveSelection(getActivity(), editAdapter.selectedMap);
            // The map is keyed by location, and a value other than 1 for the page now shown means
            // that page was hidden. Example: if the current channel maps to 0, the home feed
            // loads; a location missing from the map leaves the page as it is.
            Integer shown = editAdapter.selectedMap.get(location);
            if (shown != null && shown != 1) {
                loadPage(CategoryHelper.HOME_LOCATION);
            }
            editAdapter = null;
        }
        editLayout.setVisibility(View.GONE);
        // The bar is rebuilt after any switch to the home feed, so both the new visibility and the
        // marked tab show.
        buildChannelBar();
    }
}
