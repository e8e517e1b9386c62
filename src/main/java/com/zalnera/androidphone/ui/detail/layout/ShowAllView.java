/*
 * Inflates show_all_view and wires the arrow to ShowAllToggleListener, which is given this view.
 * collapse and expand each set the line limit, swap the arrow image, store status and then run
 * their OnActionListener, ShowAllFirstCallback after collapsing and ShowAllSecondCallback after
 * expanding. The constructor ends in collapse, so the collapsed action already runs once while the
 * view is built, before any status listener can have been set.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.ui.detail.listener.OnActionListener;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A text shown in a few lines with an arrow that opens it in full and closes it again; the
 * listener is told the new state (collapsedStatus or expandedStatus).
 */
public class ShowAllView extends LinearLayout {

    /** Told the state the text is shown in after a toggle. */
    public interface OnStatusChangedListener {
        void onStatusChanged(int status);
    }

    /**
     * Collapsed text shows at most three lines; expand lifts the limit with Integer.MAX_VALUE.
     */
    static final int COLLAPSED_LINES = 3;
    final int collapsedStatus = 0;
    final int expandedStatus = 1;
    int status = collapsedStatus;
    OnStatusChangedListener listener;
    private final TextView textView;
    private final ImageView toggle;
    /**
     * Both action objects are built during field initialisation, before the constructor body runs,
     * and each holds this view.
     */
    private final OnActionListener collapsedAction = new ShowAllFirstCallback(this);
    private final OnActionListener expandedAction = new ShowAllSecondCallback(this);

    public ShowAllView(Context context) {
        super(context);
        inflate(context, R.layout.show_all_view, this);
        setOrientation(VERTICAL);
        textView = (TextView) findViewById(R.id.show_all_text);
        toggle = (ImageView) findViewById(R.id.show_all_image);
        toggle.setOnClickListener(new ShowAllToggleListener(this));
        collapse();
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public int getStatus() {
        return status;
    }

    void collapse() {
        textView.setMaxLines(COLLAPSED_LINES);
        toggle.setImageResource(R.drawable.detail_arrow_down);
        // status is stored before the action runs, so the action already sees the new state.
        status = collapsedStatus;
        collapsedAction.onAction();
    }

    void expand() {
        textView.setMaxLines(Integer.MAX_VALUE);
        toggle.setImageResource(R.drawable.detail_arrow_up);
        // Same order as in collapse: state first, then the action.
        status = expandedStatus;
        expandedAction.onAction();
    }
}
