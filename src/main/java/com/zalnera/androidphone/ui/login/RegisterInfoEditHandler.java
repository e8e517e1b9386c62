/*
 * Applies the results of profile-edit and avatar work on the edit screen's handler thread. It
 * always hides the progress overlay first, then acts on the message code. 258 toasts a failure
 * text, and 259 saves the updated profile and closes editing. 32 saves the user info after an
 * avatar change and reloads the avatar, and 33 only toasts. Unlike RegisterHandler, it holds the
 * screen strongly and does not check whether it is finishing.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class RegisterInfoEditHandler extends Handler {
    final RegisterInfoEditActivity activity;

    RegisterInfoEditHandler(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    public void handleMessage(Message msg) {
        this.activity.findViewById(R.id.progress_layout).setVisibility(8);
        UserInfo userInfo;
        switch (msg.what) {
            case 258:
                ToastUtil.showShortMsg(this.activity.getApplicationContext(), msg.obj + "");
                return;
            case 259:
                // The UserInfo is optional: without it nothing is saved, but finishEditing still
                // runs. Birthday and gender are also stored in preferences, with gender parsed
                // from its string. A non-empty nickname sets the nickname-toast flag.
                if (msg.obj != null && msg.obj instanceof UserInfo) {
                    userInfo = (UserInfo) msg.obj;
                    Account.saveUserInfo(this.activity.getApplicationContext(), userInfo);
                    if (!TextUtils.isEmpty(userInfo.nickname)) {
                        AccountPreferences.setShowNickNameToast(this.activity, true);
                    }
                    if (!TextUtils.isEmpty(userInfo.birthday)) {
                        AccountPreferences.putBirthday(this.activity.getApplicationContext(), userInfo.birthday);
                    }
                    if (!TextUtils.isEmpty(userInfo.gender)) {
                        AccountPreferences.putGender(this.activity.getApplicationContext(), ParseUtil.parseInt(userInfo.gender));
                    }
                }
                this.activity.finishEditing();
                return;
            case 32:
                // Code 32 sets the avatar-toast flag and reloads the avatar even when no UserInfo
                // came with the message.
                if (msg.obj != null && msg.obj instanceof UserInfo) {
                    userInfo = (UserInfo) msg.obj;
                    Account.saveUserInfo(this.activity.getApplicationContext(), userInfo);
                }
                AccountPreferences.setShowAvatarToast(this.activity, true);
                this.activity.loadAvatar();
                ToastUtil.showShortMsg(this.activity, (int) R.string.modify_avatar_successful);
                return;
            case 33:
                // Code 33 shows the same success text as 32, without saving or reloading anything.
                ToastUtil.showShortMsg(this.activity, (int) R.string.modify_avatar_successful);
                return;
            default:
                return;
        }
    }
}
