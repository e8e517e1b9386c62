/*
 * Holds the two bars and three text views of one team statistic row so they are looked up once and
 * reused. The view reference is stored but not read here.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.widget.ProgressBar;
import android.widget.TextView;

class TeamStatisticViewHolder {
    ProgressBar awayBar;
    ProgressBar homeBar;
    TextView rankText;
    TextView scoreText;
    TextView titleText;
    final LiveTeamStatisticView teamStatisticView;

    TeamStatisticViewHolder(LiveTeamStatisticView view) {
        this.teamStatisticView = view;
    }
}
