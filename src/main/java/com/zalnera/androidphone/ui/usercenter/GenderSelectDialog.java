/*
 * Shows three options whose labels come from the genders array at positions 0, 1 and 2. It reports
 * the tapped option's label and position to the listener, then dismisses. genderOf maps a shown
 * label back to its position.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Picks a gender: secret, male or female (codes 0, 1, 2, labels from R.array.genders);
 * picking one tells the listener and closes.
 */
public class GenderSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * An option's position in this array is its gender code. The order must match R.array.genders,
     * which needs at least three entries.
     */
    private static final int[] OPTION_IDS = {R.id.gender_secret, R.id.gender_male, R.id.gender_female};
    private GenderSelectListener listener;

    public GenderSelectDialog(Context context) {
        super(context, R.style.Theme_NoTitleBarDialog);
    }

    /** The code of a gender label, -1 for text that is no gender (nothing picked yet). */
    public static int genderOf(Context context, CharSequence label) {
        String[] labels = context.getResources().getStringArray(R.array.genders);
        for (int i = 0; i < labels.length; i++) {
            // contentEquals compares only the text, so a styled CharSequence read from a TextView
            // still matches the plain label.
            if (labels[i].contentEquals(label)) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gender_select_dialog);
        String[] labels = getContext().getResources().getStringArray(R.array.genders);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            ((TextView) findViewById(OPTION_IDS[i])).setText(labels[i]);
            findViewById(OPTION_IDS[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        String[] labels = getContext().getResources().getStringArray(R.array.genders);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            // A tap with no listener set still dismisses the dialog.
            if (OPTION_IDS[i] == v.getId() && listener != null) {
                listener.onGenderSelected(labels[i], i);
            }
        }
        dismiss();
    }
}
