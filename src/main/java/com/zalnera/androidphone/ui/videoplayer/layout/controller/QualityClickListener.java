/*
 * Handles a tap on a quality option in the panel's qualityDialog. It reads the option's format
 * from the view tag and decides whether the tap needs a vip account, needs a purchase, or can
 * switch quality at once. The vip and purchase cases toggle their panel inside the dialog and
 * leave it open. Only a direct switch calls the player and dismisses the dialog.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class QualityClickListener implements View.OnClickListener {
    final PlayerControlPanel panel;
    private final PlayInfo playerInfo;
    private final int currentFormat;

    QualityClickListener(PlayerControlPanel panel, PlayInfo playInfo, int currentFt) {
        this.panel = panel;
        this.playerInfo = playInfo;
        this.currentFormat = currentFt;
    }

    @Override
    public void onClick(View view) {
        // The tag is the format stored by showQualityDialog. It is read through its string form,
        // so an Integer tag works.
        int format = ParseUtil.parseInt(view.getTag() + "");
        boolean isRequiredVip = false;
        if (playerInfo != null) {
            // The primary stream is checked first. The secondary stream is checked only when the
            // primary test fails, and only if the player uses secondary streams.
            if (panel.player.usesPrimaryStreams() && playerInfo.getPrimaryStream(format) != null
                    && playerInfo.getPrimaryStream(format).vipType == 1 && !AccountPreferences.isVip(panel.context)) {
                isRequiredVip = true;
            } else if (panel.player.usesSecondaryStreams() && playerInfo.getSecondaryStream(format) != null
                    && playerInfo.getSecondaryStream(format).vipType == 1 && !AccountPreferences.isVip(panel.context)) {
                isRequiredVip = true;
            }
        }

        // A purchase is needed only when vip is not required, the current format is not 22, the
        // tapped format is 22, the user is not vip and the content is paid. For example, going
        // from 1 to 22 on paid content as a non-vip user sets this flag, but tapping 22 while
        // already on 22 does not.
        boolean requiredBuy = !isRequiredVip && currentFormat != 22 && format == 22
                && !AccountPreferences.isVip(panel.context) && panel.player.isPaidContent();

        if (isRequiredVip) {
            // vip
            if (panel.qualityDialog.findViewById(R.id.dubi_layout).getVisibility() == View.VISIBLE) {
                panel.qualityDialog.findViewById(R.id.dubi_layout).setVisibility(View.GONE);
            }
            View vipLayout = panel.qualityDialog.findViewById(R.id.vip_layout);
            View buy = vipLayout.findViewById(R.id.vip_buy);
            buy.setOnClickListener(new HideOptionOneClickListener(this));
            // A logged-in user gets no login entry in the vip panel.
            if (AccountPreferences.getLogin(panel.context)) {
                vipLayout.findViewById(R.id.vip_login).setVisibility(View.GONE);
            } else {
                vipLayout.findViewById(R.id.vip_login).setVisibility(View.VISIBLE);
                vipLayout.findViewById(R.id.vip_login).setOnClickListener(new ShowOptionOneClickListener(this));
            }

            // Each tap on a vip-only option toggles the panel, fading it up in or out.
            if (vipLayout.getVisibility() == View.VISIBLE) {
                vipLayout.setVisibility(View.GONE);
                vipLayout.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_up_out));
            } else {
                vipLayout.setVisibility(View.VISIBLE);
                vipLayout.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_up_in));
            }
        } else if (requiredBuy) {
            // 付费点播
            if (panel.qualityDialog.findViewById(R.id.vip_layout).getVisibility() == View.VISIBLE) {
                panel.qualityDialog.findViewById(R.id.vip_layout).setVisibility(View.GONE);
            }
            View dubiLayout = panel.qualityDialog.findViewById(R.id.dubi_layout);
            dubiLayout.findViewById(R.id.dubi_buy).setOnClickListener(new HideOptionTwoClickListener(this));
            if (AccountPreferences.getLogin(panel.context)) {
                dubiLayout.findViewById(R.id.dubi_login).setVisibility(View.GONE);
            } else {
                dubiLayout.findViewById(R.id.dubi_login).setVisibility(View.VISIBLE);
                dubiLayout.findViewById(R.id.dubi_login).setOnClickListener(new ShowOptionTwoClickListener(this));
            }
            // As with the vip panel, repeated taps fade the purchase panel in and out.
            if (dubiLayout.getVisibility() == View.VISIBLE) {
                dubiLayout.setVisibility(View.GONE);
                dubiLayout.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_up_out));
            } else {
                dubiLayout.setVisibility(View.VISIBLE);
                dubiLayout.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_up_in));
            }
        } else {
            // 切换清晰度
            panel.player.switchFt(format);
            // Only an actual switch closes the dialog.
            panel.qualityDialog.dismiss();
        }
    }
}
