/*
 * Reads the star count from the rating bar inside the activity's dialog, records it as an event
 * and shows a toast either way.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;
import android.widget.Toast;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.androidphone.ui.detail.layout.CustomRatingBar;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Sends the chosen rating of the channel (or video) id and closes the dialog; with no star chosen
 * it asks for one and stays open.
 */
class MarkOkListener implements View.OnClickListener {

    final ChannelDetailActivity activity;
    final long id;

    MarkOkListener(ChannelDetailActivity activity, long id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // The rating bar lives inside the dialog, so with no dialog there is nothing to read.
        if (activity.markDialog == null) {
            return;
        }
        CustomRatingBar bar = (CustomRatingBar) activity.markDialog.findViewById(R.id.mark_bar);
        int rating = bar.getRating();
        // A rating of 0 means no star was picked, so the dialog stays open for the user to choose.
        if (rating <= 0) {
            ChannelDetailToastUtil.showCustomToast(activity, activity.getString(R.string.detail_mark_none),
                    Toast.LENGTH_SHORT, true);
            return;
        }
        // The event value joins id and stars with a colon, e.g. id 42 with 4 stars gives "42:4".
        Account.recordEvent(activity, "detail_mark", id + ":" + rating);
        ChannelDetailToastUtil.showCustomToast(activity, activity.getString(R.string.detail_mark_done),
                Toast.LENGTH_SHORT, true);
        activity.markDialog.dismiss();
    }
}
