/*
 * Opens the page of the mask view's guestTeam through TeamPageHelper, using the mask view's
 * context. The team is read at click time, so a later change of guest is followed.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import com.zalnera.androidphone.ui.live.sportlivedetail.util.TeamPageHelper;

/** The guest's logo on the cover layer opens the guest's page. */
class GuestIconClickListener implements View.OnClickListener {
    final LiveVideoMaskView maskView;

    GuestIconClickListener(LiveVideoMaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        TeamPageHelper.openTeam(maskView.context, maskView.guestTeam);
    }
}
