/*
 * Opens the page of the mask view's homeTeam through TeamPageHelper, using the mask view's
 * context. The team is read at click time, so a later change is followed.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import com.zalnera.androidphone.ui.live.sportlivedetail.util.TeamPageHelper;

/** The host's logo on the cover layer opens the host's page. */
class HomeIconClickListener implements View.OnClickListener {
    final LiveVideoMaskView maskView;

    HomeIconClickListener(LiveVideoMaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        TeamPageHelper.openTeam(maskView.context, maskView.homeTeam);
    }
}
