/*
 * Feeds the sports page list from a map of modules keyed by template. setData keeps the known
 * templates in the order of TEMPLATES, and getView hands back a single cached view per template.
 * That view is bound again only when its module object or the match status has changed since the
 * last bind. Competition and status are always set on a view before its module, so the view can
 * use them while binding the module.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LivePlayerStatisticView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LivePredictionView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveRankingView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveSeasonView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveTeamStatisticView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveTitbitView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveTopicGroupView;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The modules of the sports page, one row each, in a fixed order of templates: the match report,
 * the clips, the quiz topics, the predictions, the team and player statistics, the ranking.
 * Modules of other templates are not listed. Each template keeps its one view, which is bound
 * again after new data (pushed or loaded) or a change of the match status.
 */
class LiveDetailSportsAdapter extends BaseAdapter {
    /**
     * Sets both the row order and the view type numbers: a module's view type is its index here,
     * so a new template here also adds a view type and needs a case in createView.
     */
    static final String[] TEMPLATES = {"t_battle_info", "t_titbit", "t_topic", "t_prediction",
            "t_team_statistic", "t_player_statistic", "t_ranking"};

    final Context context;
    final SportsLiveDetailFragment fragment;
    private CompetitionData competition;
    private LiveStatus status;
    private final List<LiveModule> modules = new ArrayList<LiveModule>();
    /**
     * Holds one view per template, made on first use and kept for good. convertView is never used,
     * so each template's view keeps its own state while the list scrolls.
     */
    private final Map<String, View> views = new HashMap<String, View>();
    /**
     * Records the module last bound into each template's view, compared by identity. Clearing it
     * makes the next getView bind every row again.
     */
    private final Map<String, LiveModule> bound = new HashMap<String, LiveModule>();

    LiveDetailSportsAdapter(Context context, SportsLiveDetailFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Rows follow TEMPLATES, not the map's order: a map holding "t_ranking" and "t_topic" gives
     * the topic row first, then the ranking row. Templates missing from TEMPLATES are dropped.
     */
    void setData(CompetitionData competition, Map<String, LiveModule> map) {
        bound.clear();
        this.competition = competition;
        modules.clear();
        for (String template : TEMPLATES) {
            LiveModule module = map.get(template);
            if (module != null) {
                modules.add(module);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only a real change of status clears the bind record, so every view gets the new status. With
     * the same status the list is still notified, but getView skips binding again.
     */
    void setStatus(LiveStatus status) {
        if (this.status != status) {
            bound.clear();
        }
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public LiveModule getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TEMPLATES.length;
    }

    /**
     * Returns the template's index in TEMPLATES, for example 2 for "t_topic". An unknown template
     * falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        String template = getItem(position).template;
        for (int i = 0; i < TEMPLATES.length; i++) {
            if (TEMPLATES[i].equals(template)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveModule module = getItem(position);
        View view = views.get(module.template);
        if (view == null) {
            view = createView(module.template);
            views.put(module.template, view);
        }
        // Identity check: a pushed module is a new object, so it is bound even when its content
        // equals the old one, and the same object coming back is not bound twice.
        if (bound.get(module.template) != module) {
            LiveDetailView detailView = (LiveDetailView) view;
            detailView.setCompetitionData(competition);
            detailView.setStatus(status);
            detailView.setModuleData(module);
            bound.put(module.template, module);
        }
        return view;
    }

    private View createView(String template) {
        if ("t_battle_info".equals(template)) {
            LiveSeasonView view = new LiveSeasonView(context);
            view.setLiveDetailInterface(fragment);
            return view;
        } else if ("t_titbit".equals(template)) {
            LiveTitbitView view = new LiveTitbitView(context);
            view.setLiveDetailInterface(fragment);
            return view;
        } else if ("t_topic".equals(template)) {
            return new LiveTopicGroupView(context);
        } else if ("t_prediction".equals(template)) {
            return new LivePredictionView(context);
        } else if ("t_team_statistic".equals(template)) {
            return new LiveTeamStatisticView(context);
        } else if ("t_player_statistic".equals(template)) {
            return new LivePlayerStatisticView(context);
        }
        // Both "t_ranking" and any template not matched above end up here.
        return new LiveRankingView(context);
    }
}
