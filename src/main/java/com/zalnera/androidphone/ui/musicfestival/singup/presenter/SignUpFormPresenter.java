/*
 * Drives a four-step team sign-up form: team info with an avatar, then members, then phone
 * verification, then the ID number and agreement before the final request. Each submit method
 * checks its input in a fixed order, shows the first failing message code through the view and
 * returns; otherwise it stores values in the model and moves the view on. Network calls go through
 * the model, using three listener objects that call back into this presenter's view and model
 * fields. The current step name lives in the view, and saveState and restoreState carry it and the
 * model fields through a Bundle.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.presenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.zalnera.androidphone.ui.musicfestival.singup.model.SignUpModel;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SignUpCallback;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SubmitCallback;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.UploadCallback;
import com.zalnera.androidphone.ui.musicfestival.singup.ui.view.SignUpFormView;

import java.io.File;

/**
 * Android MVP 模式
 */
public class SignUpFormPresenter {

    SignUpFormView view;
    SignUpModel model;

    /**
     * These initializers run before the constructor assigns view and model. That works because the
     * listeners read those fields only when a callback fires.
     */
    private UploadCallback uploadCallback = new PicUploadListener(this);
    private SubmitCallback submitCallback = new SubmitListener(this);
    private SignUpCallback signUpCallback = new SignUpListener(this);

    public SignUpFormPresenter(SignUpFormView view, SignUpModel model) {
        this.view = view;
        this.model = model;
        view.initViews();
    }

    public File saveBitmap(Bitmap bitmap) {
        return model.saveBitmap(bitmap);
    }

    public void showInitialStep() {
        view.showPickerDialog();
    }

    public void setPicUri(Uri uri) {
        view.cropImage(uri);
    }

    /**
     * Writes the current step and every model field under fixed keys. restoreState reads the same
     * keys, so a key renamed on only one side loses that value.
     */
    public void saveState(Bundle bundle) {

        if (bundle == null) return;

        bundle.putString("current_step", view.getCurrentStep());
        bundle.putString("picUrl", model.getPicUrl());
        bundle.putString("teamName", model.getTeamName());
        bundle.putString("slogan", model.getSlogan());
        bundle.putString("address", model.getAddress());
        bundle.putString("leaderName", model.getLeaderName());
        bundle.putString("memberName1", model.getMemberName1());
        bundle.putString("memberName2", model.getMemberName2());
        bundle.putString("memberName3", model.getMemberName3());
        bundle.putString("memberName4", model.getMemberName4());
        bundle.putBoolean("isPhoneChecked", model.isPhoneChecked());
        bundle.putString("phoneNum", model.getPhoneNum());
        bundle.putString("checkCode", model.getCheckCode());
        bundle.putBoolean("isProtocolChecked", model.isProtocolChecked());
        bundle.putString("paperNum", model.getPaperNum());

    }

    public void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public void uploadImage(File file, String fileName) {
        model.uploadPic(fileName, file, uploadCallback);
    }

    /**
     * An empty step returns before anything is touched. Otherwise the stored avatar and area are
     * re-applied first, and an unrecognised step name changes nothing else.
     */
    public void restoreStep(String step) {

        if (step == null || "".equals(step)) return;

        if (model.getPicUrl() != null && !"".equals(model.getPicUrl())) {
            view.setAvatar(model.getPicUrl());
        }

        if (model.getAddress() != null && !"".equals(model.getAddress())) {
            view.setArea(model.getAddress());
        }

        if ("step_one".equals(step)) {
            view.showStepOne();
            view.updateTitle();
        } else if ("step_two".equals(step)) {
            view.showStepTwo();
            view.updateTitle();
        } else if ("step_three".equals(step)) {
            // The countdown is not saved in the Bundle, so an unverified phone comes back as the
            // input screen with any countdown stopped.
            if (model.isPhoneChecked()) {
                view.showStepThree();
            } else {
                view.showPhoneInput();
                view.stopCountDown();
            }
            view.updateTitle();
        } else if ("step_four".equals(step)) {
            view.showStepFour();
            view.updateTitle();
        }
    }

    private boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 1; for example 12345678901 passes, while the
        // 10-digit 1234567890 fails.
        return phone != null && !"".equals(phone) && phone.matches("^1[0-9]{10}$");
    }

    /**
     * A phone that is already verified skips straight to step four with no request. Otherwise the
     * checks run in this order: login (1), phone present (9), phone format (10), code present
     * (18). The phone is stored before verifyPhone so that SubmitListener can show it masked.
     */
    public void submitPhoneCode(String phone, String code) {

        if (model.isPhoneChecked()) {
            view.showStepFour();
            view.updateTitle();
            return;
        }

        if (!model.isLoggedIn()) {
            view.showMessage(1);
            return;
        }

        if (phone == null || "".equals(phone)) {
            view.showMessage(9);
            return;
        }

        if (!isValidPhone(phone)) {
            view.showMessage(10);
            return;
        }

        if (code == null || "".equals(code)) {
            view.showMessage(18);
            return;
        }

        model.setPhoneNum(phone);
        model.setCheckCode(code);
        view.showProgress();
        model.verifyPhone(phone, code, submitCallback);

    }

    /**
     * An uploaded avatar is required first. Non-empty fields are then saved before the emptiness
     * checks, so partial input survives a failed submit. A slogan of, say, 9 characters shows
     * message 7, is not saved, and returns before the address is stored.
     */
    public void submitTeamInfo(String teamName, String slogan, String address) {

        String picUrl = model.getPicUrl();

        if (picUrl == null || "".equals(picUrl)) {
            view.showMessage(4);
            return;
        }

        if (teamName != null && !"".equals(teamName)) {
            model.setTeamName(teamName);
        }

        if (slogan != null && !"".equals(slogan)) {
            if (slogan.length() < 10) {
                view.showMessage(7);
                return;
            }
            model.setSlogan(slogan);
        }

        if (address != null && !"".equals(address)) {
            model.setAddress(address);
        }

        if (teamName == null || "".equals(teamName)) {
            view.showMessage(5);
            return;
        }

        if (slogan == null || "".equals(slogan)) {
            view.showMessage(6);
            return;
        }

        if (address == null || "".equals(address)) {
            view.showMessage(8);
            return;
        }

        view.showStepTwo();
        view.updateTitle();

    }

    public boolean isValidName(String name) {
        return name != null && !"".equals(name) && name.matches("^[\\u4E00-\\u9FA5}]{1,20}$");
    }

    /**
     * The leader must be present and pass isValidName. All four member slots are cleared first, so
     * the model ends up holding only the names that pass on this call. An invalid member shows
     * message 32 but does not stop the method.
     */
    public void submitMembers(String leader, String name1, String name2, String name3, String name4) {

        if (!model.isLoggedIn()) {
            view.showMessage(1);
            return;
        }

        if (leader == null || "".equals(leader)) {
            view.showMessage(19);
            return;
        }

        if (!isValidName(leader)) {
            view.showMessage(32);
            return;
        }

        model.setLeaderName(leader);
        model.setMemberName1(null);
        model.setMemberName2(null);
        model.setMemberName3(null);
        model.setMemberName4(null);
        int count = 1;

        if (name1 != null && !"".equals(name1)) {
            if (isValidName(name1)) {
                model.setMemberName1(name1);
                count++;
            } else {
                view.showMessage(32);
            }
        }

        if (name2 != null && !"".equals(name2)) {
            if (isValidName(name2)) {
                count++;
                model.setMemberName2(name2);
            } else {
                view.showMessage(32);
            }
        }

        if (name3 != null && !"".equals(name3)) {
            if (isValidName(name3)) {
                count++;
                model.setMemberName3(name3);
            } else {
                view.showMessage(32);
            }
        }

        if (name4 != null && !"".equals(name4)) {
            if (isValidName(name4)) {
                count++;
                model.setMemberName4(name4);
            } else {
                view.showMessage(32);
            }
        }

        // count starts at 1 for the leader. Leader plus one valid member gives 2 and passes;
        // leader with only invalid members stays at 1 and shows message 20.
        if (count < 2) {
            view.showMessage(20);
            return;
        }

        // A phone verified earlier skips the input screen and goes to step three with the masked
        // number.
        if (model.isPhoneChecked()) {
            view.showStepThree();
            view.updateTitle();
            view.showMaskedPhone(model.getPhoneNum());
        } else {
            view.showPhoneInput();
            view.updateTitle();
        }
    }

    /**
     * Clearing the flag makes the next submitPhoneCode send a new verifyPhone request instead of
     * jumping to step four.
     */
    public void resetPhoneCheck() {
        view.showPhoneInput();
        view.stopCountDown();
        model.setPhoneChecked(false);
    }

    public void setProtocolChecked(boolean isChecked) {
        model.setProtocolChecked(isChecked);
    }

    public void showUploadHint() {
        view.openAgreement();
    }

    /**
     * Requires login (1) and then open sign-up (2) before showing the avatar loading state and the
     * pick-way chooser. PicUploadListener later hides that loading state.
     */
    public void goNext() {
        if (!model.isLoggedIn()) {
            view.showMessage(1);
            return;
        }

        if (!model.isSignUpOpen()) {
            view.showMessage(2);
            return;
        }

        view.showAvatarLoading();
        view.showPickWay();
    }

    /**
     * The model must be filled before restoreStep, because restoreStep reads the picture URL,
     * address and phone flag from it. A missing boolean key reads as false.
     */
    public void restoreState(Bundle bundle) {
        if (bundle == null) return;

        String step = bundle.getString("current_step");
        model.setPicUrl(bundle.getString("picUrl"));
        model.setTeamName(bundle.getString("teamName"));
        model.setSlogan(bundle.getString("slogan"));
        model.setAddress(bundle.getString("address"));
        model.setLeaderName(bundle.getString("leaderName"));
        model.setMemberName1(bundle.getString("memberName1"));
        model.setMemberName2(bundle.getString("memberName2"));
        model.setMemberName3(bundle.getString("memberName3"));
        model.setMemberName4(bundle.getString("memberName4"));
        model.setPhoneChecked(bundle.getBoolean("isPhoneChecked"));
        model.setPhoneNum(bundle.getString("phoneNum"));
        model.setCheckCode(bundle.getString("checkCode"));
        model.setProtocolChecked(bundle.getBoolean("isProtocolChecked"));
        model.setPaperNum(bundle.getString("paperNum"));
        restoreStep(step);
    }

    /**
     * Uses the same login and phone checks as submitPhoneCode. The countdown starts before the
     * request, and SubmitListener stops it on an error reported with apiType 1.
     */
    public void sendVerifyCode(String phone) {

        if (!model.isLoggedIn()) {
            view.showMessage(1);
            return;
        }

        if (phone == null || "".equals(phone)) {
            view.showMessage(9);
            return;
        }

        if (!isValidPhone(phone)) {
            view.showMessage(10);
            return;
        }

        view.startCountDown();
        model.sendVerifyCode(phone, submitCallback);

    }

    public void dismissDialog() {
        view.dismissDialog();
    }

    /**
     * A non-empty ID is stored before it is validated, so it is kept in saved state even when
     * rejected. Checks run as present (21), length (22), agreement (23); only then is the final
     * sign-up sent with SignUpListener as the callback.
     */
    public void submitIdCard(String idCard) {

        if (!model.isLoggedIn()) {
            view.showMessage(1);
            return;
        }

        if (idCard != null && !"".equals(idCard)) {
            model.setPaperNum(idCard);
        }

        if (idCard == null || "".equals(idCard)) {
            view.showMessage(21);
            return;
        }

        if (!isValidIdCard(idCard)) {
            view.showMessage(22);
            return;
        }

        if (!model.isProtocolChecked()) {
            view.showMessage(23);
            return;
        }

        view.showProgress();
        model.signUp(model.getSignUpParams(), signUpCallback);
    }

    private boolean isValidIdCard(String idCard) {
        // Only the length is checked: any 15- or 18-character value passes, while a 16-character
        // value fails.
        return idCard != null && !"".equals(idCard) && (idCard.length() == 15 || idCard.length() == 18);
    }

    public void showResultPage() {
        view.pickFromGallery();
    }

    /**
     * Moves the view one step back and returns true. On step one or an unrecognised step name it
     * leaves the view unchanged and returns false.
     */
    public boolean navigateToCurrentStep() {

        boolean isNavigated = false;
        String step = view.getCurrentStep();

        if ("step_one".equals(step)) {
            // already on the first step, nothing to go back to
        } else if ("step_two".equals(step)) {
            view.showStepOne();
            view.updateTitle();
            isNavigated = true;
        } else if ("step_three".equals(step)) {
            view.showStepTwo();
            view.updateTitle();
            if (!model.isPhoneChecked()) {
                view.stopCountDown();
            }
            isNavigated = true;
        } else if ("step_four".equals(step)) {
            if (model.isPhoneChecked()) {
                view.showStepThree();
            } else {
                view.showPhoneInput();
            }
            view.updateTitle();
            isNavigated = true;
        }

        return isNavigated;
    }

}
