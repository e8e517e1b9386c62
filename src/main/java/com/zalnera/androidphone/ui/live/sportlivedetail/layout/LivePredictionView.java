/*
 * Fills a vertical list of prediction rows from a module. Each setModuleData call first empties
 * the options container; then, when the module and its items exist, it sets the title and inflates
 * one row per PredictionOption showing its title and odds. The whole row and its vote button each
 * get their own listener, built from this view and that option. Competition data and status are
 * ignored.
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
import com.zalnera.androidphone.ui.live.sportlivedetail.model.PredictionOption;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * The predictions on the match ("t_prediction"): a row per option with its odds; the row and its
 * button open the option's page.
 */
public class LivePredictionView extends LinearLayout implements LiveDetailView {
    final Context context;
    private final LayoutInflater inflater;
    private final TextView titleView;
    private final LinearLayout optionsLayout;

    public LivePredictionView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.live_prediction, this, true);
        titleView = (TextView) findViewById(R.id.title);
        optionsLayout = (LinearLayout) findViewById(R.id.options);
    }

    @Override
    public void setCompetitionData(CompetitionData competitionData) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setModuleData(LiveModule module) {
        // Clearing comes first so that a null module leaves the list empty rather than showing the
        // previous options; the title is left as it was.
        optionsLayout.removeAllViews();
        if (module == null || module.items == null) {
            return;
        }
        titleView.setText(module.title);
        // The cast assumes every item is a PredictionOption; any other element type throws
        // ClassCastException inside the loop.
        for (PredictionOption option : (List<PredictionOption>) module.items) {
            // Inflating with the container as parent but attachToRoot false gives the row the
            // container's layout params; addView below attaches it.
            View row = inflater.inflate(R.layout.live_prediction_item, optionsLayout, false);
            ((TextView) row.findViewById(R.id.title)).setText(option.title);
            ((TextView) row.findViewById(R.id.odds)).setText(option.odds);
            row.setOnClickListener(new PredictionClickListener(this, option));
            // The vote button has its own listener, so its taps do not reach the row's listener
            // set just above.
            row.findViewById(R.id.vote).setOnClickListener(new PredictionVoteListener(this, option));
            optionsLayout.addView(row);
        }
    }

    @Override
    public void setStatus(LiveStatus status) {
    }
}
