/*
 * Opens the guest team's page from the team statistic view when clicked, using the view's context.
 * If no guest team is set, the click does nothing.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import com.zalnera.androidphone.ui.live.sportlivedetail.util.TeamPageHelper;

class TeamStatisticSecondClickListener implements View.OnClickListener {
    final LiveTeamStatisticView teamStatisticView;
    TeamStatisticSecondClickListener(LiveTeamStatisticView view) {
        this.teamStatisticView = view;
    }

    @Override
    public void onClick(View v) {
        if (teamStatisticView.guestTeam != null)
            TeamPageHelper.openTeam(teamStatisticView.context, teamStatisticView.guestTeam);
    }
}
