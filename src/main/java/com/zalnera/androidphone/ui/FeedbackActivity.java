/*
 * Builds a feedback record from the typed text and the app's current account and device data, then
 * hands it to FeedbackSender. The answer comes back through FeedbackResultCallback to onSent on
 * the UI thread. The send button is the state shared between the two: it is disabled while a send
 * is under way and enabled again only on failure.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.FeedbackInfo;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.ui.feedback.FeedbackSender;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The feedback form: the user describes the problem and sends it with the app's version, the
 * account and the device id; a playback error's code ("errorcode" extra) goes with it.
 */
public class FeedbackActivity extends BaseActivity {
    EditText contentEdit;
    View sendButton;
    /**
     * This is null when the screen was opened without an "errorcode" extra, and it is sent as it
     * is.
     */
    private String errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        ((TitleBar) findViewById(R.id.title_bar)).setText(R.string.feedback_title);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        sendButton = findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(new FeedbackSendClickListener(this));
        errorCode = getIntent().getStringExtra("errorcode");
    }

    /** An empty description is not sent. */
    final void send() {
        // The text is trimmed first, so a description made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        FeedbackInfo feedback = new FeedbackInfo();
        feedback.type = "android_feedback";
        feedback.errorCode = errorCode;
        feedback.setDescription(content);
        feedback.setVersion(DataService.getLocalVersionName(this));
        feedback.setUsername(AccountPreferences.getUsername(this));
        feedback.setVip(AccountPreferences.getTVip(this));
        feedback.setUuid(UUIDDatabaseHelper.getInstance(this).getUUID());
        // The button stays disabled until the result arrives, so a second tap cannot send the same
        // feedback twice.
        sendButton.setEnabled(false);
        FeedbackSender.send(this, feedback, new FeedbackResultCallback(this));
    }

    /** The send's result: thanks and close on success, else the button is offered again. */
    final void onSent(boolean success) {
        // The result can arrive after the user has left the form, and in that case nothing is
        // shown.
        if (isFinishing()) {
            return;
        }
        if (success) {
            Toast.makeText(this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            sendButton.setEnabled(true);
            Toast.makeText(this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
