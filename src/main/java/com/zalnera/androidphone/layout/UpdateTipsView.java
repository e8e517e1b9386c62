/*
 * show makes the banner visible and schedules MSG_HIDE after SHOW_TIME through UpdateTipsHandler.
 * hide can be reached from that message, the close listener or the tap listener. It cancels the
 * pending message and starts a fade, which TipsHideAnimationListener finishes. updateListener is
 * package-visible so the tap listener can reach it.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The banner that tells of a new version: tapping it hides it and asks the listener to update;
 * the close button hides it; it hides by itself after a while (message 1).
 */
public class UpdateTipsView extends LinearLayout {

    public interface OnUpdateListener {
        void onUpdate();
    }

    static final int MSG_HIDE = 1;
    /**
     * In milliseconds, so the tips stay for eight seconds unless closed sooner.
     */
    static final long SHOW_TIME = 8000;

    final Handler handler = new UpdateTipsHandler(this);
    OnUpdateListener updateListener;
    private final TextView textView;

    public UpdateTipsView(Context context) {
        this(context, null);
    }

    public UpdateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.update_tips_layout, this);
        textView = (TextView) findViewById(R.id.tips_text);
        setOnClickListener(new UpdateTipsClickListener(this));
        findViewById(R.id.update_tips_close_button).setOnClickListener(new UpdateTipsCloseClickListener(this));
        // Starts hidden, and only show makes it visible.
        setVisibility(View.GONE);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    /** Shows the tips with the given text (the layout's text if empty), and hides them later. */
    public void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        setVisibility(View.VISIBLE);
        // Removing the old message first restarts the countdown. Without it, a second show would
        // be cut short by the first show's message.
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, SHOW_TIME);
    }

    /** Fades the tips out; they are GONE when the animation ends. */
    public void hide() {
        handler.removeMessages(MSG_HIDE);
        // A view that is already not visible gets no animation, so repeated hide calls do nothing
        // more.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = new AlphaAnimation(1f, 0f);
        // A 300 ms fade from full opacity to none.
        animation.setDuration(300);
        animation.setAnimationListener(new TipsHideAnimationListener(this, this));
        startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending hide, so the handler does not call back into a view that has left the
        // window.
        handler.removeMessages(MSG_HIDE);
        super.onDetachedFromWindow();
    }
}
