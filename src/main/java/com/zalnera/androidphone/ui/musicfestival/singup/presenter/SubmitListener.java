/*
 * Handles the results of the phone code requests that the presenter sends through the model. On
 * success the phone is marked verified and the view advances to step four with the masked number.
 * Errors are mapped to view message numbers separately for each apiType.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.presenter;

import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SubmitCallback;

class SubmitListener implements SubmitCallback {

    final SignUpFormPresenter presenter;

    SubmitListener(SignUpFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubmitSuccess() {
        // The flag is set first so that later calls to submitPhoneCode, submitMembers and
        // restoreStep treat the phone as verified and skip the input screen.
        presenter.model.setPhoneChecked(true);
        presenter.view.showMessage(12);
        presenter.view.hideProgress();
        presenter.view.showStepFour();
        presenter.view.updateTitle();
        presenter.view.showMaskedPhone(presenter.model.getPhoneNum());
    }

    @Override
    public void onSubmitError(int apiType, int errorCode) {
        // Errors with apiType 1 also stop the countdown that sendVerifyCode started. The same code
        // maps differently per type: -4 shows 14 for type 1 but 13 for type 2. Any other apiType
        // shows nothing.
        if (apiType == 1) {

            presenter.view.stopCountDown();

            switch (errorCode) {
                case 0:
                    presenter.view.showMessage(2);
                    break;
                case -1:
                    presenter.view.showMessage(9);
                    break;
                case -2:
                    presenter.view.showMessage(13);
                    break;
                case -4:
                    presenter.view.showMessage(14);
                    break;
                default:
                    presenter.view.showMessage(15);
                    break;
            }
        } else if (apiType == 2) {

            switch (errorCode) {
                case 0:
                    presenter.view.showMessage(2);
                    break;
                case -3:
                    presenter.view.showMessage(16);
                    break;
                case -4:
                    presenter.view.showMessage(13);
                    break;
                default:
                    presenter.view.showMessage(17);
                    break;
            }
        }
    }

    @Override
    public void onSubmitCancel() {
        presenter.view.showMessage(11);
    }

    /**
     * onSubmitError never hides progress itself, so the progress shown by submitPhoneCode is
     * hidden only here or in onSubmitSuccess.
     */
    @Override
    public void onSubmitComplete() {
        presenter.view.hideProgress();
    }
}
