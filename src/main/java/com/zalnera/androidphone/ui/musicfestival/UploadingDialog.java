/*
 * A modal progress dialog for one upload request. Each show resets the bar and registers the
 * UploadReceiver, which moves progress in through setProgress. The cancel button and the back key
 * both ask the cancel checker first, and the dialog closes only if it agrees. Every close ends in
 * the dismiss listener set in the constructor.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.upload.UploadRequest;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The upload in progress: a bar with its percentage and a cancel button. While it shows, its
 * receiver follows the upload service's broadcasts for it; the end of the upload (done, failed or
 * cancelled) closes it and is told to the upload listener.
 */
public class UploadingDialog extends Dialog implements View.OnClickListener {

    final UploadRequest request;
    /**
     * The receiver made for this dialog; it is registered again on every show.
     */
    final UploadReceiver hintController;
    UploadResultListener uploadListener;
    TextView cancelButton;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final CancelChecker cancelChecker;

    public UploadingDialog(Context context, UploadRequest request) {
        super(context);
        this.request = request;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ugc_uploading);
        // Touches outside do nothing, so the dialog closes only through the button, the back key
        // or code.
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(R.id.ugc_uploading_progress);
        progressText = (TextView) findViewById(R.id.ugc_uploading_percent);
        cancelButton = (TextView) findViewById(R.id.ugc_uploading_cancel);
        cancelButton.setOnClickListener(this);
        cancelChecker = new UploadCancelCallback(this);
        hintController = new UploadReceiver(this);
        setOnDismissListener(new UploadDismissListener(this));
    }

    public void setUploadListener(UploadResultListener listener) {
        uploadListener = listener;
    }

    public void setProgress(int progress) {
        // The value goes unchanged to the bar and the label, e.g. 45 shows as 45 on the bar and
        // "45%" as text.
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    /** Each showing starts at 0% and listens for the upload's broadcasts until it is dismissed. */
    @Override
    public void show() {
        setProgress(0);
        // Registration happens before the dialog appears, so a broadcast that comes as it opens is
        // not missed.
        hintController.registerUploadListener(getContext());
        super.show();
    }

    /** The back key asks the same as the cancel button. */
    @Override
    public void cancel() {
        // When the checker refuses, the back key does nothing and the dialog stays.
        if (cancelChecker.canCancel()) {
            super.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (cancelChecker.canCancel()) {
            // The button uses dismiss rather than cancel, so a cancel listener isn't called from
            // here. Both paths still reach the dismiss listener.
            dismiss();
        }
    }
}
