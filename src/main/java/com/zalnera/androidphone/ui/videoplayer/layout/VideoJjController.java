/*
 * Hosts a VenvyIvaLayout overlay as its only child and forwards render size, cloud window and
 * video path calls to it. initVenvy creates the layout and attaches listener objects, each given
 * this controller. Until it runs, every forwarding method does nothing. The PlayerControlCallback
 * must be set before initVenvy for the video type to be chosen, and before setVideoPath for the
 * path to be passed on.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.com.zalrivik.venvy.param.VenvyIvaLayout;

import com.zalnera.android.util.LogUtils;

/**
 * 视频悬浮，贴片管理类
 *
 */
public class VideoJjController extends FrameLayout {
    VenvyIvaLayout venvyLayout;
    PlayerControlCallback playerCallback;

    public VideoJjController(Context context) {
        super(context);
    }

    public VideoJjController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoJjController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void release() {
        if (venvyLayout != null) {
            venvyLayout.onDestroy();
        }
        removeAllViews();
    }

    public void setRenderSize(int w, int h) {
        if (venvyLayout != null) {
            venvyLayout.setVideoRenderView(w, h);
        }
    }

    public void initVenvy(Context context) {
        venvyLayout = new VenvyIvaLayout(context);
        // Removing existing children first keeps a single overlay when initVenvy is called again.
        removeAllViews();
        addView(venvyLayout);
        venvyLayout.setVenvyKey("YOUR_VENVY_KEY");
        venvyLayout.setVenvyPageName("com.zalnera.androidphone");
        venvyLayout.setCurrentListener(new VideoJjPositionListener(this));
        venvyLayout.setTagClickListener(new VideoJjTagClickListener(this));
        venvyLayout.setCloseCloudWindowListener(new VideoJjCloseCloudListener(this));
        venvyLayout.setOpenCloudWindowListener(new VideoJjOpenCloudListener(this));
        venvyLayout.setOutsideLinkClickClickListener(new VideoJjOutsideLinkListener(this));
        if (this.playerCallback != null) {
            // Type 2 is used while the player reports its cloud tag as showing, and type 3
            // otherwise. With no callback, the type is left unset.
            if (this.playerCallback.isCloudTagShowing()) {
                venvyLayout.setVideoType(2);
            } else {
                venvyLayout.setVideoType(3);
            }
        }
    }

    public void closeCloudWindow() {
        if (venvyLayout != null && venvyLayout.isOpenCloudWindow()) {
            venvyLayout.onCloseCloudWindow();
        }
    }

    public void updateRenderSize(int renderWidth, int renderHeight) {
        if (venvyLayout != null) {
            venvyLayout.updateVideoRenderView(renderWidth, renderHeight);
        }
    }

    public void setVideoJiCallBack(PlayerControlCallback callBack) {
        this.playerCallback = callBack;
    }

    public void setVideoPath(String path) {
        if (this.playerCallback != null && venvyLayout != null) {
            // The path is prefixed with a fixed marker string before it is handed over and logged.
            venvyLayout.setVideoPath("$http://www.video.example$" + path);
            LogUtils.error("set video path$http://www.video.example$" + path);
        }
    }
}
