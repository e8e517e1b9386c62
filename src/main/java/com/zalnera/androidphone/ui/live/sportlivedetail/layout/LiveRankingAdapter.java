/*
 * Feeds an expandable list with ranking data. setGroups flattens the tables of every RankingGroup
 * into one list: each table becomes a list group and its rows become that group's children. A map
 * from each table back to the index of its RankingGroup lets getGroupType pick a layout per table,
 * either a standings table or a match list, based on the owning group's type. Group and child
 * views each inflate one of two layouts and keep a holder in the view tag for reuse. The
 * LiveRankingView supplies the context, inflater, resources, displayMode and isGroupStage.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.RankingGroup;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.RankingRow;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.RankingTable;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TeamInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LiveRankingAdapter extends BaseExpandableListAdapter {
    final LiveRankingView view;
    /**
     * The RankingGroup list last given to setGroups. getGroupType and the match-list header reach
     * into it through groupIndexMap.
     */
    private List<RankingGroup> groups;
    /**
     * Tables flattened in group order, then table order within each group. Every group position
     * the list passes in indexes this list.
     */
    private List<RankingTable> teamGroups;
    /**
     * Maps each flattened table to the index of the RankingGroup holding it, so a group position
     * can be traced back to that group's type and name.
     */
    private Map<RankingTable, Integer> groupIndexMap;

    LiveRankingAdapter(LiveRankingView view) {
        this.view = view;
    }

    /**
     * Resolves the table through the flattened list, then the row within it. setGroups must
     * already have run with a non-null list.
     */
    public RankingRow getRankingItem(int groupPosition, int itemPosition) {
        return this.getGroupAt(groupPosition).rows.get(itemPosition);
    }

    public RankingTable getGroupAt(int groupPosition) {
        return this.teamGroups.get(groupPosition);
    }

    /**
     * Rebuilds the flattened list and the index map from scratch, while a null argument keeps the
     * previous data. A group with null tables adds no list groups but still uses up its index, so
     * the map stays aligned with groups. For example, A with two tables, B with null tables and C
     * with one table give [A0, A1, C0], mapped to 0, 0 and 2.
     */
    public void setGroups(List<RankingGroup> groups) {
        if (groups != null) {
            this.groups = groups;
            this.groupIndexMap = new HashMap<RankingTable, Integer>();
            this.teamGroups = new ArrayList<RankingTable>();
            for (int i = 0; i < groups.size(); ++i) {
                final RankingGroup group = groups.get(i);
                if (group.tables == null) continue;
                for (final RankingTable teamGroup : group.tables) {
                    this.teamGroups.add(teamGroup);
                    this.groupIndexMap.put(teamGroup, i);
                }
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int itemPosition) {
        return this.getRankingItem(groupPosition, itemPosition);
    }

    @Override
    public long getChildId(int groupPosition, int itemPosition) {
        // Ids are just positions. hasStableIds returns false, so they need not survive data
        // changes.
        return itemPosition;
    }

    @Override
    public int getChildType(int groupPosition, int itemPosition) {
        // A child takes its group's view type, so standings rows and match rows are recycled only
        // among their own kind.
        return this.getGroupType(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        // Must match the two values getChildType returns (0 and 1), or the list could hand a row a
        // convertView of the other layout.
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int itemPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Type 0 is a standings row: rank badge, team, win, draw, lose, point and win rate.
        if (this.getChildType(groupPosition, itemPosition) == 0) {
            RankingRowHolder teamViewHoldr;
            if (convertView == null) {
                convertView = View.inflate(view.context, R.layout.live_ranking_item, null);
                teamViewHoldr = new RankingRowHolder(this.view ,convertView);
                convertView.setTag(teamViewHoldr);
                // Column hiding runs only when the row is first inflated. Mode 1 hides the
                // win-rate column (GONE); mode 2 widens the team name to weight 0.4 and hides the
                // draw and point columns.
                if (this.view.displayMode == 1) {
                    teamViewHoldr.winRate.setVisibility(8);
                }
                if (this.view.displayMode == 2) {
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)teamViewHoldr.teamName.getLayoutParams();
                    params.weight   = 0.4f;
                    teamViewHoldr.teamName.setLayoutParams(params);
                    teamViewHoldr.draw.setVisibility(8);
                    teamViewHoldr.point.setVisibility(8);
                }
            } else {
                teamViewHoldr = (RankingRowHolder)convertView.getTag();
            }
            // The background is set on every bind so recycled rows alternate correctly: even
            // positions are white, odd positions gray.
            if (itemPosition % 2 == 0) {
                convertView.setBackgroundResource(R.drawable.live_historyitem_white);
            } else {
                convertView.setBackgroundResource(R.drawable.live_historyitem_gray);
            }
            final RankingRow rankingRow = this.getRankingItem(groupPosition, itemPosition);
            // A rank that does not parse as an integer is logged and treated as 0, so it gets the
            // default dark-gray badge.
            int ranking = 0;
            try {
                ranking = Integer.parseInt(rankingRow.rank);
            } catch (Exception ex) {
                LogUtils.warn("invalid ranking order");
            }
            // Badge colour by rank: 1 is red and 2 orange. 3 is yellow, but dark gray during a
            // group stage, the same as rank 4 and below.
            switch (ranking) {
                case 1: {
                    teamViewHoldr.ranking.setBackgroundColor(this.view.resources.getColor(R.color.live_red));
                    break;
                }
                case 2: {
                    teamViewHoldr.ranking.setBackgroundColor(this.view.resources.getColor(R.color.default_orange_color));
                    break;
                }
                case 3: {
                    if (view.isGroupStage()) {
                        teamViewHoldr.ranking.setBackgroundColor(this.view.resources.getColor(R.color.live_dgray));
                        break;
                    }
                    teamViewHoldr.ranking.setBackgroundColor(this.view.resources.getColor(R.color.live_yellow));
                    break;
                }
                default: {
                    teamViewHoldr.ranking.setBackgroundColor(this.view.resources.getColor(R.color.live_dgray));
                    break;
                }
            }
            teamViewHoldr.ranking.setText(rankingRow.rank);
            if (rankingRow.team != null) {
                teamViewHoldr.teamName.setText(rankingRow.team.name);
            }
            teamViewHoldr.win.setText(rankingRow.wins);
            teamViewHoldr.draw.setText(rankingRow.draws);
            teamViewHoldr.lose.setText(rankingRow.losses);
            teamViewHoldr.point.setText(rankingRow.score);
            teamViewHoldr.winRate.setText(rankingRow.winRate);
        } else {
            final RankingTextHolder rankingTextHolder;
            if (convertView == null) {
                convertView = view.inflater.inflate(R.layout.live_ranking_item2, parent, false);
                rankingTextHolder = new RankingTextHolder(this.view);
                rankingTextHolder.first = (TextView)convertView.findViewById(R.id.date);
                rankingTextHolder.second = (TextView)convertView.findViewById(R.id.host);
                rankingTextHolder.third = (TextView)convertView.findViewById(R.id.score);
                rankingTextHolder.fourth = (TextView)convertView.findViewById(R.id.guest);
                convertView.setTag(rankingTextHolder);
            } else {
                rankingTextHolder = (RankingTextHolder)convertView.getTag();
            }
            final RankingRow rankingRow2 = this.getRankingItem(groupPosition, itemPosition);
            rankingTextHolder.first.setText(rankingRow2.date);
            if (rankingRow2.team != null) {
                rankingTextHolder.second.setText(rankingRow2.team.name);
            }
            if (rankingRow2.guestTeam != null) {
                rankingTextHolder.fourth.setText(rankingRow2.guestTeam.name);
            }
            // If either side's score is empty the cell shows "vs". For example, score "2" and
            // guestScore "1" show "2:1", while "2" and "" show "vs".
            if (TextUtils.isEmpty(rankingRow2.score) || TextUtils.isEmpty(rankingRow2.guestScore)) {
                rankingTextHolder.third.setText("vs");
            } else {
                rankingTextHolder.third.setText(String.valueOf(rankingRow2.score) + ":" + rankingRow2.guestScore);
            }
            // Every row except the last of its table gets the middle background, and the last row
            // gets the bottom background. getChildrenCount is evaluated on each bind.
            if (itemPosition < this.getChildrenCount(groupPosition) - 1) {
                convertView.setBackgroundResource(R.drawable.live_ranking_item_mid);
            } else {
                convertView.setBackgroundResource(R.drawable.live_ranking_item_bottom);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A table whose rows are null counts as having no children.
        final RankingTable teamGroup = this.getGroupAt(groupPosition);
        if (teamGroup.rows != null) {
            return teamGroup.rows.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Stays 0 until setGroups receives a non-null list.
        if (this.teamGroups != null) {
            return this.teamGroups.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // Groups of type 1 are standings tables (view type 0), all others are match lists (view type 1).
    @Override
    public int getGroupType(int groupPosition) {
        final RankingTable teamGroup = this.teamGroups.get(groupPosition);
        // Relies on the map built by setGroups to get from the table back to its RankingGroup.
        final RankingGroup group = this.groups.get(this.groupIndexMap.get(teamGroup));
        return (group.type == 1) ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String hostTeamName = null;
        String guestTeamName = null;
        RankingExpandedHolder rankingExpandedHolder = null;
        // The standings header is a group title plus a column header row whose columns follow the
        // same displayMode rules as the child rows, so headings line up with cells.
        if (this.getGroupType(groupPosition) == 0) {
            if (convertView == null) {
                convertView = view.inflater.inflate(R.layout.live_ranking_grouptitle, parent, false);
                rankingExpandedHolder = new RankingExpandedHolder(this.view);
                rankingExpandedHolder.groupName = (TextView)convertView.findViewById(R.id.groupname);
                final View headerView = convertView.findViewById(R.id.header);
                rankingExpandedHolder.teamName = headerView.findViewById(R.id.teamname);
                rankingExpandedHolder.draw = headerView.findViewById(R.id.draw);
                rankingExpandedHolder.winRate = headerView.findViewById(R.id.winrate);
                rankingExpandedHolder.point = headerView.findViewById(R.id.point);
                convertView.setTag(rankingExpandedHolder);
            } else {
                rankingExpandedHolder =(RankingExpandedHolder) convertView.getTag();
            }
            // Unlike the rows, the header applies the display mode on every bind.
            if (this.view.displayMode == 1) {
                rankingExpandedHolder.winRate.setVisibility(8);
            } else if (this.view.displayMode == 2) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rankingExpandedHolder.teamName.getLayoutParams();
                params.weight =0.4f;
                rankingExpandedHolder.teamName.setLayoutParams(params);
                rankingExpandedHolder.draw.setVisibility(8);
                rankingExpandedHolder.point.setVisibility(8);
            }
            rankingExpandedHolder.groupName.setText(this.getGroupAt(groupPosition).name);
            // Outside a group stage the table name is hidden with GONE.
            if (!this.view.isGroupStage()) {
                rankingExpandedHolder.groupName.setVisibility(8);
            }
        } else {
            // The match-list header shows the group name and an aggregate score over all matches
            // in the table.
            if (convertView == null) {
                convertView = view.inflater.inflate(R.layout.live_ranking_grouptitle2, parent, false);
                rankingExpandedHolder = new RankingExpandedHolder(this.view);
                rankingExpandedHolder.groupName = (TextView)convertView.findViewById(R.id.groupname);
                rankingExpandedHolder.hostName = (TextView)convertView.findViewById(R.id.hostname);
                rankingExpandedHolder.guestName = (TextView)convertView.findViewById(R.id.guestname);
                rankingExpandedHolder.score = (TextView)convertView.findViewById(R.id.score);
                convertView.setTag(rankingExpandedHolder);
            } else {
                rankingExpandedHolder = (RankingExpandedHolder)convertView.getTag();
            }
            final RankingTable teamGroup = this.getGroupAt(groupPosition);
            final RankingGroup group = this.groups.get(this.groupIndexMap.get(teamGroup));
            // Compares by reference, so only the first table of a RankingGroup shows the group's
            // name. Later tables of the same group sit under that single title.
            if (group.tables.get(0) == teamGroup) {
                rankingExpandedHolder.groupName.setText(group.name);
                rankingExpandedHolder.groupName.setVisibility(0);
            } else {
                rankingExpandedHolder.groupName.setVisibility(8);
            }
            // With no rows, the host, guest and score views are not written on this bind.
            if (teamGroup.rows != null && teamGroup.rows.size() > 0) {
                int hostScore = 0;
                int guestScore = 0;
                TeamInfo hostTeam = null;
                TeamInfo guestTeam = null;
                // Sum the scores of all matches, seen from the teams of the first match.
                for (int i = 0; i < teamGroup.rows.size(); ++i) {
                    final RankingRow item = teamGroup.rows.get(i);
                    // The first match fixes which team counts as host for the totals. If either of
                    // its teams is null the loop stops, and both sums stay 0.
                    if (i == 0) {
                        hostTeam = item.team;
                        guestTeam = item.guestTeam;
                        if (hostTeam == null || guestTeam == null) {
                            break;
                        }
                    }
                    // A match where the first host is the home team adds score to host and
                    // guestScore to guest. Any other match, including one with a null team, is
                    // added the other way round. For example, A–B 2:1 and B–A 0:1 give A 2+1=3 and
                    // B 1+0=1, shown as "3:1".
                    if (item.team != null && item.team.id == hostTeam.id) {
                        hostScore += ParseUtil.parseInt(item.score);
                        guestScore += ParseUtil.parseInt(item.guestScore);
                    } else {
                        hostScore += ParseUtil.parseInt(item.guestScore);
                        guestScore += ParseUtil.parseInt(item.score);
                    }
                }
                if (hostTeam != null) {
                    hostTeamName = hostTeam.name;
                }
                rankingExpandedHolder.hostName.setText(hostTeamName);
                if (guestTeam != null) {
                    guestTeamName = guestTeam.name;
                }
                rankingExpandedHolder.guestName.setText(guestTeamName);
                rankingExpandedHolder.score.setText(String.valueOf(hostScore) + ":" + guestScore);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int itemPosition) {
        // Rows are display-only and cannot be selected.
        return false;
    }
}
