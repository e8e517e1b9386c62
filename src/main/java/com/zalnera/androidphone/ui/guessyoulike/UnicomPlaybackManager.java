/*
 * Keeps one static record of the current play panel, its video and its container, and replays that
 * video when the network or carrier state changes. notifyUnicomChange broadcasts an intent and
 * replays. onNetworkChanged handles mobile and Wi-Fi connections differently. The serviceStarted
 * flag makes the mobile branch run once, until a Wi-Fi event or a null NetworkInfo resets it.
 * Nothing reacts while no player is registered.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.guessyoulike.view.PlayPanel;
import com.zalnera.androidphone.ui.unicom.UnicomAutoService;
import com.zalnera.androidphone.utils.AppHelper;

public class UnicomPlaybackManager {
    /**
     * These fields hold the last panel, video and container given to setPlayer.
     */
    private static PlayPanel player = null;
    private static RelatedItem video = null;
    private static ViewGroup container = null;
    private static boolean serviceStarted = false;

    public static synchronized void notifyUnicomChange(Context context) {
        if (player != null) {
            context.sendBroadcast(new Intent("ACTION_UNICOM_CHANG"));
            // The replay needs all three values; a registered player with a null video or
            // container only gets the broadcast.
            if (player != null && video != null && container != null) {
                player.playVideo(video, container);
            }
        }
    }
    public static synchronized void onNetworkChanged(Context context, NetworkInfo info) {
        if (player != null) {
            if (info != null) {
                // Any connected type other than Wi-Fi takes the mobile branch.
                if (info.getType()!=ConnectivityManager.TYPE_WIFI) {
                    LogUtils.error("移动网络连接，停止播放" + info.getType());
                    // 移动网络下只处理一次：停止播放、关闭UDP并启动联通自动服务
                    if (!serviceStarted) {
                        if (player != null) {
                            player.start();
                        }
                        // UDP is turned off only when the stored setting has it enabled.
                        if (DataSettings.isUdpEnabled(context)) {
                            AppHelper.setUdpStatus(false);
                        }
                        serviceStarted = true;

                        context.startService(new Intent(context, UnicomAutoService.class));
                    }
                } else {
                    serviceStarted = false;
                    // UDP is turned back on only when NetworkUtils also reports Wi-Fi.
                    if (NetworkUtils.isWifiNetwork(context)) {
                        AppHelper.setUdpStatus(true);
                    }

                    // 切换到WiFi后重新播放之前的视频
                    if (player != null && video != null && container != null) {
                        player.playVideo(video, container);
                    }

                }
            } else {
                serviceStarted = false;
            }
        }
    }
    public static void setPlayer(PlayPanel player, RelatedItem video, ViewGroup container) {
        LogUtils.error("unicom set player: " + (player != null));
        // A null player also clears the video and the container, whatever values were passed.
        if (player == null) {
            UnicomPlaybackManager.player = null;
            UnicomPlaybackManager.video = null;
            UnicomPlaybackManager.container = null;
        } else {
            UnicomPlaybackManager.player = player;
            UnicomPlaybackManager.video = video;
            UnicomPlaybackManager.container = container;
        }
    }
}
