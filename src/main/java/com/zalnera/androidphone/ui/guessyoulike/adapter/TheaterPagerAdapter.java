/*
 * Pager adapter that shows RelatedItem entries as theater pages with cover, score, episode or
 * duration, title, play count, type and tips. Items only grow, through addItems, which also runs
 * the recycling base class's scrap step. createView binds an item to a recycled or newly inflated
 * page. It also attaches listeners that open either the channel detail screen or the download
 * series picker.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class TheaterPagerAdapter extends RecyclingPagerAdapter {

    private final List<RelatedItem> items = new ArrayList<RelatedItem>();

    final Context context;

    public TheaterPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup container) {
        TheaterViewHolder holder;
        // A null convertView means no scrapped page was available, so a page is inflated and its
        // child views are cached in a TheaterViewHolder tag; recycled pages reuse that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pp_theater, container, false);
            holder = new TheaterViewHolder();
            holder.coverLayout = (FrameLayout) convertView.findViewById(R.id.item_pp_cover_layout);
            holder.coverImage = (AsyncImageView) convertView.findViewById(R.id.item_pp_cover_iv);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.item_pp_tag_iv);
            holder.scoreText = (TextView) convertView.findViewById(R.id.item_pp_score_tv);
            holder.episodeText = (TextView) convertView.findViewById(R.id.item_pp_episode_tv);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_pp_title_tv);
            holder.playText = (TextView) convertView.findViewById(R.id.item_pp_play_tv);
            holder.typeText = (TextView) convertView.findViewById(R.id.item_pp_type_tv);
            holder.tipsText = (TextView) convertView.findViewById(R.id.item_pp_tips_tv);
            holder.downloadView = convertView.findViewById(R.id.item_pp_download);
            convertView.setTag(holder);
        } else {
            holder = (TheaterViewHolder) convertView.getTag();
        }
        RelatedItem item = getItem(position);
        // An out-of-range position yields a null item, and the page is returned unbound.
        if (item != null) {
            String coverPath = item.getCoverPath();
            holder.coverImage.setImageUrl("http://img31.videosite.example/" + coverPath);
            holder.scoreText.setText(item.getScore() + "分");

            // Type 21 shows an episode label; every other type shows the duration instead.
            if (21 == item.getType()) {
                String episode = item.getEpisodeNum();
                // An empty or zero episode value is shown as is. Otherwise unit 3 and unit 4 pick
                // different format strings, and any other unit leaves the text from the page's
                // previous binding.
                if (TextUtils.isEmpty(episode) || ParseUtil.parseInt(episode) == 0) {
                    holder.episodeText.setText(item.getEpisodeNum());
                } else {
                    if (item.getEpisodeUnit() == 3) {
                        holder.episodeText.setText(context.getString(R.string.category_cover_quan, item.getEpisodeNum()));
                    } else if (item.getEpisodeUnit() == 4) {
                        holder.episodeText.setText(context.getString(R.string.category_cover_jishu, item.getEpisodeNum()));
                    }
                }
            } else {
                // Minutes are shown once the duration reaches 60, using integer division: 150
                // gives 2 with the minute string, while 45 gives 45 with the second string.
                String date = (item.getDuration() / 60 > 0 ? item.getDuration() / 60 + context.getString(R.string.minute) :
                        item.getDuration() + context.getString(R.string.second));
                holder.episodeText.setText(date);
            }
            holder.titleText.setText(item.getTitle());
            // Listeners are created anew on each bind so a recycled page acts on its current item.
            holder.downloadView.setOnClickListener(new DownloadClickListener(this, item));
            // The play-count line is hidden when the count is zero or negative.
            if (item.getPlayCount() > 0) {
                holder.playText.setText(Html.fromHtml("播放：" + "<font color='#1887dc'>"
                        + AppHelper.formatCount(item.getPlayCount(), 0) + "次</font>"));
                holder.playText.setVisibility(View.VISIBLE);
            } else {
                holder.playText.setVisibility(View.GONE);
            }

            // The type line is only written when a type name exists; otherwise it keeps its
            // previous text.
            if (!TextUtils.isEmpty(item.getTypeName())) {
                holder.typeText.setText("类型：" + item.getTypeName());
            }

            holder.tipsText.setText(item.getTips());

            convertView.setOnClickListener(new TheaterItemClickListener(this, item));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public RelatedItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Only items with a positive channel id open ChannelDetailActivity; view_from is 38 here
     * versus 37 in WonderfullAdapter, and show_player is 1 in both.
     */
    protected void openChannelDetail(RelatedItem item) {

        if (item != null && item.getChannelId() > 0) {
            Intent intent = new Intent();
            ChannelInfo info = new ChannelInfo(item.getChannelId());
            intent.setClass(context, ChannelDetailActivity.class);
            intent.putExtra("detail", info);
            intent.putExtra("view_from", 38);
            intent.putExtra("show_player", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Items are appended, never replaced, and the notify call also runs the base class's scrap
     * step.
     */
    public void addItems(List<RelatedItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
