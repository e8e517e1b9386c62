/*
 * Hands a team's link to PredictionApi.open. A null team does nothing, while a team with an empty
 * link is passed on as it is.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.util;

import android.content.Context;

import com.zalnera.androidphone.ui.live.sportlivedetail.api.PredictionApi;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TeamInfo;

/** Opens a team's page (its link) in the in-app web page. */
public class TeamPageHelper {

    public static void openTeam(Context context, TeamInfo team) {
        if (team != null) {
            PredictionApi.open(context, team.link);
        }
    }
}
