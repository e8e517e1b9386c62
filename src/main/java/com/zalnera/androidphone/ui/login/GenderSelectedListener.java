/*
 * Shows a gender chosen in a selector on the edit screen's gender field. The label text is always
 * set, and a trailing icon is added for male or female.
 */
package com.zalnera.androidphone.ui.login;

import com.zalnera.androidphone.ui.usercenter.GenderSelectListener;
import com.zalnera.hebdai.xkj.androidphone.R;

class GenderSelectedListener implements GenderSelectListener {
    final RegisterInfoEditActivity activity;

    GenderSelectedListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onGenderSelected(String genderStr, int gender) {
        this.activity.genderText.setText(genderStr);
        // Code 0 clears all compound drawables, 1 puts the male icon on the right, and 2 the
        // female icon. Any other value leaves the previous icon in place.
        switch (gender) {
            case 0:
                this.activity.genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return;
            case 1:
                this.activity.genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male, 0);
                return;
            case 2:
                this.activity.genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female, 0);
                return;
            default:
                return;
        }
    }
}
