/*
 * Screen for filling in a new account's avatar, nickname, gender and birthday. onCreate reads
 * whether the flow came from the user info page, then finds the views and attaches click listeners
 * that open dialogs or start background work; saving profile fields and uploading a picked avatar
 * both go to ThreadPool. On finishing, the screen either returns RESULT_OK at once or first opens
 * PersonalDetailActivity and passes its OK result back.
 */
package com.zalnera.androidphone.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.BasePickViewActivity;
import com.zalnera.androidphone.ui.usercenter.DateSelectDialog;
import com.zalnera.androidphone.ui.usercenter.GenderSelectDialog;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;

public class RegisterInfoEditActivity extends BasePickViewActivity {

    private AsyncImageView avatarView = null;
    EditText nickNameEdit = null;
    TextView genderText = null;
    TextView birthdayText = null;
    private View finishText = null;
    View nickNameLayout = null;
    View nickNameInputLayout = null;
    TextView nickNameText = null;
    private View nickNameSaveView = null;

    /**
     * Set from the extra_go_to_user_info_page intent extra; it decides whether finishing goes
     * through PersonalDetailActivity.
     */
    private boolean fromUserInfoPage = false;

    /**
     * Handler bound to this activity, created with the field so that it exists before onCreate
     * runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new RegisterInfoEditHandler(this);

    /**
     * Queues a ModifyUserInfoTask with the two strings and the int; the call returns at once and
     * the update runs on the thread pool.
     */
    final void updateNickNameAndGender(String str, String str2, int i) {
        ThreadPool.add(new ModifyUserInfoTask(this, str, str2, i));
    }

    private void initViews() {
        this.avatarView = (AsyncImageView) findViewById(R.id.avatar_iv);
        // Starts with a built-in drawable as the circular avatar until loadAvatar sets one from
        // preferences.
        this.avatarView.setCircleImageUrl("drawable://2130837607");
        this.nickNameEdit = (EditText) findViewById(R.id.nick_name_et);
        this.genderText = (TextView) findViewById(R.id.gender_tv);
        this.birthdayText = (TextView) findViewById(R.id.birthday_tv);
        this.finishText = findViewById(R.id.finish_tv);
        this.nickNameText = (TextView) findViewById(R.id.nick_name_tv);
        this.nickNameSaveView = findViewById(R.id.nick_name_save);
        this.nickNameLayout = findViewById(R.id.layout_nick_name);
        this.nickNameInputLayout = findViewById(R.id.layout_nick_name_input);
    }

    /**
     * Must run after initViews because it uses the fields that method fills; the parent rows, not
     * the text views themselves, take the gender and birthday clicks.
     */
    private void bindListeners() {
        findViewById(R.id.register_info_skip).setOnClickListener(new SkipClickListener(this));
        this.avatarView.setOnClickListener(new AvatarClickListener(this));
        ((ViewGroup) this.genderText.getParent()).setOnClickListener(new GenderClickListener(this));
        ((ViewGroup) this.birthdayText.getParent()).setOnClickListener(new BirthdayClickListener(this));
        this.finishText.setOnClickListener(new FinishClickListener(this));
        this.nickNameLayout.setOnClickListener(new NickNameClickListener(this));
        this.nickNameSaveView.setOnClickListener(new NickNameSaveClickListener(this));
        // Listener on the progress overlay, which onPictureSelected makes visible while an avatar
        // upload runs.
        findViewById(R.id.progress_layout).setOnClickListener(new ProgressLayoutClickListener(this));
    }

    final void showGenderDialog() {
        GenderSelectDialog genderSelectDialog = new GenderSelectDialog(this);
        genderSelectDialog.setListener(new GenderSelectedListener(this));
        genderSelectDialog.show();
    }

    final void showBirthdayDialog() {
        DateSelectDialog dateSelectDialog = new DateSelectDialog(this);
        dateSelectDialog.setListener(new BirthdaySelectedListener(this));
        dateSelectDialog.show();
    }

    final void loadAvatar() {
        // Avatar status 0 shows the pending avatar URL; any other status uses the saved URL.
        if (AccountPreferences.getAvatarStatus(this) == 0) {
            this.avatarView.setCircleImageUrl(AccountPreferences.getPendingAvatarURL(this), R.drawable.avatar_online);
            return;
        }
        String avatarURL = AccountPreferences.getAvatarURL(this);
        // Skip the default placeholder face
        if (!TextUtils.isEmpty(avatarURL) && !"http://face.passport.example/ppface.jpg".equals(avatarURL)) {
            this.avatarView.setCircleImageUrl(avatarURL, R.drawable.avatar_online);
        }
    }

    final void finishEditing() {
        // From the user info page the activity stays open and waits for request 400, and
        // onActivityResult then finishes it.
        if (this.fromUserInfoPage) {
            startActivityForResult(new Intent(this, PersonalDetailActivity.class), 400);
            return;
        }
        // -1 is RESULT_OK.
        setResult(-1);
        finish();
    }

    @Override
    protected void onPictureSelected(File file) {
        // A null or missing file is ignored, and the overlay stays hidden.
        if (file != null && file.exists()) {
            findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
            ThreadPool.add(new AvatarUploadRunnable(this, file));
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only an OK result for request 400 finishes here; any other result from
        // PersonalDetailActivity returns to this screen.
        if (i == 400 && i2 == -1) {
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the nickname editor is open, with its display row GONE, back closes the editor
        // instead of leaving the screen.
        if (this.nickNameLayout.getVisibility() == View.GONE) {
            this.nickNameLayout.setVisibility(View.VISIBLE);
            this.nickNameInputLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_info_edit);
        this.fromUserInfoPage = getIntent().getBooleanExtra("extra_go_to_user_info_page", false);
        initViews();
        bindListeners();
    }
}
