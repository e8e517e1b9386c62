/*
 * A dialog whose content comes from getLayoutId, which a subclass may swap for another layout with
 * the same four ids. onCreate fills the views from args and sends both button clicks to onClick.
 * onClick dismisses the dialog first, then tells the listener which button was pressed.
 */
package com.zalnera.androidphone.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A confirm/cancel dialog configured from a Bundle: "title", "content", "extra_confirm_text",
 * "extra_cancel_text", "extra_touch_out_side" (touching outside closes it) and "cancel" (false hides
 * the cancel button). The listener may be null.
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {

    public interface OnCustomDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Never null once constructed, so onCreate can read keys without checking.
     */
    protected final Bundle args;
    protected final OnCustomDialogListener listener;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView confirmView;
    protected TextView cancelView;

    public SimpleDialog(Context context, OnCustomDialogListener listener, Bundle args) {
        super(context, R.style.Theme_NoTitleBarDialog);
        this.listener = listener;
        // A null Bundle becomes an empty one, so every key falls back to its default: no title,
        // empty content, the layout's button labels, the cancel button shown, and outside touch
        // closing the dialog.
        this.args = args == null ? new Bundle() : args;
    }

    /**
     * Subclasses override this to supply their own layout. It is read once, in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.simple_dialog_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleView = (TextView) findViewById(R.id.simple_dialog_title);
        contentView = (TextView) findViewById(R.id.simple_dialog_content);
        confirmView = (TextView) findViewById(R.id.simple_dialog_confirm);
        cancelView = (TextView) findViewById(R.id.simple_dialog_cancel);
        // The title is hidden when absent, but the content view always shows, even when empty.
        bind(titleView, args.getString("title"));
        contentView.setText(args.getString("content"));
        String confirm = args.getString("extra_confirm_text");
        // A missing or empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }
        String cancel = args.getString("extra_cancel_text");
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }
        // Both boolean keys default to true when they are missing.
        cancelView.setVisibility(args.getBoolean("cancel", true) ? View.VISIBLE : View.GONE);
        setCanceledOnTouchOutside(args.getBoolean("extra_touch_out_side", true));
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Sets the text and hides the view when the text is null or empty.
     */
    private static void bind(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any callback, including when there is no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than confirm counts as cancel. Only these two buttons are registered with
        // this listener.
        if (v == confirmView) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
