/*
 * Builds every row of the channel detail page for an ExpandableListView, from the DetailItem list
 * plus page-wide state that the page sets: the programme, its episodes, the current episode, the
 * episode window, the pay flags and the comment count. Groups map one to one onto items. Only
 * comment groups have children, which are up to three loaded replies and then a show-all row. Rows
 * are created anew on each call and convertView is never reused, so stored state shows once the
 * list rebuilds its rows. Taps go to the listeners passed in, or open a new detail page directly.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.model.AppRecommendList;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelSegment;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.RecommendVideo;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.model.TitbitVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.promotion.PromotionItemData;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.layout.ShowAllView;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentChildItemView;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentItemView;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentTitle;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentTypeView;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaEmptyCommentView;
import com.zalnera.androidphone.ui.detail.layout.comment.ShowAllCommentView;
import com.zalnera.androidphone.ui.detail.layout.serials.SerialsDramaTitle;
import com.zalnera.androidphone.ui.detail.layout.serials.SerialsNumDramaView;
import com.zalnera.androidphone.ui.detail.layout.serials.SerialsTextDarmaView;
import com.zalnera.androidphone.ui.detail.layout.star.DramaStarView;
import com.zalnera.androidphone.ui.detail.layout.titbit.DramaSongView;
import com.zalnera.androidphone.ui.detail.layout.titbit.DramaTitbitView;
import com.zalnera.androidphone.ui.detail.layout.topic.DramaTopicRecommendView;
import com.zalnera.androidphone.ui.detail.layout.topic.DramaTopicVoteView;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;
import com.zalnera.androidphone.ui.detail.promotion.PromotionHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the channel detail page, one group per row of the item list, by the row's type:
 * 0 blank, 2/11 the header (with the stars), 3 the film's introduction, 4 the variety window of episodes, 12 the
 * episodes by title, 13 the numbered episodes, 6/7/21 related programmes, 8 a comment (its replies
 * are its children), 14 titbits, 15 the recommended app above the comments, 16/17 tags, 18 songs,
 * 19 a vote, 20 topic recommendations, 22-24 the promotion, 25/26 the comment headings, 27 no
 * comments.
 */
class ChannelDetailAdapter extends BaseExpandableListAdapter {

    /**
     * The cap on replies shown under a comment; further replies are reached through the show-all
     * row that follows them.
     */
    static final int MAX_REPLIES = 3;

    final Context context;
    final ActionListener actionListener;
    final VideoClickListener playListener;
    /**
     * These listeners are handed to the row views. headerListener is also the target of titbit,
     * song and segment plays; if it is null, those taps do nothing.
     */
    final DramaClickListener headerListener;
    final DialogProvider pageListener;
    final ItemListener itemListener;
    /**
     * The state read while rows are built. Each setter below only stores its value; the list shows
     * it once the rows are rebuilt, which only resetData triggers by itself.
     */
    ChannelDetail channelDetail;
    ArrayList<VideoItem> videoList;
    List<DetailItem> itemList;
    VideoItem currentVideo;
    long videoId;
    ArrayList<RecommendItem> segments;
    Comment hotComment;
    boolean denyDownload;
    int detailType;
    /**
     * -1 means unset. With startIndex unset, the variety window starts at scrollIndex, or at 0;
     * with endIndex unset, it spans up to 20 episodes (see makeEpisodes).
     */
    int startIndex = -1;
    int endIndex = -1;
    int scrollIndex = -1;
    EpisodeIntro playInfo;
    DetailDataResult topicInfo;
    int commentCount;
    /**
     * When false, the hot-comment group (type 25) gets an empty View; it is set through
     * setLoading.
     */
    boolean hotVisible = true;
    /**
     * Passed to both episode views as their selected position; it stays -1 until setPosition is
     * called.
     */
    int selectedGroup = -1;
    boolean payChecked;
    boolean unpaid;
    int site;

    ChannelDetailAdapter(Context context, ChannelDetail channelDetail, ArrayList<VideoItem> videoList,
                         List<DetailItem> itemList, ActionListener actionListener, VideoClickListener playListener,
                         VideoItem currentVideo, DramaClickListener headerListener, DialogProvider pageListener,
                         ItemListener itemListener) {
        this.context = context;
        this.channelDetail = channelDetail;
        this.videoList = videoList;
        this.itemList = itemList;
        this.actionListener = actionListener;
        this.playListener = playListener;
        this.currentVideo = currentVideo;
        this.headerListener = headerListener;
        this.pageListener = pageListener;
        this.itemListener = itemListener;
    }

    /**
     * Swaps the page's data at once and asks the list to rebuild; the other state (window,
     * comments, pay flags) is kept.
     */
    void resetData(ChannelDetail channelDetail, ArrayList<VideoItem> videoList, List<DetailItem> itemList,
                   VideoItem currentVideo) {
        this.channelDetail = channelDetail;
        this.videoList = videoList;
        this.itemList = itemList;
        this.currentVideo = currentVideo;
        notifyDataSetChanged();
    }

    /**
     * Only records where the variety window starts when startIndex is unset; it does not scroll
     * the list.
     */
    void scrollTo(int index) {
        this.scrollIndex = index;
    }

    void setVideoList(ArrayList<VideoItem> videoList) {
        this.videoList = videoList;
    }

    void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    void setChannelDetail(ChannelDetail channelDetail) {
        this.channelDetail = channelDetail;
    }

    void setCurrentVideo(VideoItem currentVideo) {
        this.currentVideo = currentVideo;
    }

    void setSegments(ArrayList<RecommendItem> segments) {
        this.segments = segments;
    }

    void setCommentData(Comment comment) {
        this.hotComment = comment;
    }

    void setDenyDownload(boolean denyDownload) {
        this.denyDownload = denyDownload;
    }

    void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    void setPlayInfo(EpisodeIntro playInfo) {
        this.playInfo = playInfo;
    }

    void setTopicInfo(DetailDataResult topicInfo) {
        this.topicInfo = topicInfo;
    }

    void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    void setLoading(boolean visible) {
        this.hotVisible = visible;
    }

    void setPosition(int position) {
        this.selectedGroup = position;
    }

    /** Whether the programme is paid and not bought, as the pay server said. */
    void setSecondaryFlag(boolean unpaid) {
        // Once called, payChecked stays true. The numbered episodes get payChecked && !unpaid,
        // which is false before any call.
        this.payChecked = true;
        this.unpaid = unpaid;
    }

    void setSite(int site) {
        this.site = site;
    }

    @Override
    public int getGroupCount() {
        // A null item list gives an empty page; the other methods assume the list is set once
        // groups exist.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        DetailItem item = itemList.get(groupPosition);
        // Only type 8 items carrying a Comment have children; a type 8 with other data gets none.
        if (item.getType() != 8 || !(item.getData() instanceof Comment)) {
            return 0;
        }
        Comment comment = (Comment) item.getData();
        int shown = Math.min(MAX_REPLIES, comment.getReplies().size());
        // Only loaded replies are shown, and getReplyCount() may exceed them. Example: 5 replies
        // in all with 2 loaded gives shown 2, and since 5 > 2 a show-all row follows, for 3
        // children. With 4 loaded and 4 in all, shown is 3 and 4 > 3 adds the row, so again 4
        // children.
        return shown + (comment.getReplyCount() > shown ? 1 : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return itemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Comment comment = (Comment) itemList.get(groupPosition).getData();
        // A position below the number of loaded replies gives that reply; any other position gives
        // the parent comment.
        return childPosition < comment.getReplies().size() ? comment.getReplies().get(childPosition) : comment;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupTypeCount() {
        // Only one type: convertView is never used, so every row is a new view and no recycling by
        // type is needed.
        return 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a fresh row.
        DetailItem item = itemList.get(groupPosition);
        View view = makeRow(item, groupPosition);
        // A row with nothing to show still needs a view, so an empty View stands in for null.
        return view == null ? new View(context) : view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        Comment comment = (Comment) itemList.get(groupPosition).getData();
        // The first min(3, loaded) children are replies; the one after them is the show-all row
        // that getChildrenCount added because more replies exist.
        if (childPosition < Math.min(MAX_REPLIES, comment.getReplies().size())) {
            DramaCommentChildItemView child = new DramaCommentChildItemView(context, itemListener);
            child.bindData(comment.getReplies().get(childPosition), comment, childPosition, isLastChild);
            return child;
        }
        ShowAllCommentView all = new ShowAllCommentView(context, actionListener, itemListener);
        all.bindData(comment, null);
        return all;
    }

    /**
     * Builds one group's row by the item's type, or returns null when there is nothing to show.
     * Each type expects its own data class, as the casts show, so an item's data must match its
     * type.
     */
    @SuppressWarnings("unchecked")
    private View makeRow(DetailItem item, int position) {
        Object data = item.getData();
        switch (item.getType()) {
            case 2:
            case 11: {
                DetailHeaderView header = new DetailHeaderView(context, actionListener);
                header.bind(channelDetail, videoList, currentVideo, detailType, denyDownload, playInfo);
                // Without stars the header stands alone; otherwise the header and the stars are
                // stacked in one vertical box, because a group has a single row view.
                if (channelDetail == null || channelDetail.stars.isEmpty()) {
                    return header;
                }
                // the stars under the header; a star's works come over the page
                LinearLayout box = new LinearLayout(context);
                box.setOrientation(LinearLayout.VERTICAL);
                box.addView(header);
                DramaStarView stars = new DramaStarView(context, actionListener);
                stars.setData(channelDetail.stars, channelDetail);
                box.addView(stars);
                return box;
            }
            case 3: {
                // The intro row needs a ChannelDetail with non-empty content; other data, or empty
                // text, gives no row.
                if (!(data instanceof ChannelDetail) || TextUtils.isEmpty(((ChannelDetail) data).content)) {
                    return null;
                }
                ShowAllView intro = new ShowAllView(context);
                intro.setText(((ChannelDetail) data).content);
                return intro;
            }
            case 4:
            case 12:
            case 13:
                // All three episode forms share makeEpisodes, and the type picks the row under the
                // shared title.
                return makeEpisodes(item.getType());
            case 6:
            case 7:
                // Types 6 and 7 share one heading, 21 uses another, and the rows are otherwise
                // built alike.
                return makeRelated(R.string.guess_like, (List<RelatedItem>) data);
            case 21:
                return makeRelated(R.string.related, (List<RelatedItem>) data);
            case 8: {
                DramaCommentItemView view = new DramaCommentItemView(context, itemListener);
                view.bindData((Comment) data, (Comment) data, false, position);
                return view;
            }
            case 14: {
                DramaTitbitView titbits = new DramaTitbitView(context, new TitbitClick(headerListener));
                titbits.setData(toTitbits((List<RecommendItem>) data), -1);
                return titbits;
            }
            case 15: {
                DramaCommentTitle title = new DramaCommentTitle(context, itemListener);
                title.setData((AppRecommendList) data);
                return title;
            }
            case 16:
                return makeSegments((List<ChannelSegment>) data);
            case 17:
                return makeTags((List<RecommendVideo>) data);
            case 18:
                return makeSongs((List<RecommendItem>) data);
            case 19: {
                DramaTopicVoteView vote = new DramaTopicVoteView(context);
                // The signed-in uid is parsed to a long, with 0 as the default given to ParseUtil.
                vote.bindTopic(ParseUtil.parseLong(Account.getUid(context), 0), (PlaylistItem) data);
                return vote;
            }
            case 20: {
                DramaTopicRecommendView topics = new DramaTopicRecommendView(context);
                topics.setData((ArrayList<PlaylistItem>) data);
                return topics;
            }
            case 22:
            case 23:
            case 24:
                return makePromotion(item.getType(), (PromotionItemData) data);
            case 25: {
                // The hot-comment group is hidden: this null becomes an empty View in
                // getGroupView.
                if (!hotVisible) {
                    return null;
                }
                LinearLayout hot = new LinearLayout(context);
                hot.setOrientation(LinearLayout.VERTICAL);
                DramaCommentTypeView heading = new DramaCommentTypeView(context);
                heading.bindType(1, 0, false);
                hot.addView(heading);
                // The heading shows even with no hot comment set; the comment row is added only
                // when one is set.
                if (hotComment != null) {
                    DramaCommentItemView view = new DramaCommentItemView(context, itemListener);
                    view.bindData(hotComment, hotComment, false, position);
                    hot.addView(view);
                }
                return hot;
            }
            case 26: {
                DramaCommentTypeView heading = new DramaCommentTypeView(context);
                // Example: data 12 gives a heading count of 12; data 0, null, or a non-Integer
                // falls back to the commentCount the page set.
                int count = data instanceof Integer && (Integer) data > 0 ? (Integer) data : commentCount;
                heading.bindType(2, count, true);
                return heading;
            }
            case 27:
                return new DramaEmptyCommentView(context);
            default:
                return null;
        }
    }

    /** The episode header and the episode row of the page's form. */
    private View makeEpisodes(int type) {
        // Needs the programme and at least one episode; that also keeps the size - 1 clamps below
        // from going negative.
        if (channelDetail == null || videoList == null || videoList.isEmpty()) {
            return null;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        SerialsDramaTitle title = new SerialsDramaTitle(context, pageListener, actionListener, playListener,
                headerListener);
        // The title always gets the full list and its size, even when only a window of episodes is
        // shown beneath it.
        title.setData(videoList, currentVideo, channelDetail, site, videoList.size(), selectedGroup, -1, detailType);
        box.addView(title);
        if (type == 13) {
            SerialsNumDramaView row = new SerialsNumDramaView(context, playListener, headerListener);
            row.setData(videoList, currentVideo, channelDetail, -1, selectedGroup, -1, payChecked && !unpaid);
            box.addView(row);
        } else {
            ArrayList<VideoItem> shown = videoList;
            if (type == 4) {
                // Type 4 shows a window of episodes. from is startIndex, else scrollIndex, else 0;
                // to is endIndex when that is not before from, else from + 19 capped at the last
                // episode, so an unset endIndex gives at most 20. Example: 50 episodes, both
                // indexes -1 and scrollIndex 30 give from 30 and to min(49, 49) = 49, so
                // subList(30, 50) shows 20 episodes. With startIndex 60 on 50 episodes, from
                // clamps to 49 and only the last episode shows.
                int from = startIndex >= 0 ? startIndex : Math.max(0, scrollIndex);
                int to = endIndex >= from ? endIndex : Math.min(videoList.size() - 1, from + 19);
                // Both ends are clamped to the list, and +1 is added because subList's end is
                // exclusive. The copy gives the row its own list rather than a view into
                // videoList.
                shown = new ArrayList<VideoItem>(videoList.subList(Math.min(from, videoList.size() - 1),
                        Math.min(to, videoList.size() - 1) + 1));
            }
            SerialsTextDarmaView row = new SerialsTextDarmaView(context, playListener, headerListener);
            // Type 12 reaches here with the whole list, and type 4 with its window.
            row.setData(shown, currentVideo, channelDetail, segments, selectedGroup, -1, -1, detailType);
            box.addView(row);
        }
        return box;
    }

    private View makeRelated(int titleRes, List<RelatedItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        LinearLayout box = titledBox(titleRes);
        LinearLayout row = new LinearLayout(context);
        // At most three cells go in one row; a width of 0 with weight 1 gives each cell an equal
        // share.
        for (int i = 0; i < items.size() && i < 3; i++) {
            final RelatedItem related = items.get(i);
            final int index = i;
            // The cover falls back to sloturl when getCoverPath() is null.
            View cell = LayoutInflater.from(context).inflate(R.layout.recommend_template_vertical_item, null);
            ((AsyncImageView) cell.findViewById(R.id.long_video_image)).setImageUrl(
                    related.getCoverPath() != null ? related.getCoverPath() : related.sloturl, R.drawable.img_cover_ver);
            ((TextView) cell.findViewById(R.id.drama_name)).setText(related.title);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play is reported before the new page opens, with the cell's index in the
                    // row.
                    DetailHelper.reportPlay(context, channelDetail, topicInfo, index, related);
                    // A positive channel id wins; otherwise vid is parsed, with 0 as the default
                    // given to ParseUtil.
                    long id = related.getChannelId() > 0 ? related.getChannelId() : ParseUtil.parseLong(related.vid, 0);
                    openDetail(id, related.title);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        box.addView(row);
        return box;
    }

    /** Parts of the programme by name; a tap plays the part on its own. */
    private View makeSegments(List<ChannelSegment> segments) {
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        LinearLayout box = titledBox(R.string.tags);
        for (int i = 0; i < segments.size(); i++) {
            final ChannelSegment segment = segments.get(i);
            // index is the segment's place in the list, and it is passed on with the play.
            final int index = i;
            TextView tag = tagView(segment.title);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only vid and title are copied into the Video that is played.
                    Video video = new Video();
                    video.vid = segment.vid;
                    video.title = segment.title;
                    if (headerListener != null) {
                        headerListener.onTrailerPlay(video, index, 3);
                    }
                }
            });
            box.addView(tag);
        }
        return box;
    }

    /** Programmes of the same catalogue by name; a tap opens one's detail page. */
    private View makeTags(List<RecommendVideo> videos) {
        if (videos == null || videos.isEmpty()) {
            return null;
        }
        LinearLayout box = titledBox(R.string.related);
        for (final RecommendVideo video : videos) {
            TextView tag = tagView(video.title);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(video.vid, video.title);
                }
            });
            box.addView(tag);
        }
        return box;
    }

    private View makeSongs(List<RecommendItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // Songs use the same conversion as titbits; each view gets the whole list, its own item
        // and its index.
        ArrayList<TitbitVideo> songs = toTitbits(items);
        TitbitClick click = new TitbitClick(headerListener);
        for (int i = 0; i < songs.size(); i++) {
            DramaSongView song = new DramaSongView(context, click);
            song.bindEpisode(songs, songs.get(i), i, -1);
            box.addView(song);
        }
        return box;
    }

    /** The promotion: its picture (22, 23) and its words (23, 24); a tap opens its link. */
    private View makePromotion(int type, PromotionItemData promotion) {
        if (promotion == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.detail_promotion_item, null);
        AsyncImageView image = (AsyncImageView) view.findViewById(R.id.promotion_image);
        TextView text = (TextView) view.findViewById(R.id.promotion_text);
        // Example: 22 shows the picture only, 23 the picture and the words, and 24 the words only.
        // The picture is requested only when it is visible.
        image.setVisibility(type == 24 ? View.GONE : View.VISIBLE);
        text.setVisibility(type == 22 ? View.GONE : View.VISIBLE);
        if (type != 24) {
            image.setImageUrl(PromotionHelper.getImage(promotion.id), R.drawable.img_cover_hor);
        }
        // The picture, title and link are looked up by the promotion's id rather than read off the
        // item.
        text.setText(PromotionHelper.getTitle(promotion.id));
        final String link = PromotionHelper.getLink(promotion.id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // FLAG_ACTIVITY_NEW_TASK lets the link open when context is not an Activity;
                    // an empty link makes the tap do nothing, and a failed start is swallowed
                    // below.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // nothing handles the link on this device
                    }
                }
            }
        });
        return view;
    }

    /**
     * A vertical box headed by a title view; callers append their content below it.
     */
    private LinearLayout titledBox(int titleRes) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.star_group_title, null);
        title.setText(titleRes);
        box.addView(title);
        return box;
    }

    private TextView tagView(String text) {
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.serials_nav_tab, null);
        tag.setText(text);
        return tag;
    }

    /**
     * Opens a new detail page for the programme, carrying a ChannelInfo with only id and title
     * under "detail", and the view_from value 26.
     */
    final void openDetail(long vid, String title) {
        ChannelInfo info = new ChannelInfo(vid);
        info.setTitle(title);
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("detail", info);
        intent.putExtra("view_from", 26);
        context.startActivity(intent);
    }

    /**
     * Copies vid, title, sloturl (as imageUrl), duration and pv; a null list gives an empty list,
     * never null.
     */
    static ArrayList<TitbitVideo> toTitbits(List<RecommendItem> items) {
        ArrayList<TitbitVideo> list = new ArrayList<TitbitVideo>();
        if (items != null) {
            for (RecommendItem item : items) {
                TitbitVideo titbit = new TitbitVideo();
                titbit.vid = item.vid;
                titbit.title = item.title;
                titbit.imageUrl = item.sloturl;
                titbit.duration = item.duration;
                titbit.pv = item.pv;
                list.add(titbit);
            }
        }
        return list;
    }

    /** A titbit or song picked plays on its own. */
    static class TitbitClick implements com.zalnera.androidphone.ui.detail.callback.VideoClickListener {

        final DramaClickListener listener;

        TitbitClick(DramaClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onVideoClick(Video video, int position, int type) {
            // A null listener makes the click do nothing.
            if (listener != null) {
                listener.onTrailerPlay(video, position, type);
            }
        }
    }
}
