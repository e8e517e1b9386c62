/*
 * Screen for binding a phone number: the user requests a verification code, enters it and presses
 * bind. A password row is added when the current login is third-party or IMEI based. sendCode
 * reads the trimmed number and runs a PhoneCodeTask with it and the given SendCodeTask. The
 * listeners and the BoundPhoneHandler in handler are built with this activity and work with its
 * fields. Back press returns RESULT_OK with done as "isDone".
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class BoundPhoneActivity extends BaseActivity {

	EditText phoneInput;
	EditText codeInput;
	EditText passwordInput = null;
	TextView getCodeView;
	ImageView passwordShow;

	/**
	 * Only the row's visibility depends on the login type; the field and the show/hide toggle are
	 * looked up and wired in both cases, so passwordInput is assigned even when the row is hidden.
	 */
	private void setupPasswordField() {
		/** 第三方或imei登录时需要用户输入密码 */
		if (AccountPreferences.isThirdPartOrImeiLogin(this)) {
			findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.password_layout).setVisibility(View.GONE);
		}
		passwordInput = (EditText) findViewById(R.id.password_field);
		passwordShow = (ImageView) findViewById(R.id.password_show);
		passwordShow.setOnClickListener(new BoundPasswordShowClickListener(this));
	}

	/**
	 * Blank input is dropped silently: "  " trims to "", TextUtils.isEmpty is true, and no task
	 * starts.
	 */
	final void sendCode(SendCodeTask sendTask) {
		String phone = phoneInput.getText().toString().trim();
		if (!TextUtils.isEmpty(phone)) {
			PhoneCodeTask task = new PhoneCodeTask(this, sendTask);
			task.execute(new String[] { phone });
		}
	}

	String pendingPhone;
	String pendingCode;

	boolean done = false;

	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("isDone", done);
		setResult(RESULT_OK, i);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bound_phone);
		phoneInput = (EditText) findViewById(R.id.input_phone);
		codeInput = (EditText) findViewById(R.id.input_code);
		getCodeView = (TextView) findViewById(R.id.get_code);
		getCodeView.setOnClickListener(getCodeListener);
		setupPasswordField();
		findViewById(R.id.btn_bd).setOnClickListener(new BindPhoneClickListener(this));
	}

	/**
	 * This is a field initializer, so it runs when the activity is constructed, before onCreate
	 * has looked up any views.
	 */
	private View.OnClickListener getCodeListener = new BoundGetCodeClickListener(this);

	Handler handler = new BoundPhoneHandler(this);
}
