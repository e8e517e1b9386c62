/*
 * List adapter for RelatedItem video rows that plays at most one row at a time in a shared
 * PlayPanel. activeIndex and currentView name the active row. activateItem hides that row's play
 * button, fades its cover and posts message 0 to a PlayHandler, which plays the item 500 ms later
 * if playAllowed still holds. The listener classes in this package hold this adapter and use its
 * package-private fields directly, so those fields are shared state. pausePlayback and
 * stopPlayback clear playAllowed; resumePlayback sets it again and reactivates the remembered row.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.holder.ItemViewHolder;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.guessyoulike.UnicomPlaybackManager;
import com.zalnera.androidphone.ui.guessyoulike.view.PlayPanel;
import com.zalnera.androidphone.ui.guessyoulike.view.PlayStopListener;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog2;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class WonderfullAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;

    List<RelatedItem> items;

    private int coverHeight;

    private int screenMinSize;

    public WonderfullAdapter(Context context) {
        this.context = context;
        // Cover height is 9/16 of the shorter screen side in integer math: a 1080 by 1920 display
        // gives 1080*9/16 = 607.
        screenMinSize = Math.min(this.context.getResources().getDisplayMetrics().widthPixels,
                this.context.getResources().getDisplayMetrics().heightPixels);
        coverHeight = screenMinSize * 9 / 16;
        items = new ArrayList<RelatedItem>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * -1 means no active row; activeIndex and currentView are set together in activateItem and
     * cleared together in deactivateItem.
     */
    int activeIndex = -1;
    View currentView;
    PlayPanel player;
    /**
     * True until activateItem shows its first no-network toast, after which that method stays
     * silent.
     */
    private boolean networkErrorShown = true;

    ShareDialog2 shareDialog;

    ShareCallback shareListener = new ShareResultListener(this);

    /**
     * Created on the thread that builds the adapter, so delayed play messages run on that thread's
     * looper.
     */
    private Handler handler = new PlayHandler(this);

    PlayStopListener playStateListener = new PlayStateListener(this);

    /**
     * Blocks further delayed plays, unregisters from UnicomPlaybackManager, restores the active
     * row's button and cover, and calls start() on the player; activeIndex and currentView are
     * kept.
     */
    public void stopPlayback() {
        this.playAllowed = false;
        UnicomPlaybackManager.setPlayer(null, null, null);
        if (currentView != null) {
            ItemViewHolder vh = (ItemViewHolder) currentView.getTag();
            vh.playButton.setVisibility(View.VISIBLE);
            vh.cover.clearAnimation();
        }
        if (player != null) {
            player.start();
        }
    }

    public void onItemsRangeChanged(int start, int count) {
        if (activeIndex != -1) {
            // start is moved back by one before the range test. With start 3 and count 4 it
            // becomes 2, so active index 7 (above 6) is deactivated while 6 stays.
            start--;
            LogUtils.debug("##set vp->first:" + start + ", count:" + count + ", current:" + activeIndex);
            if (activeIndex < start || activeIndex > start + count) {
                deactivateItem(currentView, activeIndex);
            }
        }
    }

    boolean playAllowed = true;

    public void deactivateItem(View view, int index) {
        LogUtils.debug("##--deactive-item->" + index);
        // Acts only when index matches the active one, so a stale index is ignored.
        if (activeIndex == index && currentView != null) {
            ItemViewHolder vh = (ItemViewHolder) currentView.getTag();
            vh.playButton.setVisibility(View.VISIBLE);
            vh.cover.clearAnimation();
            activeIndex = -1;
            currentView = null;
            player.start();
        }
    }

    public void activateItem(View view, int position, boolean force) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (networkErrorShown) {
                networkErrorShown = false;
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Non-forced activations are skipped on Wi-Fi when Wi-Fi autoplay is turned off in
        // ConfigUtil.
        if (!force
                && NetworkUtils.isWifiNetwork(context.getApplicationContext())
                && !ConfigUtil.isWifiAutoplayEnabled(context.getApplicationContext())) {
            return;
        }
        // Switching to a different position calls start() on the player first.
        if (activeIndex != position && player != null) {
            player.start();
        }
        activeIndex = position;
        currentView = view;

        ItemViewHolder vh = (ItemViewHolder) currentView.getTag();
        vh.playButton.setVisibility(View.GONE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        // The 2000 ms fade keeps its end state through fillAfter until clearAnimation is called.
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        vh.cover.startAnimation(alphaAnimation);
        // Any pending play is dropped, so rapid activations play only the last row, 500 ms after
        // it.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, 500L);
        LogUtils.debug("##--active-item->" + position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wonderfull_video, parent, false);
            vh = new ItemViewHolder();
            vh.titleText = (TextView) convertView.findViewById(R.id.video_title);
            vh.playText = (TextView) convertView.findViewById(R.id.play_tv);
            vh.cover = (AsyncImageView) convertView.findViewById(R.id.player_cover);
            vh.infoLayout = convertView.findViewById(R.id.video_info_layout);
            vh.shareView = convertView.findViewById(R.id.video_share);
            vh.coverLayout = convertView.findViewById(R.id.video_cover_layout);
            vh.playButton = convertView.findViewById(R.id.play_btn);
            convertView.findViewById(R.id.wonderfull_video_item).getLayoutParams().height = coverHeight;
            convertView.setTag(vh);
        } else {
            vh = (ItemViewHolder) convertView.getTag();
        }
        // The bound position is stored in the holder because VideoClickListener reads it to know
        // which row was tapped.
        vh.position = position;

        // A recycled row that is not active gets its button, cover and player area reset, so it
        // shows no leftover playback from another position.
        if (activeIndex != position) {
            vh.playButton.setVisibility(View.VISIBLE);
            vh.cover.clearAnimation();
            ViewGroup playLayout = (ViewGroup) convertView.findViewById(R.id.video_player_layout);
            playLayout.removeAllViews();
        } else {
            vh.playButton.setVisibility(View.GONE);
        }
        // VideoClickListener holds only this adapter, so a new instance per bind carries no row
        // state.
        convertView.setOnClickListener(new VideoClickListener(this));
        RelatedItem i = (RelatedItem) getItem(position);
        if (i != null) {
            // Row content and the detail and share listeners are bound only for a real item.
            vh.cover.getLayoutParams().height = coverHeight;
            vh.cover.setImageUrl("http://v.img.videosite.example/cp308/" + i.getImagePath());
            vh.titleText.setText(i.getTitle());
            if (i.getPlayCount() > 0) {
                vh.playText.setVisibility(View.VISIBLE);
                vh.playText.setText(Html.fromHtml("播放：" + "<font color='#1887dc'>"
                        + AppHelper.formatCount(i.getPlayCount(), 0)
                        + "</font>"));
            } else {
                vh.playText.setVisibility(View.GONE);
            }

            vh.infoLayout.setOnClickListener(new DetailClickListener(this, i));
            vh.shareView.setOnClickListener(new ShareClickListener(this, i));
        }

        return convertView;
    }

    /**
     * Same launch as TheaterPagerAdapter's, but with view_from 37; items without a positive
     * channel id are ignored.
     */
    protected void openChannelDetail(RelatedItem item) {

        if (item != null && item.getChannelId() > 0) {
            Intent intent = new Intent();
            ChannelInfo info = new ChannelInfo(item.getChannelId());
            intent.setClass(context, ChannelDetailActivity.class);
            intent.putExtra("detail", info);
            intent.putExtra("view_from", 37);
            intent.putExtra("show_player", 1);
            context.startActivity(intent);
        }
    }

    public void setData(List<RelatedItem> items, PlayPanel player) {
        // A null or empty list keeps the current items, but the player is still replaced and the
        // list redrawn.
        if (items != null && items.size() > 0) {
            this.items.clear();
            int len = items.size();
            for (int i = 0; i < len; ++i) {
                this.items.add(items.get(i));
            }
        }

        this.player = player;
        notifyDataSetChanged();
    }

    private boolean active = true;

    public void setActive(boolean active) {
        LogUtils.debug("##set Active->" + active);
        this.active = active;
        // Going inactive cancels any delayed play that has not yet fired.
        if (!active && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    /**
     * Sets playAllowed again and reactivates the remembered row with force, which schedules a new
     * delayed play.
     */
    public void resumePlayback() {
        this.playAllowed = true;
        if (currentView != null && activeIndex != -1) {
            activateItem(currentView, activeIndex, true);
        }
    }

    /**
     * Unlike stopPlayback, this leaves the row's UI as it is and calls stop() on the player.
     */
    public void pausePlayback() {
        this.playAllowed = false;
        UnicomPlaybackManager.setPlayer(null, null, null);
        if (player != null) {
            player.stop();
        }
    }
}
