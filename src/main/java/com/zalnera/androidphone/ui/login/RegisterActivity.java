/*
 * Phone-number registration screen. sendCode checks the network, disables the get-code view and
 * runs a CheckUsernameTask. checkAccount starts a SendCodeTask on a new thread, and register
 * queues a RegisterTask on ThreadPool. Worker results come back through RegisterHandler. The
 * static lastSendTime, countdown and savedPhone outlive each instance: finish records the time and
 * the phone number, and onCreate subtracts the elapsed time so the resend countdown resumes with
 * what remains.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PhoneUtil;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

public class RegisterActivity extends PPKeyboardActivity {

	/**
	 * These are static, so every RegisterActivity instance shares them; times are in milliseconds
	 * from SystemClock.uptimeMillis.
	 */
	static long lastSendTime = 0;
	static long countdown = 0;
	static String savedPhone = "";

	EditText phoneInput;
	EditText codeInput;
	TextView getCodeView;
	EditText passwordInput;
	ImageView passwordShow;
	View nextButton;
	View licenseCheck;
	private View licenseLink;

	void register(String phone,String password,String authCode){
		// If any argument is empty, nothing happens; otherwise the progress layout is shown before
		// the task is queued.
		if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(authCode)){
			findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
			RegisterTask runnable = new RegisterTask(this, phone, password, authCode);
			ThreadPool.add(runnable);
		}
	}

	final void sendCode(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Without a network, a toast is shown and the get-code view stays enabled.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtil.showShortMsg(this, R.string.network_error);
				return;
			}
			// The view is disabled before the check starts, so further taps cannot start a second
			// check.
			getCodeView.setEnabled(false);
			new CheckUsernameTask(this, phone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phone);
		}
	}

	final void checkAccount(String phone){

		new Thread(new SendCodeTask(this,phone)).start();
	}



	CodeCountDownTimer countDownTimer;

	Handler handler = new RegisterHandler(this);

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.input_phone);
		codeInput = (EditText) findViewById(R.id.input_code);
		getCodeView = (TextView) findViewById(R.id.get_code);
		passwordInput = (EditText) findViewById(R.id.password_et);
		passwordShow = (ImageView) findViewById(R.id.password_show);
		nextButton = findViewById(R.id.nextStepBt);
		licenseCheck = findViewById(R.id.accept_the_license);
		licenseCheck.setSelected(true);
		licenseLink = findViewById(R.id.read_the_license);
		setupKeyboard(R.id.keyboardWrapper, R.id.register_scrollview, phoneInput, codeInput, passwordInput);
	}

	private void bindListeners() {
		findViewById(R.id.login_close).setOnClickListener(new RegisterBackClickListener(this));
		getCodeView.setOnClickListener(new GetCodeClickListener(this));
		nextButton.setOnClickListener(new RegisterClickListener(this));
		passwordShow.setOnClickListener(new PasswordToggleClickListener(this));
		RegisterInputWatcher tw = new RegisterInputWatcher(this);
		codeInput.addTextChangedListener(tw);
		passwordInput.addTextChangedListener(tw);
		phoneInput.addTextChangedListener(tw);
		findViewById(R.id.progress_layout).setOnClickListener(new RegisterNoOpClickListener(this));
		licenseCheck.setOnClickListener(new SelectToggleClickListener(this));
		licenseLink.setOnClickListener(new LicenseClickListener(this));
	}

	final boolean isPhoneValid(){
		// The empty check runs before PhoneUtil.isPhoneNum; "" + getText() turns the Editable into
		// a String.
		return !TextUtils.isEmpty(phoneInput.getText()) && PhoneUtil.isPhoneNum("" + phoneInput.getText());
	}

	final void returnFastLoginResult() {
		Intent i = new Intent();
		i.putExtra("FAST_PREF", true);
		setResult(RESULT_OK, i);
		// Calling super.finish() skips this class's finish override, so the timer is not cancelled
		// and lastSendTime and savedPhone are not updated.
		super.finish();
	}

	public void startCountDown() {
		// Only one timer runs at a time. A countdown of zero or less restarts at the full 60000
		// ms, with ticks every 1000 ms.
		if (countDownTimer == null || countDownTimer.isFinished()) {
			getCodeView.setTextColor(getResources().getColor(R.color.detail_light_gray));
			if (countdown <= 0) {
				countdown = 60000;
			}
			countDownTimer = new CodeCountDownTimer(countdown, 1000, getCodeView);
			countDownTimer.start();
		}
	}

	@Override
	protected int getScrollOffset() {
		// This is the same formula as LoginActivity's getScrollOffset, but anchored on the license
		// checkbox and the register root view.
		View button = findViewById(R.id.accept_the_license);
		return button.getTop() - (int) (findViewById(R.id.registry_root_view).getHeight() - DisplayUtil.screenWidthPx(this) * 0.427f);
	}

	@Override
	public void finish() {
		// lastSendTime is stamped only while countdown is positive, but savedPhone is always
		// overwritten, even with "".
		super.finish();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if(countdown > 0){
			lastSendTime = SystemClock.uptimeMillis();
		}

		savedPhone = phoneInput.getText().toString().trim();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 402 ends this screen with FAST_PREF, whatever resultCode was.
		if (requestCode == 402) {
			returnFastLoginResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initViews();
		bindListeners();
		
		// Remaining time is countdown minus the time since lastSendTime. Example: 60000 stored and
		// reopened 15000 ms later gives 45000, so the timer resumes at 45 s. On a first launch
		// both are 0, countdown goes negative and no timer starts.
		countdown = countdown - (SystemClock.uptimeMillis() - lastSendTime);
		if(countdown > 0){
			startCountDown();
			// The saved phone number is restored only while a countdown is still running.
			if(!TextUtils.isEmpty(savedPhone)){
				phoneInput.setText(savedPhone);
				try{
					phoneInput.setSelection(savedPhone.length());
				}catch(Exception e){
					
				}
			}
		}

	}

}
