/*
 * Static helpers that dress an episode cell from numeric states. They pick a badge from a play
 * state, set a download mark, and set the title's background and colour for playing or watched
 * episodes. Adapters call them every time a cell is bound, so each call must set every property it
 * touches.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;
import android.widget.ImageView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The badge of an episode cell for a play state of DetailHelper.getVideoPlayState: 1 VIP, 2
 * trailer, 3 new, 4 notice, anything else none.
 */
final class SerialsBadges {

    private SerialsBadges() {
    }

    static void show(ImageView badge, int state) {
        int res;
        switch (state) {
            case 1:
                res = R.drawable.vip_drama;
                break;
            case 2:
                res = R.drawable.prevue_drama;
                break;
            case 3:
                res = R.drawable.new_drama;
                break;
            case 4:
                res = R.drawable.notice_icon;
                break;
            default:
                // Any other state, 0 included, hides the badge. A recycled cell therefore never
                // keeps the drawable of the episode it showed before.
                badge.setVisibility(View.GONE);
                return;
        }
        badge.setBackgroundResource(res);
        badge.setVisibility(View.VISIBLE);
    }

    /** The download mark: 1 done, 2 running, otherwise none. */
    static void showDownload(ImageView mark, int state) {
        // Both the done and running states make the mark visible; only the drawable differs.
        if (state == 1 || state == 2) {
            mark.setBackgroundResource(state == 1 ? R.drawable.downloaded : R.drawable.downloading);
            mark.setVisibility(View.VISIBLE);
        } else {
            mark.setVisibility(View.GONE);
        }
    }

    /** A cell's title: marked for the episode playing, greyed once watched. */
    static void markPlaying(android.widget.TextView title, boolean playing, boolean played) {
        title.setBackgroundResource(playing ? R.drawable.serial_item_bg_playing : R.drawable.serial_item_bg);
        // Playing wins over played: an episode that is both playing and watched gets the blue
        // playing colour, not the grey one.
        title.setTextColor(title.getResources().getColor(playing ? R.color.default_bule_color
                : played ? R.color.serial_item_played : R.color.serial_item));
    }
}
