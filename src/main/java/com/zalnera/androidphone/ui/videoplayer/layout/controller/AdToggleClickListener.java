/*
 * Each tap shows or hides the ad content view ft_5_ad inside the panel's qualityDialog, fading it
 * up in or out. It relies on showQualityDialog having already created and filled that dialog.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalnera.hebdai.xkj.androidphone.R;

class AdToggleClickListener implements View.OnClickListener {
    private final PlayerControlPanel panel;

    AdToggleClickListener(PlayerControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        View adLayout = panel.qualityDialog.findViewById(R.id.ft_5_ad);
        // Any animation still attached is cleared first, so a fade left over from an earlier tap
        // does not run together with the new one.
        if (adLayout.getVisibility() != View.VISIBLE) {
            if (adLayout.getAnimation() != null) {
                adLayout.clearAnimation();
            }
            adLayout.setVisibility(View.VISIBLE);
            adLayout.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_up_in));
        } else {
            if (adLayout.getAnimation() != null) {
                adLayout.clearAnimation();
            }
            adLayout.setVisibility(View.GONE);
            adLayout.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_up_out));
        }
    }
}
