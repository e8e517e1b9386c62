/*
 * Routes every click on the player controller's buttons by view id. Each branch calls the
 * controller's player callback or playback control, adjusts the controller's views or dialogs, and
 * often records an analytics event or BipTracker label. Most buttons act only while
 * controlsEnabled is set; play and full screen check isControllable instead, and the back, DLNA
 * pull, menu, lock, double-screen and gyro buttons are ungated. Danmu state lives on the
 * controller and is pushed to the callback whenever it changes.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.detail.helper.BipTracker;
import com.zalnera.androidphone.ui.videoplayer.logic.VideoPlayerManager;
import com.zalnera.hebdai.xkj.androidphone.R;

class PlayerClickListener implements View.OnClickListener {
    final BasePlayerController controller;

    PlayerClickListener(BasePlayerController outerinstance) {
        this.controller = outerinstance;
    }

    public void onClick(View view) {
        // Without a callback nothing responds, not even back.
        if (controller.playerCallback == null) {
            return;
        }
        if (view.getId() == R.id.player_back) {
            controller.playerCallback.goBack();
        } else if (view.getId() == R.id.player_play) {
            // When the controller is not both controllable and playable, the play button restarts
            // playback instead of toggling it.
            if (controller.isControllable() && controller.isPlayable()) {
                // The action follows the video view's actual playing state, and refreshState
                // afterwards brings the button back in line with it.
                if (controller.playerCallback.isVideoViewPlaying()) {
                    Account.onEventWithLabel(controller.getControllerContext(), "play_pause_switch", "pause");
                    controller.playerCallback.pausePlayback();
                } else {
                    Account.onEventWithLabel(controller.getControllerContext(), "play_pause_switch", "play");
                    controller.playerCallback.resumePlayback();
                }
                controller.refreshState();
            } else {
                controller.playerCallback.replay();
            }
        } else if (view.getId() == R.id.player_halffull) {
            if (controller.isControllable()) {
                controller.playbackControl.switchFullScreen();
                // BipTracker labels are fixed strings per action and are sent only when that
                // action itself runs.
                BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014bp\u2014quanp");
            }
        } else if (view.getId() == R.id.player_next) {
            if (controller.controlsEnabled) {
                controller.playerCallback.playNext();
                BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014xiayj");
            }
        } else if (view.getId() == R.id.player_quality) {
            if (controller.controlsEnabled) {
                // Controls are hidden before the dialog opens so the overlay does not stay up
                // behind it; the select, DLNA and menu dialogs keep the same order.
                controller.hideControls();
                controller.showQualityDialog();
                BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014mal");
            }
        } else if (R.id.player_select == view.getId()) {
            if (controller.controlsEnabled) {
                controller.hideControls();
                controller.showSelectDialog();
                Account.onEvent(controller.getControllerContext(), "player_selection_click");
            }
        } else if (R.id.player_dlna == view.getId()) {
            if (controller.controlsEnabled) {
                // In FULL mode DLNA opens as an in-player dialog; in any other mode the callback
                // opens it, and the label depends on whether the content is live.
                if (controller.getControllerMode() == ControllerMode.FULL) {
                    controller.hideControls();
                    controller.showDlnaDialog();
                    BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014duop");
                } else {
                    controller.playerCallback.openDlna();
                    if (controller.playerCallback.isLive()) {
                        BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014zb\u2014duop");
                    } else {
                        BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014db\u2014duop");
                    }
                }
                // Recorded for both paths.
                VideoPlayerManager.recordDlnaOperate(controller.getControllerContext());
            }
        } else if (R.id.dlna_pull == view.getId()) {
            controller.playerCallback.onPlayerStop();
            controller.playbackControl.onDlnaPullBack();
        } else if (R.id.player_menus == view.getId()) {
            controller.hideControls();
            controller.showMenuDialog();
        } else if (R.id.player_danmubtn == view.getId()) {
            if (controller.controlsEnabled) {
                if (controller.danmuState == DanmuState.ON) {
                    // The state is changed before onDanmuSwitch so the callback sees the new
                    // value; PlayerSettings stores it as the string "true" or "false".
                    controller.danmuState = DanmuState.OFF;
                    controller.playerCallback.onDanmuSwitch(controller.danmuState);
                    controller.hideDanmu();
                    PlayerSettings.saveDanmuSwitch(controller.getControllerContext(), "false");
                    BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014danmyc");
                } else if (controller.danmuState == DanmuState.OFF) {
                    controller.danmuState = DanmuState.ON;
                    controller.playerCallback.onDanmuSwitch(controller.danmuState);
                    controller.showDanmu(true);
                    PlayerSettings.saveDanmuSwitch(controller.getControllerContext(), "true");
                    BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014danmxs");
                } else {
                    LogUtils.error("~~danmu btn error~~");
                }
                controller.updateDanmuButton(controller.danmuState);
            }
        } else if (R.id.player_danmu_send == view.getId()) {
            if (controller.controlsEnabled) {
                controller.playerCallback.showReplyDialog();
                BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014shurdm");
            }
        } else if (R.id.player_lockbtn == view.getId()) {
            controller.playerCallback.toggleLock();
            // The lock state is read back from the callback after toggling rather than assumed to
            // have flipped, so the controller mirrors the callback's real state.
            boolean flag = controller.playerCallback.isFullscreenLocked();
            controller.setLocked(flag);
            controller.hideControls();
            controller.refreshLockView();
            if (flag) {
                BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014suodxz");
            } else {
                BipTracker.track(controller.getControllerContext(), "bip\u2014ad\u2014qp\u2014jiechusd");
            }
        } else if (R.id.vr_player_double_screen == view.getId()) {
            // switchDoubleScreen returns the new mode. In double screen danmu is DISABLE, and
            // leaving it restores the saved switch.
            boolean flag1 = controller.playerCallback.switchDoubleScreen();
            view.setSelected(flag1);
            if (flag1) {
                controller.danmuState = DanmuState.DISABLE;
            } else {
                String s = PlayerSettings.getDanmuSwitch(controller.context);
                // A missing setting or "true" gives ON, and any other saved value gives OFF, e.g.
                // "false" gives OFF.
                controller.danmuState = s != null && !"true".equals(s) ? DanmuState.OFF : DanmuState.ON;
            }
            controller.playerCallback.onDanmuSwitch(controller.danmuState);
        } else if (R.id.vr_player_gyro == view.getId()) {
            // The gyro button's selected state shows the value switchGyro returns.
            view.setSelected(controller.playerCallback.switchGyro());
        } else if (R.id.video_change_audio == view.getId()) {
            if (controller.controlsEnabled) {
                // A null play item allows the switch; only an item that reports audio switching as
                // disabled blocks it.
                if (controller.playerCallback.getPlayItem() == null || !controller.playerCallback.getPlayItem().isAudioSwitchDisabled()) {
                    // Leaving audio mode shows the video view and logs vioce_click; entering it
                    // shows the audio view and logs video_click. Each event is labelled with the
                    // current vid.
                    if (controller.playerCallback.isAudioMode()) {
                        controller.playerCallback.setAudioMode(false);
                        controller.showVideoView();
                        Account.onEventWithLabel(controller.context, "vioce_click", String.valueOf(controller.playerCallback.getCurrentVid()));
                        LogUtils.debug((new StringBuilder()).append("umeng_video_click:").append(controller.playerCallback.getCurrentVid()).toString());
                    } else {
                        controller.playerCallback.setAudioMode(true);
                        controller.showAudioView();
                        Account.onEventWithLabel(controller.context, "video_click", String.valueOf(controller.playerCallback.getCurrentVid()));
                        LogUtils.debug((new StringBuilder()).append("umeng_video_click:").append(controller.playerCallback.getCurrentVid()).toString());
                    }
                }
            }
        }
    }
}
