/*
 * Static entry points for the MVIP promotion: deciding eligibility, claiming the grant, and
 * showing the related dialogs and one-time UI hints. Eligibility combines the channel list from
 * ConfigUtil with flags in AccountPreferences and MvipPreferences. A claim runs either at once,
 * when the logged-in user already is MVIP, or through MvipFetchTask, MvipLoginTask and
 * MvipLoginCallback; both routes end in onMvipGranted, which shows the start dialog and sets the
 * flags that stop another claim.
 */
package com.zalnera.androidphone.ui.mvip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.WebPageInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class MvipManager {

    public static void showBoundPhoneDialog(final Activity activity) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_touch_out_side", false);
        bundle.putString("extra_confirm_text", activity.getString(R.string.bd_phone));
        bundle.putString("content", activity.getString(R.string.mvip_bound_phone_text));
        SimpleDialog dialog = new SimpleDialog(activity, new BoundPhoneDialogListener(activity), bundle);
        dialog.show();
    }

    public static void showBannerIfMvip(Context context, View mvipInfoView) {

        if (shouldShowMvip(context)) {

            // The cover flag is written only when a view exists, so a null view leaves the banner
            // eligible next time.
            if (mvipInfoView != null) {
                mvipInfoView.setVisibility(View.VISIBLE);
                MvipPreferences.setUserCoverShown(context, true);
            }
        }
    }

    /**
     * Does nothing unless the network is up, the start dialog has not been shown, no grant is
     * recorded and the build's channel is listed.
     */
    public static void checkAndFetchMvip(Context context, MvipCallback callback) {

        if (NetworkUtils.isNetworkAvailable(context) && !MvipPreferences.hasShownMvipDialog(context) && !AccountPreferences.hasGotMVip(context) && isMvipChannel(context)) {

            // A logged-in MVIP user skips the request and is granted on this thread; otherwise the
            // claim runs on the thread pool.
            if (AccountPreferences.getLogin(context) && AccountPreferences.isMVip(context)) {
                onMvipGranted(context, callback);
            } else {
                ThreadPool.add(new MvipFetchTask(context, callback));
            }
        }
    }

    public static boolean isMvipChannel(Context context) {

        boolean ret = false;
        String[] channels = ConfigUtil.getMVipChannel(context);
        // True only when the current release channel is non-empty and equals one listed entry; a
        // null or empty list gives false.
        if (channels != null && channels.length > 0) {
            String mCurrentChannel = DataService.getReleaseChannel();
            for (int i = 0; i < channels.length; ++i) {
                String channel = channels[i];
                if (!TextUtils.isEmpty(mCurrentChannel) && mCurrentChannel.equals(channel)) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    public static void showStartDialog(Context context) {
        Bundle bundle = new Bundle();
        String dialogText = context.getResources().getString(R.string.mvip_dialog_btn);
        bundle.putString("dialog_confirm_text", dialogText);
        bundle.putBoolean("touch_out_side_cancel", false);
        // show more info
        bundle.putBoolean("show_more_info_button", true);
        int screenHeight = DisplayUtil.screenHeightPx(context);
        // The 615:800 picture fits 5/6 of the screen both ways. For example, a 1080x1920 screen
        // gives min(900, 1230) = 900 wide, and 900 * 800 / 615 gives 1170 tall, in integer math.
        // MvipDialog rejects any value larger than the screen.
        int targetW = Math.min(DisplayUtil.screenWidthPx(context) * 5 / 6, screenHeight * 5 / 6 * 615 / 800);
        bundle.putInt("dialog_width", targetW);

        int targetH = targetW * 800 / 615;
        bundle.putInt("dialog_height", targetH);
        bundle.putString("dialog_backgroud", MvipPreferences.getStartDialogBg(context));
        bundle.putInt("dialog_default_backgroud", R.drawable.mvip_start_dialog_bg);
        // Confirming only closes this dialog; its more-info button opens the MVIP detail page.
        MvipDialog mvipDialog = new MvipDialog(context, new MvipDetailCallback(context), bundle);
        mvipDialog.show();
    }

    public static void showUserCover(Context context, View userAvatarCover) {

        // Shows the avatar cover at most once, tracked by the user-point flag, and keeps it hidden
        // once the user cover has been shown.
        if (AccountPreferences.isMVip(context) && !MvipPreferences.hasShownUserPoint(context) && isMvipChannel(context)) {

            if (userAvatarCover != null && !MvipPreferences.hasShownUserCover(context)) {
                userAvatarCover.setVisibility(View.VISIBLE);
                MvipPreferences.setUserPointShown(context, true);
            }
        }
    }

    /**
     * THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default serial
     * executor.
     */
    public static void fetchMvip(Context context, MvipCallback callback) {
        MvipLoginCallback mvipLoginCallback = new MvipLoginCallback(context, callback);
        (new MvipLoginTask(context, mvipLoginCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void openMvipDetail(Context context) {
        Intent intent = new Intent(context, CategoryWebActivity.class);
        WebPageInfo webPageInfo = new WebPageInfo();
        webPageInfo.url = "http://viptv.videosite.example/mvip/details/";
        intent.putExtra("_type", webPageInfo);
        intent.putExtra("extra_tool_bar_show", false);
        context.startActivity(intent);
    }

    public static void showLoginCover(Context context, View coverView) {

        // One-time hint: the flag is set as soon as the cover is made visible, so later calls do
        // nothing.
        if (!MvipPreferences.hasShownLoginCover(context) && coverView != null && isMvipChannel(context)) {
            coverView.setVisibility(View.VISIBLE);
            MvipPreferences.setLoginCoverShown(context, true);
        }
    }

    public static void showPlayerDialog(Context context) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("touch_out_side_cancel", true);
        bundle.putString("dialog_backgroud", MvipPreferences.getPlayerDialogBg(context));
        bundle.putInt("dialog_default_backgroud", R.drawable.mvip_player_dialog_bg);
        // The player dialog asks for a square of 5/6 the screen height; on a 1080x1920 display
        // that is 1600 each way, and MvipDialog applies the height but keeps the layout width,
        // since 1600 exceeds 1080.
        int scalePx = DisplayUtil.screenHeightPx(context);
        int targetW = scalePx * 5 / 6;
        LogUtils.debug("july02:targetW = " + targetW);
        bundle.putInt("dialog_width", targetW);
        bundle.putInt("dialog_height", targetW);
        String dialogText = context.getResources().getString(R.string.mvip_player_dialog_confirm);
        bundle.putString("dialog_confirm_text", dialogText);

        // Confirming opens the VIP screen; more-info does nothing.
        MvipDialog mvipDialog = new MvipDialog(context, new MvipVipCallback(context), bundle);
        mvipDialog.show();
    }


    /**
     * Package-visible so MvipLoginCallback can call it; the two flags set here make later
     * checkAndFetchMvip and syncMvipStatus calls return early.
     */
    static void onMvipGranted(Context context, MvipCallback callback) {

        showStartDialog(context);
        MvipPreferences.setShowMvipDialog(context, true);
        AccountPreferences.setMVipGot(context, true);
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static void syncMvipStatus(Context context) {
        // A recorded grant skips the sync; otherwise MvipStatusSyncTask rewrites the flag from the
        // service status.
        if (!AccountPreferences.hasGotMVip(context)) {
            ThreadPool.add(new MvipStatusSyncTask(context));
        }
    }

    public static void loadActivityConfig(Context context) {
        // Refreshes the banner text and dialog images in the background, so dialogs shown earlier
        // use what is already stored.
        ThreadPool.add(new MvipActivityLoadTask(context));
    }

    public static boolean shouldShowMvip(Context context) {
        // True for an MVIP account on a listed channel whose user cover has not yet been shown.
        return AccountPreferences.isMVip(context) && !MvipPreferences.hasShownUserCover(context) && isMvipChannel(context);
    }
}
