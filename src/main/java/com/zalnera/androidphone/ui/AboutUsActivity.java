/*
 * Shows the about screen: the installed version name, a two-row list, and hooks to check for
 * upgrades. onCreate inflates the layout, sets up the upgrade manager and the long-click
 * listeners, fills the list and, when a network is available, runs an UpdateCheckTask on the
 * thread-pool executor. The listener and adapter objects are built with this activity as an
 * argument. The progress dialog lives in a field so a new one replaces any open one.
 */
package com.zalnera.androidphone.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.upgrade.UpdateConfig;
import com.zalnera.androidphone.ui.upgrade.UpgradeListener;
import com.zalnera.androidphone.ui.upgrade.UpgradeManager;
import com.zalnera.androidphone.ui.upgrade.UpgradeUnit;
import com.zalnera.androidphone.update.UpdateCheckTask;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseActivity {
    private ProgressDialog progressDialog = null;
    /**
     * Assigned in initLogo, which onCreate calls, so checkUpdate must not run before onCreate.
     */
    private UpgradeManager upgradeManager;
    AboutUsListAdapter listAdapter;
    boolean checking = false;
    UpdateConfig updateConfig = null;
    int selectedPosition = -1;

    UpgradeListener listener = new AboutUsUpgradeListener(this);

    /**
     * Asks the upgrade manager to check five units in one pass and report to listener. A non-null
     * config is replaced by a fresh one first, so no values carry over between checks; a null
     * config is passed as is.
     */
    final void checkUpdate() {
        this.checking = false;
        UpgradeUnit units[] = new UpgradeUnit[]{
                UpgradeUnit.UNIT_COMMON, UpgradeUnit.UNIT_SERVER_RECOMMEND,
                UpgradeUnit.UNIT_SERVER_LIST, UpgradeUnit.UNIT_PLAYER,
                UpgradeUnit.UNIT_SDK};
        if (this.updateConfig != null) {
            this.updateConfig = null;
            this.updateConfig = new UpdateConfig();
        }
        upgradeManager.startCheck(units, this.listener, this.updateConfig);
    }

    private void sendEmail(Intent intent) {
        if (canHandleIntent(intent)) {
            this.startActivity(intent);
        } else {
            showToast(getString(R.string.no_email_nofity));
        }
    }

    private void showToast(String msg) {
        this.runOnUiThread(new AboutUsToastRunnable(this, msg));
    }

    /**
     * Dismisses and drops any earlier dialog before showing a spinner with the waiting message, so
     * only one is open.
     */
    final void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.check_waiting_message));
        progressDialog.setOnDismissListener(new AboutDismissListener(this));
        progressDialog.show();
    }

    private void sendLogByEmail(String path) {
        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@company.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.check_log_upload));

        ArrayList<Uri> urlArrayList = new ArrayList<Uri>();
        urlArrayList.add(Uri.parse("file://" + path));
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urlArrayList);
        i.setType("application/zip");
        Intent.createChooser(i, getString(R.string.email_app_select));
        sendEmail(i);
    }

    /**
     * Returns true when at least one activity accepts the intent under MATCH_DEFAULT_ONLY.
     * Checking first avoids startActivity failing with no handler.
     */
    boolean canHandleIntent(Intent intent) {
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The field keeps the dismissed dialog; showProgressDialog replaces it on the next call.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets upgradeManager and hooks a long-click on the large logo.
     */
    private void initLogo() {
        // 客户端升级
        upgradeManager = UpgradeManager.getInstance(this);

        ImageView image = (ImageView) findViewById(R.id.logo_big);
        image.setLongClickable(true);
        image.setOnLongClickListener(new LogoLongClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);

        TextView versionName = (TextView) findViewById(R.id.about_version_name);
        ListView listview = (ListView) findViewById(R.id.about_list);

        initLogo();

        // Reads the version name of this app's own package; if that package is not found, a fixed
        // label is shown and the error is logged.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), 0);
            versionName.setText(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionName.setText("星河影音");
            LogUtils.error(e.getMessage());
        }
        versionName.setOnLongClickListener(new ReleaseChannelLongClickListener(this));

        // The adapter and the click listener get the same list, so a clicked position maps to the
        // same string shown in that row.
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.pptv_update));
        list.add(getString(R.string.congratuate_us));

        listAdapter = new AboutUsListAdapter(this, this, list);
        listview.setAdapter(listAdapter);

        listview.setOnItemClickListener(new AboutUsItemClickListener(this, list));
        // 处理更新显示
        if (NetworkUtils.isNetworkAvailable(this)) {
            UpdateCheckTask mUpdateCheckTask = new UpdateCheckTask(2, new UpdateCheckCallback(this));
            mUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AboutUsActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen comes back to the foreground.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

}
