/*
 * Shows two teams side by side with one statistics row per item. setCompetitionData keeps the two
 * TeamInfo objects, which the icon click listeners use, and shows their names and icons.
 * setModuleData rebuilds every row from the first StatisticData item, pairing the values at the
 * same index in three columns: item, host and guest. Each row's holder is stored as the view's
 * tag, and bindRow parses the host and guest strings to split each bar's 100 between them.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.StatisticData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TeamInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The teams' statistics ("t_team_statistic"): the two teams at the top (each opens its page),
 * then a row per item with the host's and the guest's figures and their shares as bars. The
 * module's first table has three columns: item, host, guest.
 */
public class LiveTeamStatisticView extends LinearLayout implements LiveDetailView {
    final Context context;
    /**
     * Kept, with guestTeam, for the icon listeners; both are left unchanged when the competition
     * data is null.
     */
    TeamInfo hostTeam;
    TeamInfo guestTeam;
    private final LayoutInflater inflater;
    private final TextView hostName;
    private final TextView guestName;
    private final AsyncImageView hostIcon;
    private final AsyncImageView guestIcon;
    private final LinearLayout rowsLayout;

    public LiveTeamStatisticView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.live_teamstatistic, this, true);
        hostName = (TextView) findViewById(R.id.hostname);
        guestName = (TextView) findViewById(R.id.guestname);
        hostIcon = (AsyncImageView) findViewById(R.id.hosticon);
        guestIcon = (AsyncImageView) findViewById(R.id.guesticon);
        rowsLayout = (LinearLayout) findViewById(R.id.rows);
        hostIcon.setOnClickListener(new TeamStatisticClickListener(this));
        guestIcon.setOnClickListener(new TeamStatisticSecondClickListener(this));
    }

    @Override
    public void setCompetitionData(CompetitionData competitionData) {
        if (competitionData == null) {
            return;
        }
        hostTeam = competitionData.host;
        guestTeam = competitionData.guest;
        if (hostTeam != null) {
            hostName.setText(hostTeam.name);
            hostIcon.setImageUrl(hostTeam.icon, R.drawable.team_default);
        }
        if (guestTeam != null) {
            guestName.setText(guestTeam.name);
            guestIcon.setImageUrl(guestTeam.icon, R.drawable.team_default);
        }
    }

    @Override
    public void setModuleData(LiveModule module) {
        rowsLayout.removeAllViews();
        // Missing or empty items leave the rows cleared.
        if (module == null || module.items == null || module.items.isEmpty()) {
            return;
        }
        // Only the first item is read, and it must be a StatisticData, otherwise
        // ClassCastException is thrown.
        StatisticData data = (StatisticData) module.items.get(0);
        // With fewer than three columns no rows are shown; columns after the third are ignored.
        if (data.columns == null || data.columns.length < 3) {
            return;
        }
        // Example: columns with 6, 5 and 7 values give 5, so indexes 1 to 4 become four rows.
        int rows = Math.min(data.columns[0].values.length,
                Math.min(data.columns[1].values.length, data.columns[2].values.length));
        // Starting at 1 skips each column's first value, so it is never shown as a row.
        for (int i = 1; i < rows; i++) {
            View view = inflater.inflate(R.layout.live_teamstatistic_item, rowsLayout, false);
            TeamStatisticViewHolder holder = new TeamStatisticViewHolder(this);
            holder.titleText = (TextView) view.findViewById(R.id.title);
            // rankText holds the host value and scoreText the guest value, whatever their names
            // suggest.
            holder.rankText = (TextView) view.findViewById(R.id.hostvalue);
            holder.scoreText = (TextView) view.findViewById(R.id.guestvalue);
            holder.homeBar = (ProgressBar) view.findViewById(R.id.homebar);
            holder.awayBar = (ProgressBar) view.findViewById(R.id.awaybar);
            view.setTag(holder);
            bindRow(holder, data.columns[0].values[i], data.columns[1].values[i], data.columns[2].values[i]);
            rowsLayout.addView(view);
        }
    }

    /** A row's figures, and each side's share of their sum on its bar (both empty at 0:0). */
    private void bindRow(TeamStatisticViewHolder holder, String title, String host, String guest) {
        holder.titleText.setText(title);
        holder.rankText.setText(host);
        holder.scoreText.setText(guest);
        // The shown strings are parsed again only to size the bars.
        double hostValue = ParseUtil.parseDouble(host);
        double guestValue = ParseUtil.parseDouble(guest);
        double sum = hostValue + guestValue;
        // A max of 100 makes each progress value a percentage.
        holder.homeBar.setMax(100);
        holder.awayBar.setMax(100);
        // Example: host 60 and guest 40 give 60 and 40; host 2 and guest 1 give 67 and 33; a sum
        // of zero or less sets both to 0 and avoids division by zero.
        holder.homeBar.setProgress(sum > 0 ? (int) Math.round(hostValue * 100 / sum) : 0);
        holder.awayBar.setProgress(sum > 0 ? (int) Math.round(guestValue * 100 / sum) : 0);
    }

    @Override
    public void setStatus(LiveStatus status) {
    }
}
