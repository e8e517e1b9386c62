/*
 * Shows the player statistics module as a stack of tables. For each StatisticData it adds a name
 * label, a header row bound from row 0, and one row view for each position of a StatisticAdapter.
 * The data is stored by column: column 0 holds the row titles and each later column holds one
 * figure per row. Competition and status are ignored; only the module sets the content.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.StatisticData;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * The players' statistics ("t_player_statistic"): one table per team, each with its header row
 * and a row per player (the first column names the player, the others hold his figures).
 */
public class LivePlayerStatisticView extends LinearLayout implements LiveDetailView {
    final LayoutInflater inflater;
    private final TextView titleView;
    private final LinearLayout tablesLayout;

    public LivePlayerStatisticView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.live_playerstatistic, this, true);
        titleView = (TextView) findViewById(R.id.title);
        tablesLayout = (LinearLayout) findViewById(R.id.tables);
    }

    /** Shows row {@code row} of the table in a row view made by the statistics adapter. */
    void bindColumn(View convertView, StatisticData data, int row) {
        // The row view must carry a StatisticRowHolder as its tag, as the header built below does.
        StatisticRowHolder holder = (StatisticRowHolder) convertView.getTag();
        holder.title.setText(data.columns[0].values[row]);
        // Cells are rebuilt on every bind, so a reused row view never keeps cells from an earlier
        // table.
        holder.values.removeAllViews();
        // Adds one equally weighted cell per figure column. A column shorter than the row index
        // gets an empty cell instead of failing.
        for (int i = 1; i < data.columns.length; i++) {
            TextView value = new TextView(getContext());
            value.setGravity(android.view.Gravity.CENTER);
            String[] values = data.columns[i].values;
            value.setText(row < values.length ? values[row] : "");
            holder.values.addView(value, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void setCompetitionData(CompetitionData competitionData) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setModuleData(LiveModule module) {
        // A module without items leaves the previous tables on screen.
        if (module == null || module.items == null) {
            return;
        }
        titleView.setText(module.title);
        // Old tables are cleared first, so binding again after a push does not stack a second
        // copy.
        tablesLayout.removeAllViews();
        for (StatisticData data : (List<StatisticData>) module.items) {
            TextView name = new TextView(getContext());
            name.setText(data.title);
            tablesLayout.addView(name);
            // A table with no columns, or no values in the first column, shows only its name,
            // because its header reads columns[0].values[0].
            if (data.columns == null || data.columns.length == 0 || data.columns[0].values == null
                    || data.columns[0].values.length == 0) {
                continue;
            }
            StatisticAdapter adapter = new StatisticAdapter(this);
            adapter.setData(data);
            View header = inflater.inflate(R.layout.live_playerstatistic_columu, tablesLayout, false);
            StatisticRowHolder holder = new StatisticRowHolder(this);
            holder.title = (TextView) header.findViewById(R.id.title);
            holder.values = (LinearLayout) header.findViewById(R.id.values);
            header.setTag(holder);
            bindColumn(header, data, 0);
            tablesLayout.addView(header);
            // Rows are built once and added straight into the layout rather than into a ListView,
            // so the whole table lays out inside the outer list row.
            for (int i = 0; i < adapter.getCount(); i++) {
                tablesLayout.addView(adapter.getView(i, null, tablesLayout));
            }
        }
    }

    @Override
    public void setStatus(LiveStatus status) {
    }
}
