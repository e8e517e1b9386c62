/*
 * Keeps the sign-up form's values in memory and passes each network step to a helper. The picture
 * goes to AvatarUploader, the phone check to RegisterApi and the final request to SignUpRequester.
 * Fields are set one at a time as the form is filled. getSignUpParams turns whatever they hold at
 * that moment, nulls included, into the request bundle through SingUpApi. The model enforces no
 * order between upload, check and sign-up.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.musicfestival.singup.model.api.SingUpApi;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.AvatarUploader;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.RegisterApi;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SignUpCallback;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SignUpRequester;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SubmitCallback;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.UploadCallback;

import java.io.File;

/**
 * The sign-up form as filled so far (team, members, phone and its check, ID number, agreement),
 * and the requests that go with it: the team picture's upload, the phone check and the sign-up.
 */
public class SignUpModel {

    /**
     * The helpers come from the caller. The model has no context of its own and borrows
     * signUpRequester's wherever one is needed.
     */
    private final SingUpApi api;
    private final AvatarUploader avatarUploader;
    private final RegisterApi registerApi;
    private final SignUpRequester signUpRequester;

    /**
     * The picture's address from a finished upload; it stays null until set.
     */
    private String picUrl;
    private String teamName;
    private String slogan;
    private String address;
    private String leaderName;
    /**
     * Four member slots; getSignUpParams leaves null or empty ones out of the request.
     */
    private String memberName1;
    private String memberName2;
    private String memberName3;
    private String memberName4;
    /**
     * Only stored here; getSignUpParams and signUp never read it.
     */
    private boolean phoneChecked;
    private String phoneNum;
    private String checkCode;
    /**
     * Like phoneChecked, this is not part of the request bundle.
     */
    private boolean protocolChecked;
    /**
     * Goes out as the "idcard" field.
     */
    private String paperNum;

    public SignUpModel(SingUpApi api, AvatarUploader avatarUploader, RegisterApi registerApi,
            SignUpRequester signUpRequester) {
        this.api = api;
        this.avatarUploader = avatarUploader;
        this.registerApi = registerApi;
        this.signUpRequester = signUpRequester;
    }

    public boolean isLoggedIn() {
        // Read from account preferences on every call, so a login made elsewhere shows at once.
        return AccountPreferences.getLogin(signUpRequester.getContext());
    }

    /**
     * The sign-up server can be reached; it alone knows the festival's dates, and answers the
     * sign-up with its own status once sign-up has ended.
     */
    public boolean isSignUpOpen() {
        // The result depends only on whether a network is present at the moment of the call.
        return NetworkUtils.isNetworkAvailable(signUpRequester.getContext());
    }

    public File saveBitmap(Bitmap bitmap) {
        // Returns null when there is no bitmap or the file can't be written.
        return avatarUploader.saveBitmap(bitmap);
    }

    public void uploadPic(String fileName, File file, UploadCallback callback) {
        // A missing file gives onUploadCancel at once on the calling thread. Otherwise the
        // callback is answered later on the main thread.
        avatarUploader.uploadPic(fileName, file, callback);
    }

    public void sendVerifyCode(String phone, SubmitCallback callback) {
        // Each call starts its own request, and the callback hears back on the main thread.
        registerApi.sendVerifyCode(phone, callback);
    }

    public void verifyPhone(String phone, String code, SubmitCallback callback) {
        // The phone and the code typed in go together in one request.
        registerApi.verifyPhone(phone, code, callback);
    }

    public void signUp(Bundle params, SignUpCallback callback) {
        // Sends the bundle as given; it need not come from getSignUpParams.
        signUpRequester.startSignUp(params, callback);
    }

    public Bundle getSignUpParams() {
        // Members go as a four-item array in slot order. For example, members A, null, C and ""
        // send only member1 A and member3 C. phoneChecked and protocolChecked are not sent.
        return api.buildSignUpParams(picUrl, teamName, slogan, address, leaderName,
                new String[] {memberName1, memberName2, memberName3, memberName4}, phoneNum, checkCode, paperNum);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        // Should hold the address from a successful picture upload, since it is sent as the "pic"
        // field.
        this.picUrl = picUrl;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getMemberName1() {
        return memberName1;
    }

    public void setMemberName1(String memberName1) {
        this.memberName1 = memberName1;
    }

    public String getMemberName2() {
        return memberName2;
    }

    public void setMemberName2(String memberName2) {
        this.memberName2 = memberName2;
    }

    public String getMemberName3() {
        return memberName3;
    }

    public void setMemberName3(String memberName3) {
        this.memberName3 = memberName3;
    }

    public String getMemberName4() {
        return memberName4;
    }

    public void setMemberName4(String memberName4) {
        this.memberName4 = memberName4;
    }

    public boolean isPhoneChecked() {
        return phoneChecked;
    }

    public void setPhoneChecked(boolean phoneChecked) {
        // Set by the caller after the phone check answers; nothing here sets it.
        this.phoneChecked = phoneChecked;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        // Sent as the code field beside the phone.
        this.checkCode = checkCode;
    }

    public boolean isProtocolChecked() {
        return protocolChecked;
    }

    public void setProtocolChecked(boolean protocolChecked) {
        // Kept only for the caller to check before signing up.
        this.protocolChecked = protocolChecked;
    }

    public String getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(String paperNum) {
        this.paperNum = paperNum;
    }
}
