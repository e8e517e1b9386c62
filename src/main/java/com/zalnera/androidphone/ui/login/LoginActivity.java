/*
 * Login screen offering typed credentials, QQ, Sina and WeChat buttons, and an mvip entry.
 * onCreate builds the views, binds the listeners and may start an automatic login. doLogin runs a
 * PassportExLoginTask for the typed username and password, or a ThirdPartyLoginTask for the saved
 * user id and token. Both tasks report to onResult through LoginCallback. On success, onResult
 * starts the sync services, refreshes the danmu cache and finishes with code 0 and the user
 * object. On failure it only shows a toast, and PPKeyboardActivity supplies the custom keyboard
 * and scrolling.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.sync.SyncAdapterService;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.TextWidgetUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.danmu.DanmuCache;
import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.ui.mvip.MvipLoginTask;
import com.zalnera.androidphone.ui.mvip.MvipManager;
import com.zalnera.hebdai.xkj.androidphone.R;

public class LoginActivity extends PPKeyboardActivity implements LoginCallback<UserInfo> {

	public static final String TAG = LoginActivity.class.getSimpleName();

	AutoCompleteTextView usernameInput;
	EditText passwordField;
	ImageView passwordShow;

	/**
	 * The result code is RESULT_OK in every case; outcome travels in the three extras, and
	 * onResult passes 0 as the error code on success.
	 */
	void finishWithResult(int errCode, String errorMessage, UserInfo userInfo) {
		Intent i = new Intent();
		i.putExtra("auth_result_error_code", errCode);
		i.putExtra("auth_result_error_msg", errorMessage);
		i.putExtra("auth_result_user_obj", userInfo);
		setResult(RESULT_OK, i);
		finish();
	}

	private Button loginButton;
	private View registerButton;
	private View progressLayout;

	private PassportExLoginTask loginTask;

	void doLogin(boolean isThirdPart) {
		if (!isThirdPart) {
			String username = TextWidgetUtils.getText(usernameInput);
			String password = TextWidgetUtils.getText(passwordField);
			if (validateInput(username, password)) {
				hideKeyboard();
				// At most one password login runs at a time: a new task starts only when none
				// exists yet or the last one is no longer RUNNING. A task that is still PENDING
				// also lets a new one start.
				if (loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING) {
					showProgress(true, "正在登录...");
					loginTask = new PassportExLoginTask(this, username, password, this);
					// The task runs on the shared thread pool instead of AsyncTask's default
					// serial executor, so it does not wait behind other queued tasks.
					loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}else{
			// The saved username is used as the user id. If it or the saved token is empty,
			// nothing happens and no progress is shown.
			String userId = AccountPreferences.getUsername(this);
			String loginToken = AccountPreferences.getLoginToken(this);
			if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(loginToken)){
				showProgress(true, "正在登录...");
				ThirdPartyLoginTask task = new ThirdPartyLoginTask(this, userId, loginToken, this);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	void showProgress(boolean show, String message) {
		// This is skipped when the layout is absent or the activity is finishing. The message text
		// is set even when hiding, and onResult passes "".
		if (progressLayout != null && !isFinishing()) {
			progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
			TextView tv = (TextView) progressLayout.findViewById(R.id.app_progress_text);
			tv.setText(message);
			tv.setTextColor(Color.WHITE);
		}
	}

	/**
	 * The username is checked first, so when both fields are empty only the username gets the red
	 * hint. The method returns true only when both are non-empty.
	 */
	private boolean validateInput(String username, String password) {
		boolean retCode = false;
		if (TextUtils.isEmpty(username)) {
			usernameInput.setHint(getString(R.string.login_username_hint));
			usernameInput.setHintTextColor(Color.parseColor("#FF2525"));
		} else if (TextUtils.isEmpty(password)) {
			passwordField.setHint(getString(R.string.login_password_hint));
			passwordField.setHintTextColor(Color.parseColor("#FF2525"));
		} else {
			retCode = true;
		}
		return retCode;
	}

	private void initViews() {
		usernameInput = (AutoCompleteTextView) findViewById(R.id.username_field);
		usernameInput.setAdapter(new EmailAutoInputAdapter(this));
		passwordField = (EditText) findViewById(R.id.password_field);
		// Both fields are bound to the custom keyboard; the scroll view id is passed so the base
		// class can scroll the form.
		setupKeyboard(R.id.keyboardWrapper, R.id.login_scrollView, usernameInput, passwordField);
		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = findViewById(R.id.registry_btn);
		progressLayout = findViewById(R.id.progress_layout);

		usernameInput.setText(AccountPreferences.getUsername(this));
		if(!TextUtils.isEmpty(usernameInput.getText())){
			// Any exception from moving the cursor to the end of the text is swallowed, so view
			// setup goes on.
			try{
				usernameInput.setSelection(usernameInput.getText().length());
			}catch(Exception e){

			}
		}
		// For a third-party login with a saved username, the field gets a fixed eight-character
		// string instead of a stored password. Otherwise the saved password is filled in.
		if(AccountPreferences.isThirdPartLogin(this) && !TextUtils.isEmpty(usernameInput.getText().toString().trim())){
			passwordField.setText("xxxxxxxx");
		}else{
			passwordField.setText(AccountPreferences.getPassword(this));
		}
		
		View usernameClear = findViewById(R.id.username_clear);
		View passwordClear = findViewById(R.id.password_clear);

		// This sets the clear button's initial visibility only; later edits are handled by the
		// ClearButtonWatcher attached below.
		if(usernameInput.getText().length() > 0){
			usernameClear.setVisibility(View.VISIBLE);
		}

		usernameClear.setOnClickListener(new UsernameClearClickListener(this));
		passwordClear.setOnClickListener(new ClearInputClickListener(this));
		passwordShow = (ImageView) findViewById(R.id.password_show);
		passwordShow.setOnClickListener(new TogglePasswordVisibilityListener(this));

		usernameInput.addTextChangedListener(new ClearButtonWatcher(usernameClear));
		passwordField.addTextChangedListener(new ClearButtonWatcher(passwordClear));

		findViewById(R.id.login_close).setOnClickListener(new FinishActivityClickListener(this));

		// This must run before bindListeners, which sets click listeners on mvipCover and
		// mvipLayout, the views initMvip looks up.
		initMvip();
	}

	private void initMvip() {
		mvipCover = findViewById(R.id.mvip_login_cover);
		mvipLayout = findViewById(R.id.login_mvip);
		// The mvip entry is made visible when the account already has mvip or the app channel is
		// an mvip channel; otherwise it keeps its layout visibility.
		if (AccountPreferences.hasGotMVip(this) || MvipManager.isMvipChannel((Context) this)) {
			mvipLayout.setVisibility(View.VISIBLE);
		}
		MvipManager.showLoginCover(this, mvipCover);
	}

	private void bindListeners() {

		mvipCover.setOnClickListener(new HideViewClickListener(this));
		mvipLayout.setOnClickListener(new MvipLoginClickListener(this));

		progressLayout.setOnTouchListener(new ProgressTouchListener(this));

		findViewById(R.id.forget_password_button).setOnClickListener(new OpenPasswordPageClickListener(this));

		loginButton.setOnClickListener(new ThirdPartLoginCheckListener(this));

		// One callback object is shared by the QQ, Sina and WeChat buttons.
		ThirdPartyLoginCallback prov = new ThirdPartyLoginCallback(this);

		findViewById(R.id.login_qq).setOnClickListener(new LoginQqClickListener(this, prov));

		findViewById(R.id.login_sina).setOnClickListener(new LoginSinaClickListener(this, prov));

		findViewById(R.id.login_wx).setOnClickListener(new LoginWxClickListener(this, prov));

		registerButton.setOnClickListener(new RegisterEntryClickListener(this));

	}

	/**
	 * 启动登录后的同步服务
	 */
	final void startServices() {
		// 同步数据 SyncAdapterService
		Intent i = new Intent(this, SyncAdapterService.class);
		// The username is read from preferences when this call is made, not taken from the typed
		// field.
		i.putExtra("user", AccountPreferences.getUsername(this));
		startService(i);

		// WAYService
		i = new Intent(this, WAYService.class);
		i.putExtra("devicetype", "aphone"); // 设备参数
		i.setAction("get");
		startService(i);

	}

	/**
	 * This uses the same one-at-a-time guard as doLogin, but for the mvip task. It reports through
	 * a LoginResultCallback built on this activity, not directly to onResult.
	 */
	protected void startThirdPartLogin() {
		if (thirdPartLoginTask == null || thirdPartLoginTask.getStatus() != AsyncTask.Status.RUNNING) {
			showProgress(true, "正在登录...");
			thirdPartLoginTask = new MvipLoginTask(this, new LoginResultCallback(this));
			thirdPartLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private MvipLoginTask thirdPartLoginTask;
	View mvipCover;
	private View mvipLayout;

	com.zalnera.androidphone.ui.login.thirdparty.WeixinLoginHelper weixinLoginHelper;

	/**
	 * Touching outside does not dismiss this dialog; the confirm button shows the retry text and
	 * is handled by MvipRetryDialogListener.
	 */
	protected void showMvipRetryDialog(String msg) {
		Bundle b = new Bundle();
		b.putBoolean("extra_touch_out_side", false);
		b.putString("extra_confirm_text", getString(R.string.mvip_login_retry));
		b.putString("content", msg);
		SimpleDialog dialog = new SimpleDialog(this, new MvipRetryDialogListener(this), b);
		dialog.show();
	}

	com.zalnera.androidphone.ui.login.thirdparty.SinaLoginHelper sinaLoginHelper;
	com.zalnera.androidphone.ui.login.thirdparty.QqLoginHelper qqLoginHelper;

	@Override
	protected int getScrollOffset() {
		View button = findViewById(R.id.forget_password_button);
		// The result is the button's top minus (root height minus 0.427 × screen width),
		// truncated. Example: top 900, root 1600, width 1080 gives 1080 × 0.427 = 461.16, then
		// 1138.84 truncated to 1138, then 900 − 1138 = −238.
		return button.getTop() - (int) (findViewById(R.id.login_root_view).getHeight() - DisplayUtil.screenWidthPx(this) * 0.427f);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 32973 calls super and is forwarded to the Sina helper; other request codes
		// skip super entirely.
		if (requestCode == 32973) {
			super.onActivityResult(requestCode, resultCode, data);
			if (sinaLoginHelper != null) {
				sinaLoginHelper.handleActivityResult(requestCode, resultCode, data);
			}
		}else if(requestCode == 16 && resultCode == RESULT_OK && data.getBooleanExtra("FAST_PREF", false)){
			String fastUsername = AccountPreferences.getUsername(this);
			String fastPassword = AccountPreferences.getPassword(this);
			if(!TextUtils.isEmpty(fastUsername) && !TextUtils.isEmpty(fastPassword)){
				usernameInput.setText(fastUsername);
				passwordField.setText(fastPassword);
				doLogin(false);
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		bindListeners();

		// Auto-login needs both stored login info and the auto-login preference; the stored login
		// type picks the third-party or password branch.
		if (Account.hasLoginInfo(this) && AccountPreferences.getAutoLogin(this)) {
			doLogin(AccountPreferences.isThirdPartLogin(this));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the saved field text replaces the values initViews loaded
		// from preferences.
		usernameInput.setText(savedInstanceState.getString("USERNAME_PREF"));
		passwordField.setText(savedInstanceState.getString("PASSWORD_PREF"));
	}

	@Override
	public void onResult(boolean success, String message, UserInfo obj) {
		showProgress(false, "");
		// Success needs both the flag and a non-null user; success=true with a null user falls
		// through to the toast.
		if (success && obj != null) {

			this.startServices();

			DanmuCache.getInstance(this).refresh();

			LogUtils.info("login success->");
			finishWithResult(0, message, obj);
		} else {
			ToastUtil.showLongMsg(getApplicationContext(), message);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both fields' current text goes into the bundle under the keys onRestoreInstanceState
		// reads back.
		outState.putString("USERNAME_PREF", TextWidgetUtils.getText(usernameInput));
		outState.putString("PASSWORD_PREF", TextWidgetUtils.getText(passwordField));
		super.onSaveInstanceState(outState);
	}

}
