/*
 * Reacts to video player events for the live detail activity, branching on sport mode. In sport
 * mode, the activity's sport model and sport fragment are kept in step with the player; otherwise,
 * the detail fragment and the activity's video selection are. It also switches between full and
 * half play modes and opens the detail and share dialogs.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.androidphone.ui.videoplayer.logic.VideoPlayerManager;

class LiveVideoPlayerCallback implements VideoPlayerFragment.Callback {

    final LiveDetailActivity activity;

    LiveVideoPlayerCallback(LiveDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Outside sport mode, only the detail fragment is told about the new live program; in sport
     * mode, the player's current play item is copied to the sport model instead.
     */
    @Override
    public void onLiveChanged(LiveProgram video) {

        if (!activity.isSportMode()) {
            activity.detailFragment.onVideoChanged(video);
        } else {
            activity.sportModel.setPlayItem(activity.playerFragment.getPlayItem());
        }
    }

    @Override
    public void onVideoChanged(Video video) {
        if (activity.isSportMode()) {
            activity.sportModel.setPlayItem(activity.playerFragment.getPlayItem());
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return false;
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayStopped() {
    }

    /**
     * Outside sport mode with a network, it re-selects the current video with the true flag;
     * without a network, it sets the controller mode to match full or half play and shows error
     * code 4122, and any exception is only logged. In sport mode, it only disables the half/full
     * toggle.
     */
    @Override
    public void onPlayError() {

        if (!activity.isSportMode()) {
            try {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.onVideoSelected(activity.video, true, null);
                } else {
                    if (activity.orientationSensor.getPlayMode() == PlayMode.MODE_FULLPLAY) {
                        activity.playerFragment.setControllerMode(ControllerMode.FULL);
                    } else {
                        activity.playerFragment.setControllerMode(ControllerMode.HALF);
                    }
                    activity.playerFragment.showErrorCode(4122);
                }
            } catch (Exception e) {
                LogUtils.debug("" + e);
            }
        } else {
            VideoPlayerController controller = activity.playerFragment
                    .getController();
            if (controller != null) {
                controller.setHalfFullBtnEnable(false);
            }
        }
    }

    @Override
    public void onDlnaClick() {
        activity.showDetailDialog();
        VideoPlayerManager.recordDlnaOperate(activity);
    }

    /**
     * Sport mode refreshes the sport fragment's state; otherwise the current video is re-selected,
     * this time with the false flag.
     */
    @Override
    public void onReload() {
        if (activity.isSportMode()) {
            if (activity.sportFragment != null) {
                activity.sportFragment.refreshCurrentState();
            }
        } else {
            activity.onVideoSelected(activity.video, false, null);
        }
    }

    /**
     * Toggles the play mode whatever the layout argument is: from any mode other than full it
     * requests full with orientation 0, from full it requests half with orientation 1, and it then
     * updates the layout.
     */
    @Override
    public void onModeSwitch(ControllerMode layout) {

        if (activity.orientationSensor.getPlayMode() != PlayMode.MODE_FULLPLAY) {
            activity.orientationSensor.setRequestedMode(PlayMode.MODE_FULLPLAY);

            if (activity.orientationSensor != null) {
                activity.orientationSensor.setOrientation(0);
            }
            activity.updateLayout(true);
        } else if (activity.orientationSensor.getPlayMode() != PlayMode.MODE_HALFPLAY) {
            activity.orientationSensor.setRequestedMode(PlayMode.MODE_HALFPLAY);

            if (activity.orientationSensor != null) {
                activity.orientationSensor.setOrientation(1);
            }
            activity.updateLayout(true);
        }
    }

    @Override
    public void onPositionChanged(long id) {
    }

    @Override
    public void onShareClick(int channelId) {
        activity.showShareDialog((ShareParams) null);
    }

}
