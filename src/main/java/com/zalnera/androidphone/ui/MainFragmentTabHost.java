/*
 * setup must run before any addTab: it stores the context, the fragment manager and the container
 * id, and installs this host as the TabHost's change listener. Every tab switch, whether it comes
 * from the TabHost or from setCommitEnabled and refreshTabs, goes through doTabChanged.
 * doTabChanged builds one transaction that detaches the last fragment and adds or attaches the new
 * one. lastTab is the state these paths share, and it is the only record of which fragment is
 * attached.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * The main screen's TabHost whose tabs are fragments: the current tab's fragment is attached in
 * the container, the others detached (kept, so a tab keeps its state). Fragment transactions run
 * only while commits are enabled (the activity turns them off once its state is saved); a tab
 * change made meanwhile is applied when they are enabled again.
 */
public class MainFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Holds one tab's tag, fragment class and arguments, plus its fragment once that has been
     * created or found.
     */
    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabHost.OnTabChangeListener onTabChangeListener;
    /** The tab whose fragment is attached now. */
    private TabInfo lastTab;
    /**
     * Starts off, so tabs added before the activity enables commits attach no fragment yet.
     */
    private boolean commitEnabled = false;

    public MainFragmentTabHost(Context context) {
        super(context, null);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // The TabHost's own listener slot holds this host. setOnTabChangedListener is overridden
        // so that a caller's listener is kept aside and called after the fragments have changed.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // setup must already have run, or context and fragmentManager are still null here.
        tabSpec.setContent(new MainTabContentFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A fragment left by an earlier instance of the activity is taken over.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        addTab(tabSpec);
    }

    /** Enabling commits applies a tab change made while they were off. */
    public void setCommitEnabled(boolean enabled) {
        commitEnabled = enabled;
        if (enabled) {
            refreshTabs();
        }
    }

    /** Attaches the current tab's fragment (and detaches the last one) if that is not done yet. */
    public void refreshTabs() {
        FragmentTransaction ft = doTabChanged(getCurrentTabTag(), null);
        if (ft != null) {
            ft.commit();
            // The transaction is executed at once, so the fragment is in place when this method
            // returns. onTabChanged, by contrast, commits without waiting.
            fragmentManager.executePendingTransactions();
        }
    }

    /** The tab shown is kept with the screen's state, so a rebuilt screen shows it again. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putString("tab", getCurrentTabTag());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
            // Selecting the saved tab goes through onTabChanged. While commits are still off, that
            // only notifies the listener, and the fragment follows once commits are enabled.
            setCurrentTabByTag(((Bundle) state).getString("tab"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = doTabChanged(tabId, null);
        if (ft != null) {
            ft.commit();
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        // Does nothing before setup, while commits are off, or when there is no current tab. In
        // those cases the caller's transaction, possibly null, is returned unchanged.
        if (!commitEnabled || fragmentManager == null || tabId == null) {
            return ft;
        }
        TabInfo newTab = null;
        // The loop scans every tab without stopping, so if tags repeat, the last matching tab
        // wins.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Selecting the tab that is already attached does nothing, so calling refreshTabs again
        // costs no transaction.
        if (newTab == null || lastTab == newTab) {
            return ft;
        }
        if (ft == null) {
            ft = fragmentManager.beginTransaction();
        }
        // For example, switching from tab A, whose fragment is attached, to tab B detaches A's
        // fragment, which stays in the manager with its state.
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        } else if (lastTab == null) {
            // The first change after a restart: fragments the system brought back attached give way.
            for (TabInfo tab : tabs) {
                if (tab != newTab && tab.fragment != null && !tab.fragment.isDetached()) {
                    ft.detach(tab.fragment);
                }
            }
        }
        if (newTab.fragment == null) {
            // The fragment is created on its first show with the tab's args and added under the
            // tab's tag, so a later findFragmentByTag finds it.
            newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        return ft;
    }
}
