/*
 * On construction, asks its view to load data; showProgress then opens the view's editor and
 * hideProgress resets the view's step.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.presenter;

import com.zalnera.androidphone.ui.musicfestival.singup.ui.view.EditView;

public class LoadingPresenter {

    private EditView view;

    public LoadingPresenter(EditView view) {
        this.view = view;
        this.view.loadData();
    }

    public void showProgress() {
        view.showEditor();
    }

    public void hideProgress() {
        view.resetStep();
    }
}
