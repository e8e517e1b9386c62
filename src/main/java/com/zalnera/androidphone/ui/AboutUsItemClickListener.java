/*
 * Handles taps on the about screen's list by matching the tapped item's text against three
 * localized strings: update, rate us and help. The update entry needs a network. It shows a
 * latest-version toast when the activity's selectedPosition is 0 and otherwise starts a manual
 * update check. The rate-us entry tries an app-store intent and falls back to a forum web page. If
 * neither can be handled, it shows a toast and stops. The help entry opens an in-app web page
 * described by a WebCategory.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalnera.android.data.model.WebCategory;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.update.UpdateManager;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

class AboutUsItemClickListener implements AdapterView.OnItemClickListener {
    final AboutUsActivity activity;
    final ArrayList items;

    AboutUsItemClickListener(AboutUsActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Items are matched by displayed text, so the list must hold exactly the strings the
        // resource lookups below return. An item matching none of them does nothing.
        String item = (String) items.get(position);
        if (activity.getString(R.string.pptv_update).equals(item)) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // UpdateCheckCallback sets selectedPosition to 0 when UpdateManager.getUpdateModel
                // returned 0. In that case the toast shows the installed version name instead of
                // starting another check.
                if (activity.selectedPosition == 0) {
                    Toast.makeText(activity, activity.getString(R.string.the_latest_update, AppHelper.getAppVersionName(activity)), 0).show();
                    return;
                }
                UpdateManager.checkUpdateManually(activity);
                return;
            }
            // The raw duration values 0 and 1 are Android's short and long toast lengths.
            Toast.makeText(activity, activity.getString(R.string.network_err), 1).show();
            return;
        }
        if (activity.getString(R.string.congratuate_us).equals(item)) {
            Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalnera.androidphone"));
            // Each intent is checked with canHandleIntent before use, so the web fallback is tried
            // only when nothing resolves the store intent.
            if (!activity.canHandleIntent(data)) {
                LogUtils.error("devuser : there have no app to open 'market://details?id=com.zalnera.androidphone' ");
                data = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=38"));
                if (!activity.canHandleIntent(data)) {
                    LogUtils.error("devuser : there have no app to open our url");
                    ToastUtil.showShortMsg(activity.getApplicationContext(), R.string.please_install_market_or_broswer);
                    return;
                }
            }
            // Starting the activity can still throw. The failure is logged and the tap is dropped.
            try {
                activity.startActivity(data);
                return;
            } catch (Exception e) {
                LogUtils.error("devuser " + e, e);
                return;
            }
        }
        if (activity.getString(R.string.menu_help).equals(item)) {
            Intent intent = new Intent();
            WebCategory category = new WebCategory();
            category.url = "http://help.support.example/forum.php?mod=forumdisplay&fid=38";
            category.title = activity.getString(R.string.menu_help);
            intent.setClass(activity, CategoryWebActivity.class);
            // The page url and title reach CategoryWebActivity as one WebCategory extra under the
            // "_type" key.
            intent.putExtra("_type", category);
            activity.startActivity(intent);
        }
    }
}
