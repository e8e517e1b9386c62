/*
 * Popup that previews a pressed emotion in a fixed 64 dp square. setAnchorView() copies the
 * pressed image into the preview, and show() places it over that view; show() does nothing once
 * the fragment has left its activity or the view is detached.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The enlarged look of a pressed emotion, shown over the view it was pressed on while the finger
 * stays down.
 */
class CommentDialog extends PopupWindow {
    final FestivalCommentFragment fragment;
    private final ImageView preview;
    private View anchorView;

    CommentDialog(FestivalCommentFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 64 dp in pixels, e.g. 128 at density 2.0, used for both width and height.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        setContentView(preview);
        setWidth(size);
        setHeight(size);
    }

    void setAnchorView(View view) {
        anchorView = view;
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        Drawable.ConstantState state = drawable == null ? null : drawable.getConstantState();
        // A fresh drawable from the constant state keeps the preview from sharing state with the
        // pressed view; without one the same drawable is shared, and a view that is not an
        // ImageView leaves the preview empty.
        preview.setImageDrawable(state == null ? drawable : state.newDrawable());
    }

    /** Centred above the pressed view; nothing shows before a view is set or once the page is gone. */
    void show() {
        if (anchorView == null || anchorView.getWindowToken() == null || fragment.getActivity() == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // x centres the popup on the view, e.g. a 100 px view and a 128 px popup give an offset of
        // -14; y puts the popup's bottom on the view's top.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + (anchorView.getWidth() - getWidth()) / 2,
                location[1] - getHeight());
    }
}
