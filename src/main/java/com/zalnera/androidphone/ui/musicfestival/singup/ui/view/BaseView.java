/*
 * Minimal view contract whose implementer loads its data on request.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.view;

public interface BaseView {

    void loadData();
}
