/*
 * Receives the picked gender's label and code from GenderSelectDialog.
 */
package com.zalnera.androidphone.ui.usercenter;

/** Told the gender picked in a GenderSelectDialog: its label and its code (0 secret, 1 male, 2 female). */
public interface GenderSelectListener {
    void onGenderSelected(String genderStr, int gender);
}
