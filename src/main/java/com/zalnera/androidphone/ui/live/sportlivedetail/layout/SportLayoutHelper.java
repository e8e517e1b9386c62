/*
 * A base dialog that adds itself to a static list when shown and removes itself when dismissed, so
 * the static reset and release can close every open dialog. The list is guarded by its own lock.
 * reset works on a copy because dismiss removes entries while the loop runs. A dialog found no
 * longer showing is dropped from the list without a dismiss call.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the sports page's dialogs. It keeps those that are showing, so that a change of
 * layout ({@link #reset}) or the page's end ({@link #release}) closes them all.
 */
public class SportLayoutHelper extends Dialog {

    /**
     * Static, so it keeps each registered dialog, and the context it holds, until the dialog is
     * dismissed or release clears the list.
     */
    private static final List<SportLayoutHelper> SHOWING = new ArrayList<SportLayoutHelper>();

    public SportLayoutHelper(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        synchronized (SHOWING) {
            if (!SHOWING.contains(this)) {
                SHOWING.add(this);
            }
        }
    }

    @Override
    public void dismiss() {
        synchronized (SHOWING) {
            SHOWING.remove(this);
        }
        super.dismiss();
    }

    /** Closes the dialogs that are showing. */
    public static void reset() {
        List<SportLayoutHelper> dialogs;
        synchronized (SHOWING) {
            dialogs = new ArrayList<SportLayoutHelper>(SHOWING);
        }
        for (SportLayoutHelper dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                synchronized (SHOWING) {
                    SHOWING.remove(dialog);
                }
            }
        }
    }

    /** The page ends: its dialogs close and none is kept. */
    public static void release() {
        reset();
        synchronized (SHOWING) {
            SHOWING.clear();
        }
    }
}
