/*
 * Pull-down header whose visible part is the inner content view, sized by setVisibleHeight while
 * the list is dragged. setState switches between arrow and progress bar and picks the hint text
 * for normal, ready or refreshing, and updateTime stamps the last refresh. It starts collapsed at
 * height 0.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The header that grows while the list is pulled down: "pull to refresh", "release to refresh",
 * then a spinner while refreshing, with the time of the last refresh.
 */
class PullRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final View content;
    private final View arrow;
    private final View progress;
    private final TextView hint;
    private final TextView time;
    private int state = STATE_NORMAL;

    PullRefreshHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.app_pull_listview_header, this);
        content = findViewById(R.id.xlistview_header_content);
        arrow = findViewById(R.id.xlistview_header_arrow);
        progress = findViewById(R.id.xlistview_header_progress);
        hint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        time = (TextView) findViewById(R.id.xlistview_header_time);
        setVisibleHeight(0);
    }

    /**
     * The arrow shows in every state but refreshing, where the progress bar replaces it; any value
     * other than READY or REFRESHING gets the normal hint.
     */
    void setState(int state) {
        this.state = state;
        arrow.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            hint.setText(R.string.pull_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            hint.setText(R.string.pull_header_hint_loading);
        } else {
            hint.setText(R.string.pull_header_hint_normal);
        }
    }

    int getState() {
        return state;
    }

    /**
     * The height goes into the content's layout params, with negatives clamped to 0 so an upward
     * drag stops at closed; for example, -15 becomes 0. If the content has no params yet, new
     * match-parent ones are made.
     */
    void setVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = Math.max(height, 0);
        content.setLayoutParams(lp);
    }

    /**
     * Returns the height last written to the layout params, not a measured one, so it is exact
     * right after setVisibleHeight.
     */
    int getVisibleHeight() {
        return content.getLayoutParams() == null ? 0 : content.getLayoutParams().height;
    }

    void updateTime() {
        // Month-day and 24-hour time of the current moment, formatted with the China locale.
        time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }
}
