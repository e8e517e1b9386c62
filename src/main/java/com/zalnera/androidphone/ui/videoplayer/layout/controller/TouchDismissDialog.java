/*
 * The quality dialog uses this subclass to close on a tap that ends outside its option area.
 * Touches are first dispatched as usual, and dismissal is decided on ACTION_UP. It reads views
 * through the panel's qualityDialog, so this instance must be that dialog, as created in
 * showQualityDialog.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

class TouchDismissDialog extends ControllerDialog {
    private final PlayerControlPanel panel2;

    TouchDismissDialog(PlayerControlPanel panel, Context context) {
        super(panel, context);
        panel2 = panel;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The default dispatch always runs first, and its result is returned whether or not the
        // dialog is dismissed.
        boolean boo = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Rect r = new Rect();
            View vipLayout = panel2.qualityDialog.findViewById(R.id.vip_layout);
            View contentLayout = panel2.qualityDialog.findViewById(R.id.dialog_content);
            // Taps that end inside a visible vip panel, purchase panel or ad row keep the dialog
            // open.
            if (vipLayout.getVisibility() == View.VISIBLE) {
                vipLayout.getGlobalVisibleRect(r);
                if (r.contains((int) ev.getX(), (int) ev.getY())) {
                    return boo;
                }
            }
            View dubiLayout = panel2.qualityDialog.findViewById(R.id.dubi_layout);
            if (dubiLayout.getVisibility() == View.VISIBLE) {
                dubiLayout.getGlobalVisibleRect(r);
                if (r.contains((int) ev.getX(), (int) ev.getY())) {
                    return boo;
                }
            }

            View layout = panel2.qualityDialog.findViewById(R.id.ft_5layout);
            if (layout.getVisibility() == View.VISIBLE) {
                layout.getGlobalVisibleRect(r);
                if (r.contains((int) ev.getX(), (int) ev.getY())) {
                    return boo;
                }
            }

            // The kept band runs from the content's top to y3, the content top plus the line's top
            // plus the scroll view's top. For example, tops of 100, 40 and 10 give y3 = 150: a tap
            // ending at y 120 keeps the dialog open, while y 80 or y 200 dismisses it.
            int y2 = (int) ev.getY();
            View horizontalLine = findViewById(R.id.line);
            View horizontalScrollview = findViewById(R.id.horizontal_scroll_view);

            int scrollTop = contentLayout.getTop();
            int layoutTop = contentLayout.getTop();
            int y3 = layoutTop + horizontalLine.getTop() + horizontalScrollview.getTop();

            if (scrollTop > y2 || y3 < y2) {
                dismiss();
            }
        }
        return boo;
    }
}
