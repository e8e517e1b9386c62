/*
 * Opens the host team's page from the team statistic view when clicked, using the view's context.
 * If no host team is set, the click does nothing.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import com.zalnera.androidphone.ui.live.sportlivedetail.util.TeamPageHelper;

class TeamStatisticClickListener implements View.OnClickListener {
    final LiveTeamStatisticView teamStatisticView;
    TeamStatisticClickListener(LiveTeamStatisticView view) {
        this.teamStatisticView = view;
    }

    @Override
    public void onClick(View v) {
        if (teamStatisticView.hostTeam != null)
            TeamPageHelper.openTeam(teamStatisticView.context, teamStatisticView.hostTeam);
    }
}
