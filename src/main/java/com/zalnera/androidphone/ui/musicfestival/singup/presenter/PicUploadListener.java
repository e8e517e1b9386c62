/*
 * Applies avatar upload results to the form presenter's view and model, working directly on the
 * presenter's package-visible fields.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.presenter;

import android.text.TextUtils;

import com.zalnera.androidphone.ui.musicfestival.singup.model.request.UploadCallback;

class PicUploadListener implements UploadCallback {

    final SignUpFormPresenter presenter;

    PicUploadListener(SignUpFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUploadSuccess(String picUrl) {
        // An empty URL counts as neither success nor failure. The loading indicator stays, the
        // avatar stays unclickable, and the model keeps its previous picture URL.
        if (!TextUtils.isEmpty(picUrl)) {
            presenter.view.hideAvatarLoading();
            presenter.view.setAvatar(picUrl);
            presenter.view.setAvatarClickable(true);
            presenter.model.setPicUrl(picUrl);
        }
    }

    @Override
    public void onUploadError(int code, String resp) {
        presenter.view.hideAvatarLoading();
        presenter.view.setAvatarClickable(true);
        presenter.view.showMessage(3);
    }

    @Override
    public void onUploadCancel() {
        presenter.view.hideAvatarLoading();
    }
}
