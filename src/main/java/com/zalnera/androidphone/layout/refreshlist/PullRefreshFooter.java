/*
 * Footer row for load-more: setState shows the progress bar and loading text only in STATE_LOADING
 * and the idle text otherwise, while show and hide toggle the inner content so the row collapses
 * when gone.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The footer of a list that loads more: "load more" when idle, a spinner while loading; hidden
 * (no height) when loading more is off or at the end.
 */
class PullRefreshFooter extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_LOADING = 2;

    private final View content;
    private final View progress;
    private final TextView hint;
    private int state = STATE_NORMAL;

    PullRefreshFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.app_pull_listview_footer, this);
        content = findViewById(R.id.xlistview_footer_content);
        progress = findViewById(R.id.xlistview_footer_progressbar);
        hint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * Stores the state for getState and updates progress and hint in the same call, so the two
     * always match it.
     */
    void setState(int state) {
        this.state = state;
        progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        hint.setText(state == STATE_LOADING ? R.string.pull_footer_hint_loading : R.string.pull_footer_hint_normal);
    }

    int getState() {
        return state;
    }

    void show() {
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Only the inner content goes GONE; the footer row itself stays attached to the list, so show
     * needs no re-adding.
     */
    void hide() {
        content.setVisibility(View.GONE);
    }
}
