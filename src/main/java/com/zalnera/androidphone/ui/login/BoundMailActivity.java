/*
 * Screen for binding an email address to the account. onCreate wires the email input, the clear
 * button and the bind button to listener objects that each hold this activity. bindMail shows the
 * progress bar and runs a BindMailThread with the given BindInfo. The BoundMailHandler held in
 * handler also holds this activity, and the done flag goes back to the caller as "isDone" on back
 * press.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.android.data.bind.BindInfo;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.hebdai.xkj.androidphone.R;

public class BoundMailActivity extends BaseActivity {

	/**
	 * Inserted into the bd_mail_tip2 text by showVerifyTipDialog; it starts as an empty string,
	 * not null.
	 */
	String email = "";
	TextView tipsText = null;
	View clearButton = null;
	EditText mailInput;
	Button bindButton = null;
	boolean done = false;


	final void showVerifyTipDialog(){
		Bundle b = new Bundle();
		b.putBoolean("extra_touch_out_side", true);
		b.putBoolean("cancel", false);
		b.putString("title", "验证邮箱");
		b.putString("content", getString(R.string.bd_mail_tip2,email));
		SimpleDialog dialog = new SimpleDialog(this, null, b);
		dialog.show();
	}

	/**
	 * The progress bar is made visible before the thread starts, and nothing in this method hides
	 * it again.
	 */
	final void bindMail(BindInfo info) {
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		new BindMailThread(this, info).start();
	}

	@Override
	public void onBackPressed() {
		// The result code here is RESULT_OK whatever happened, so callers must read "isDone" to
		// learn whether binding finished.
		Intent i = new Intent();
		i.putExtra("isDone", done);
		setResult(RESULT_OK, i);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bound_email);
		mailInput = (EditText) findViewById(R.id.email_et);
		tipsText = (TextView) findViewById(R.id.email_tips);
		bindButton = (Button) findViewById(R.id.btn_bd);
		clearButton = findViewById(R.id.email_clear);

		mailInput.addTextChangedListener(new MailTextWatcher(this));

		clearButton.setOnClickListener(new MailClearClickListener(this));

		bindButton.setOnClickListener(new BindMailClickListener(this));
	}

	Handler handler = new BoundMailHandler(this);
}
