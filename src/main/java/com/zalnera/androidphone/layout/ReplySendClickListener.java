/*
 * Handles the send button in the reply dialog. Blank text is rejected, and sends are spaced at
 * least 10 seconds apart using the bridge's lastSendTime. A valid send goes out as danmu, is added
 * as a comment, clears and closes the dialog, and restarts the cooldown.
 */
package com.zalnera.androidphone.layout;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.androidphone.ui.detail.helper.BipTracker;
import com.zalnera.androidphone.ui.singtoknown.detail.SingDetailManager;
import com.zalnera.hebdai.xkj.androidphone.R;

class ReplySendClickListener implements View.OnClickListener {

    final VideoPlayerControlBridge bridge;

    ReplySendClickListener(VideoPlayerControlBridge videoPlayerControlBridge) {
        this.bridge = videoPlayerControlBridge;
    }

    @Override
    public void onClick(View view) {
        String content = ((TextView) bridge.fragment.replyDialog.findViewById(R.id.reply_edit)).getText().toString();
        // Text made only of whitespace counts as empty, so it shows a toast and nothing is sent.
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            Toast.makeText(bridge.fragment.context, R.string.send_null, Toast.LENGTH_SHORT).show();
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - bridge.lastSendTime;
        if (elapsedRealtime < 10000) {
            // Integer division floors the remaining wait, so 9,500 ms left gives 9. Anything under
            // 1,000 ms gives 0, which is raised to 1 so the toast never says zero seconds.
            long secondsLeft = (10000 - elapsedRealtime) / 1000;
            if (secondsLeft == 0) {
                secondsLeft = 1;
            }
            Toast.makeText(bridge.fragment.context, String.format(bridge.fragment.context.getString(R.string.danmu_timecheck), Long.valueOf(secondsLeft)), Toast.LENGTH_SHORT).show();
            return;
        }
        bridge.fragment.sendDanmu(content);
        SingDetailManager singDetailManager = SingDetailManager.getInstance();
        singDetailManager.addComment(singDetailManager.buildComment(bridge.fragment.context, content));
        ((TextView) bridge.fragment.replyDialog.findViewById(R.id.reply_edit)).setText("");
        // The edit box was cleared just before this, so the dismiss listener saves an empty draft.
        bridge.fragment.replyDialog.dismiss();
        // The time is stamped only after a successful send, so rejected attempts do not restart
        // the cooldown.
        bridge.lastSendTime = SystemClock.elapsedRealtime();
        BipTracker.track(bridge.fragment.context, "bip—ad—qp—fadm");
    }
}
