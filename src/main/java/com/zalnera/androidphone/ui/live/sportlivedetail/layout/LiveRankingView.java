/*
 * Shows a ranking module in compact form. setModuleData stores the module's style and groups,
 * picks the first group of type 1, and for each of its tables adds a header and at most two rows,
 * alternating white and grey backgrounds. The group name is shown only when that group has more
 * than one table. Columns are hidden by displayMode in the same way in each header and in each
 * row. The stored groups and style stay on the view after binding, and showAll hands this view to
 * RankingDialog, so "more" does nothing before module data with items has arrived.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.RankingGroup;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.RankingTable;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * The ranking module ("t_ranking"): the first standings stage, two rows of each of its tables;
 * "more" opens the whole ranking in a dialog. displayMode is the module's style: 1 hides the win
 * rate, 2 the draws and points.
 */
public class LiveRankingView extends LinearLayout implements LiveDetailView {
    final Context context;
    final Resources resources;
    final LayoutInflater inflater;
    /**
     * Copied from the module's style on each setModuleData; values other than 1 and 2 hide no
     * column.
     */
    int displayMode;
    /**
     * The module's items as given, possibly null; findStandings and showAll read it.
     */
    List<RankingGroup> rankingGroups;
    private final TextView titleView;
    private final LinearLayout tablesLayout;

    public LiveRankingView(Context context) {
        super(context);
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.live_ranking_view, this, true);
        titleView = (TextView) findViewById(R.id.title);
        tablesLayout = (LinearLayout) findViewById(R.id.tables);
        findViewById(R.id.more).setOnClickListener(new RankingMoreClickListener(this));
    }

    /** A group stage: the first standings stage has more than one table (group A, group B ...). */
    boolean isGroupStage() {
        // Runs the search again on each call; a stage with tables A and B gives true, a single
        // league table gives false.
        RankingGroup standings = findStandings();
        return standings != null && standings.tables != null && standings.tables.size() > 1;
    }

    /**
     * Returns the first group whose type is 1, or null when the list is null or holds no such
     * group; later type-1 groups are ignored.
     */
    private RankingGroup findStandings() {
        if (rankingGroups != null) {
            for (RankingGroup group : rankingGroups) {
                if (group.type == 1) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public void setCompetitionData(CompetitionData competitionData) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setModuleData(LiveModule module) {
        // A null module returns before anything is cleared, so the previous title and tables stay
        // shown.
        if (module == null) {
            return;
        }
        displayMode = module.style;
        // The cast assumes RankingGroup elements; null items leave the list null, and
        // findStandings then returns null.
        rankingGroups = (List<RankingGroup>) module.items;
        titleView.setText(module.title);
        // Old tables are removed before new ones are built, so when no standings stage is found
        // the container stays empty under the new title.
        tablesLayout.removeAllViews();
        RankingGroup standings = findStandings();
        if (standings == null || standings.tables == null) {
            return;
        }
        for (RankingTable table : standings.tables) {
            // One holder per table keeps its header and its first two row holders.
            RankingGroupHolder holder = new RankingGroupHolder(this);
            holder.header = inflater.inflate(R.layout.live_ranking_grouptitle, tablesLayout, false);
            TextView groupName = (TextView) holder.header.findViewById(R.id.groupname);
            groupName.setText(table.name);
            // isGroupStage is evaluated again for every table, though it gives the same answer on
            // each pass.
            groupName.setVisibility(isGroupStage() ? View.VISIBLE : View.GONE);
            View header = holder.header.findViewById(R.id.header);
            // Hides the same header columns that addRow hides in each row, so headers and cells
            // stay aligned.
            if (displayMode == 1) {
                header.findViewById(R.id.winrate).setVisibility(View.GONE);
            } else if (displayMode == 2) {
                header.findViewById(R.id.draw).setVisibility(View.GONE);
                header.findViewById(R.id.point).setVisibility(View.GONE);
            }
            tablesLayout.addView(holder.header);
            // Only rows 0 and 1 are shown: a one-row table gets a null secondRow, and an empty
            // table gets two nulls.
            holder.firstRow = addRow(table, 0);
            holder.secondRow = addRow(table, 1);
        }
    }

    /**
     * Returns null without inflating anything when the table has no row at that index.
     */
    private RankingRowHolder addRow(RankingTable table, int index) {
        if (table.rows == null || index >= table.rows.size()) {
            return null;
        }
        View row = inflater.inflate(R.layout.live_ranking_item, tablesLayout, false);
        RankingRowHolder holder = new RankingRowHolder(this, row);
        if (displayMode == 1) {
            holder.winRate.setVisibility(View.GONE);
        } else if (displayMode == 2) {
            holder.draw.setVisibility(View.GONE);
            holder.point.setVisibility(View.GONE);
        }
        // Even indexes get the white background and odd ones grey, so row 0 is white and row 1
        // grey.
        row.setBackgroundResource(index % 2 == 0 ? R.drawable.live_historyitem_white : R.drawable.live_historyitem_gray);
        holder.bind(table.rows.get(index));
        tablesLayout.addView(row);
        return holder;
    }

    @Override
    public void setStatus(LiveStatus status) {
    }

    /** Opens the whole ranking. */
    void showAll() {
        // Does nothing until module data with non-null items has been set.
        if (rankingGroups != null) {
            new RankingDialog(this, context).show();
        }
    }
}
