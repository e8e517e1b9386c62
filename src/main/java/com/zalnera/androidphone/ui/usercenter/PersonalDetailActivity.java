/*
 * Shows the avatar, nickname, gender and birthday read from AccountPreferences, and reads them
 * again when the editor returns RESULT_OK. A tap on the info area starts RegisterInfoEditActivity
 * for a result. A tap on the logout button calls Account.logout with this activity as its
 * listener, and onLogout finishes the page.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.LogoutListener;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.login.RegisterInfoEditActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The user's profile page (opened from the user centre's links and after the profile is edited):
 * the avatar, nickname, gender and birthday that the profile editor keeps; a tap on them opens the
 * editor and shows what it saved, and the logout button signs out. It closes with RESULT_OK.
 */
public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener, LogoutListener {
    private static final int REQUEST_EDIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_detail_activity);
        // Set before anything else, so the page reports RESULT_OK however it closes.
        setResult(RESULT_OK);
        findViewById(R.id.personal_info).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        showDetails();
    }

    private void showDetails() {
        ((AsyncImageView) findViewById(R.id.avatar_iv)).setCircleImageUrl(AccountPreferences.getAvatarURL(this), R.drawable.avatar_online);
        ((TextView) findViewById(R.id.nick_name_tv)).setText(AccountPreferences.getNickName(this));
        String[] genders = getResources().getStringArray(R.array.genders);
        // A code outside 1 to length-1 shows the first label. Code 2 shows genders[2], while 0, -1
        // or 7 all show genders[0].
        int gender = AccountPreferences.getGender(this);
        ((TextView) findViewById(R.id.gender_tv)).setText(genders[gender > 0 && gender < genders.length ? gender : 0]);
        ((TextView) findViewById(R.id.birthday_tv)).setText(AccountPreferences.getBirthday(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.personal_info) {
            startActivityForResult(new Intent(this, RegisterInfoEditActivity.class), REQUEST_EDIT);
        } else {
            Account.logout(this, this);
        }
    }

    @Override
    public void onLogout() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save in the editor redraws the page; a cancel keeps the values already shown.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            showDetails();
        }
    }
}
