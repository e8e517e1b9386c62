/*
 * onResult stores the update list and picks a model from it. For model 1 it reuses or creates the
 * main screen's tips view, registers itself as the view's listener and shows the tips text.
 * onUpdate then passes that same stored list back to UpdateManager, so it relies on an earlier
 * onResult.
 */
package com.zalnera.androidphone.ui;

import android.app.Activity;

import com.zalnera.androidphone.layout.UpdateTipsView;
import com.zalnera.androidphone.update.UpdateCallback;
import com.zalnera.androidphone.update.UpdateInfo;
import com.zalnera.androidphone.update.UpdateManager;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The update check at start: an ordinary update (model 1) shows the update tips at the top of the
 * main screen, whose tap starts the update; a forced or important one (2, 3) asks at once;
 * none (0) does nothing.
 */
class MainUpdateCallback extends UpdateCallback implements UpdateTipsView.OnUpdateListener {
    final MainFragmentActivity main;
    final Activity activity;
    ArrayList<UpdateInfo> values;

    MainUpdateCallback(MainFragmentActivity main, Activity activity) {
        this.main = main;
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<UpdateInfo> values) {
        // A result that arrives after the screen has closed is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.values = values;
        int model = UpdateManager.getUpdateModel(values, activity, 1);
        if (model == 0) {
            return;
        }
        if (model != 1) {
            UpdateManager.handleUpdate(values, activity, true, 1);
            return;
        }
        // The tips view is built only once and kept on the main screen, and later results reuse
        // it.
        if (main.updateTipsView == null) {
            main.updateTipsView = new UpdateTipsView(activity);
            main.updateTipsContainer.addView(main.updateTipsView);
        }
        main.updateTipsView.setOnUpdateListener(this);
        UpdateInfo info = UpdateManager.findMatchingUpdate(values, activity);
        // When no update matches, the tips are shown with null text.
        main.updateTipsView.show(info == null ? null : activity.getString(R.string.update_tips, info.distVersionName));
    }

    @Override
    public void onUpdate() {
        UpdateManager.handleUpdate(values, activity, true, 1);
    }
}
