/*
 * Extends the data-loading view contract with showing an editor and resetting step.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.view;

public interface EditView extends BaseView {

    void showEditor();

    void resetStep();
}
