/*
 * Click handler that launches UnicomActivity from the view's context in a new task. Any exception
 * thrown while starting the activity is logged rather than propagated.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.unicom.UnicomActivity;

class UnicomClickListener implements View.OnClickListener {
    final RecommendPlayView playView;

    UnicomClickListener(RecommendPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(playView.context, UnicomActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            playView.context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }
}
