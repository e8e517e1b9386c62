/*
 * Click handler that opens the feedback screen from the recommend view's context and passes the
 * error code it was built with as the string extra "errorcode".
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.FeedbackActivity;

class FeedbackClickListener implements View.OnClickListener {
    final RecommendPlayView playView;
    final int errorCode;

    FeedbackClickListener(RecommendPlayView playView, int errorCode) {
        this.playView = playView;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(playView.context, FeedbackActivity.class);
        // Appending an empty string turns the int into its decimal text, so 12 becomes "12".
        i.putExtra("errorcode", errorCode + "");
        playView.context.startActivity(i);
    }
}
