/*
 * Receives the final sign-up outcome and hides the progress that submitIdCard showed. It then
 * either opens the finish page or maps the error code to a view message number.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.presenter;

import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SignUpCallback;

class SignUpListener implements SignUpCallback {

    final SignUpFormPresenter presenter;

    SignUpListener(SignUpFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSignUpFinish() {
        presenter.view.hideProgress();
        presenter.view.openFinishPage();
    }

    @Override
    public void onSignUpError(int errorCode) {

        presenter.view.hideProgress();

        // Code 0 comes from SignUpTask when the request fails, the reply cannot be parsed, or the
        // reply has no status; it shows message 2. Negative codes are the reply's status values,
        // and some share a message: -1 and -11 both show 17. Any unlisted code, such as -6, shows
        // 31.
        switch (errorCode) {
            case 0:
                presenter.view.showMessage(2);
                break;
            case -1:
                presenter.view.showMessage(17);
                break;
            case -2:
                presenter.view.showMessage(24);
                break;
            case -3:
                presenter.view.showMessage(10);
                break;
            case -4:
                presenter.view.showMessage(22);
                break;
            case -5:
                presenter.view.showMessage(25);
                break;
            case -7:
                presenter.view.showMessage(5);
                break;
            case -8:
                presenter.view.showMessage(26);
                break;
            case -9:
                presenter.view.showMessage(13);
                break;
            case -10:
                presenter.view.showMessage(27);
                break;
            case -11:
                presenter.view.showMessage(17);
                break;
            case -14:
                presenter.view.showMessage(16);
                break;
            case -15:
                presenter.view.showMessage(28);
                break;
            case -16:
                presenter.view.showMessage(4);
                break;
            case -21:
                presenter.view.showMessage(29);
                break;
            case -22:
                presenter.view.showMessage(30);
                break;
            default:
                presenter.view.showMessage(31);
                break;
        }
    }
}
