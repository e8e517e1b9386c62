/*
 * Turns the detail page's view events into calls on ChannelDetailActivity, and touches its
 * loadingLayout and collectView fields directly. onStart and onStop bracket a background step by
 * showing and then hiding the loading view. Press and release show and hide a popup for the view.
 * Taps on the header's buttons are routed by view id.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The page's actions on the activity: panels slide over the page and away, the header's buttons
 * (favourite, share, rating, cast, buy) reach the activity's dialogs, a share target opens the
 * share dialog, and a background step shows the loading view while it runs.
 */
class ActionHandler implements ActionListener {

    final ChannelDetailActivity activity;

    ActionHandler(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, long commentId) {
        // The long comment id is passed on as an int, together with the index of the picked
        // target.
        activity.showShareDialogForResult(index, (int) commentId);
    }

    @Override
    public void onStop() {
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewPressed(View view) {
        activity.showPopupView(view);
    }

    @Override
    public void onViewReleased(View view) {
        activity.hidePopupView(view);
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.detail_collect:
                // The tapped view is stored on the activity as well as passed to the toggle.
                activity.collectView = view;
                activity.toggleCollect(view);
                break;
            case R.id.detail_share:
                activity.share();
                break;
            case R.id.detail_mark:
                activity.showMarkDialog(1, 0);
                break;
            // The detail_dlna button opens the feedback dialog.
            case R.id.detail_dlna:
                activity.showFeedbackDialog();
                break;
            case R.id.detail_buy:
                activity.showSubsetDialog();
                break;
            // Views with any other id are ignored.
            default:
                break;
        }
    }
}
