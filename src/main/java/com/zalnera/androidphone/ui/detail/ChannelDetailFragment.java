/*
 * Builds and drives a channel detail page as an expandable list whose rows come from a
 * fixed-length list of slot items, each index reserved for one section such as the header, episode
 * list, tags, promotion card and comment rows. The fragment reads its arguments, creates or resets
 * the adapter, fills every slot with an empty placeholder, then refreshes the page by starting
 * background loaders whose callback objects write results back into their slots and refresh the
 * adapter. Each kind of asynchronous request bumps its own sequence counter and hands the new
 * value to its callback. Selecting a different episode reruns most of those loaders for the new
 * current video.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.history.LocalHistoryStore;
import com.zalnera.android.data.model.AppRecommendList;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelSegment;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.Playlist;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.RecommendVideo;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.comment.CommentPresenter;
import com.zalnera.androidphone.comment.SendCommentView;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.androidphone.ui.detail.helper.CommentKeyBuilder;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.layout.CommentHeaderControler;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.androidphone.ui.detail.loader.DetailDataLoader;
import com.zalnera.androidphone.ui.detail.loader.VideoStatusLoader;
import com.zalnera.androidphone.ui.detail.promotion.PromotionHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment owns itemList, and every setter below replaces one slot by position, so the slot
 * layout built in initItems must stay in step with what the adapter expects at each index.
 */
public class ChannelDetailFragment extends Fragment {


    Context context;
    DetailDismissListener playerController;
    private DramaClickListener headerListener;
    private VideoClickListener playListener;
    private DetailUpdatable refreshListener;

    private DialogProvider pageListener;
    private ActionListener actionListener;
    private ChannelItemNotifier detailListener;
    private AppRecommendList pendingCard;
    RelativeLayout rootView;

    List<DetailItem> itemList;
    private ArrayList<VideoItem> videoList;
    /**
     * Stays -1 unless arguments supply a value; updateChannelDetail also passes -1L when it picks
     * the default video.
     */
    private long playSubVid = -1;
    private boolean denyDownload;
    private int currentSite;
    private boolean useSiteId ;
    private boolean playNext;
    String channelType;
    private String videoType;
    String commentId;
    private CommonAdWraper adWrapper;
    /**
     * Both start at -1 until loadChannel computes currentIndex (last watched feature) and, for
     * layout type 4, currentStart (position of the current video).
     */
    private int currentStart = -1;
    private int currentIndex = -1;
    /**
     * Inclusive bounds of the window of at most 20 episodes shown for layout type 4; with 50
     * episodes and the current one at 40 they become 30 and 49.
     */
    int windowStart = 0;
    int windowEnd = 0;
    /**
     * Set once the current video has been handed to playListener, so the onChannelLoaded and
     * autoPlayOnce paths start playback at most once.
     */
    private boolean autoPlayed;

    PullToRefreshExpandableListView listView;
    View emptyView;
    PromotionHelper promotionHelper;
    ChannelDetail channelDetail;
    ChannelDetail lastChannelDetail;
    ChannelDetailAdapter adapter;

    DetailDataResult topicInfo;
    ArrayList<RecommendVideo> tagList;
    Dialog loadingDialog;
    Dialog vipDialog;

    int detailType;

    CommentHeaderControler commentHeader;

    SendCommentView sendCommentView;
    /**
     * Cleared elsewhere to let doRefresh reload comments; doRefresh does nothing while it is true.
     */
    boolean commentLoaded = true;
    boolean isChannelVideo;
    CommentPresenter commentManager;

    ArrayList<RelatedItem> relatedListA;
    ArrayList<RelatedItem> relatedListB;

    /**
     * Per-request counters: each loader gets the value current when it was started, and the
     * counters are only ever incremented.
     */
    int videoRequestSeq;
    int statusRequestSeq;
    int commentRequestSeq;
    int payRequestSeq;
    int sendRequestSeq;

    private ItemListener itemListener;
    VideoItem currentVideo;

    final DetailHandler playHandler;

    private boolean firstLoad;

    Playlist playlist;

    /**
     * The reply listener and handler both keep a reference to this fragment, so they exist before
     * any view or data does; firstLoad lets loadPayFlags load the video detail only on its first
     * pass.
     */
    public ChannelDetailFragment() {
        promotionHelper = null;
        videoRequestSeq = 0;
        statusRequestSeq = 0;
        commentRequestSeq = 0;
        payRequestSeq = 0;
        sendRequestSeq = 0;
        itemListener = new ReplyEventAdapter(this);
        playHandler = new DetailHandler(this);
        firstLoad = true;
    }

    /**
     * Increments the comment counter before starting DetailDataLoader, so each call is tagged with
     * a new number; without channel data nothing starts and the counter stays the same.
     */
    private void loadComments() {
        if (channelDetail != null) {
            commentRequestSeq++;
            final int requestId = commentRequestSeq;
            new DetailDataLoader().load(context, currentVideo, channelDetail, new DetailDataCallback(this, requestId));
        }
    }

    private void loadRecommendations() {
        if (channelDetail != null) {
            ThreadPool.add(new CatalogLoader(this));
        }
    }

    private void scrollToCurrent() {
        if (adapter != null) {
            adapter.scrollTo(currentIndex);
        }
    }

    /**
     * The Bundle keys here must match the ones readArguments reads back in onCreateView.
     */
    public static ChannelDetailFragment newInstance(ChannelDetail channelDetail,
                                                    boolean denyDownload, int currentSite,
                                                    long playSubVid, boolean playNext, boolean useSiteId) {
        ChannelDetailFragment detailFragment = new ChannelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channelDetailInfo", channelDetail);
        bundle.putBoolean("denyDownload", denyDownload);
        bundle.putInt("currentSite", currentSite);
        bundle.putLong("playSubVid", playSubVid);
        bundle.putBoolean("playNext", playNext);
        bundle.putBoolean("useSiteId", useSiteId);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * Type 1 writes a type-25 item into slot 15; any other type writes a type-26 item into slot
     * 19. The index is boxed as the item's data. The adapter is not refreshed here.
     */
    void updateSiteItem(int type, int index) {
        if (itemList != null) {
            DetailItem detailItem = new DetailItem(0);
            detailItem.setData(Integer.valueOf(index));
            switch (type) {
                case 1:
                    detailItem.setType(25);
                    itemList.set(15, detailItem);
                    break;
                default:
                    detailItem.setType(26);
                    itemList.set(19, detailItem);
                    break;
            }
        }
    }

    /**
     * Slot 14 becomes a type-27 item only when index is 0, slots 16 and 20 hold no Comment, and
     * isVideo is true; otherwise it gets a default DetailItem. itemList is used without a null
     * check, so loadChannel must have run first.
     */
    void updateCommentItem(int index, boolean isVideo) {
        DetailItem item = new DetailItem();
        if (index == 0 && hasNoCommentRows() && isVideo) {
            item.setType(27);
        }
        itemList.set(14, item);
        refreshAdapter();
    }

    private void loadVideoDetail(long vid) {
        if (DetailHelper.isLongVideoType(channelType)) {
            loadVideoStatusAsync(vid);
        }
    }

    /**
     * Slot 7 receives a type-18 row with up to the first three playlist videos. With no videos it
     * gets a default item, which clears the row. The swap happens under the itemList lock, as in
     * updateHeaderItem and updateVideoItem, and the caller must refresh the adapter.
     */
    void setPlaylistItem(Playlist data) {
        DetailItem item = new DetailItem();
        ArrayList<RecommendItem> videos = DetailHelper.getFirstThreeVideos(data);
        if (videos != null && videos.size() > 0) {
            item.setType(18);
            item.setData(videos);
        }
        synchronized (itemList) {
            itemList.remove(7);
            itemList.add(7, item);
        }
    }

    /**
     * Slot 13 always becomes a type-15 item, even when recommendList is null, and the list is
     * redrawn straight away.
     */
    void setPromotionCard(AppRecommendList recommendList) {
        DetailItem item = new DetailItem(15);
        item.setData(recommendList);
        itemList.set(13, item);
        refreshAdapter();
    }

    /**
     * 设置接口数据
     */
    private void setVideoList(ArrayList<VideoItem> videoList) {
        // These forwarders change adapter state only once the adapter exists; before loadChannel
        // they silently do nothing.
        if (adapter != null) {
            adapter.setVideoList(videoList);
        }
    }

    private void setVideoId(long videoId) {
        if (adapter != null) {
            adapter.setVideoId(videoId);
        }
    }

    private void setChannelDetail(ChannelDetail channelDetail) {
        if (adapter != null) {
            adapter.setChannelDetail(channelDetail);
        }
    }

    private void setCurrentVideo(VideoItem currentVideo) {
        if (adapter != null) {
            adapter.setCurrentVideo(currentVideo);
        }
    }

    void setSegments(ArrayList<RecommendItem> relatedVideos) {
        if (adapter != null) {
            adapter.setSegments(relatedVideos);
        }
    }

    void setCommentData(Comment comment) {
        if (adapter != null) {
            adapter.setCommentData(comment);
        }
    }

    private void setAdapterState(boolean denyDownload) {
        if (adapter != null) {
            adapter.setDenyDownload(denyDownload);
        }
    }

    private void setAdapterFlag(int type) {
        if (adapter != null) {
            adapter.setDetailType(type);
        }
    }

    private void setAdapterIndex(int startIndex) {
        if (adapter != null) {
            adapter.setStartIndex(startIndex);
        }
    }

    private void setAdapterEnd(int endIndex) {
        if (adapter != null) {
            adapter.setEndIndex(endIndex);
        }
    }

    /**
     * Unlike most forwarders, this one also redraws the list, because play info is read from the
     * adapter rather than from a slot.
     */
    void setPlayInfo(EpisodeIntro data) {
        if (adapter != null) {
            adapter.setPlayInfo(data);
            refreshAdapter();
        }
    }

    void setTopicInfo(DetailDataResult result) {
        if (adapter != null) {
            adapter.setTopicInfo(result);
        }
    }

    /**
     * Every comment is flagged as shown in the detail page, but only the first three fill slots
     * 16, 17 and 18. With five comments, slots 16 to 18 get the first three. With two, slots 16
     * and 17 change and slot 18 keeps its old item. A null list changes nothing.
     */
    void setCommentRows(List<Comment> comments) {
        if (comments != null) {
            for (Comment item : comments) {
                item.setInDetailPage(true);
            }
            int maxCommentCount = 3;
            int count = comments.size() >= maxCommentCount ? maxCommentCount : comments.size();
            int index = 16;
            for (int i = 0; i < count; i++) {
                DetailItem item = new DetailItem(8);
                item.setData(comments.get(i));
                itemList.set(index, item);
                index++;
            }
        }
    }

    final void sendCommentReply(boolean isReply, Comment comment, Comment replyTo, boolean refresh) {
        if (commentManager != null) {
            commentManager.showReplyDialog(isReply, comment, replyTo, refresh);
        }
    }

    /**
     * True only for more than 20 episodes, the size of one window; 20 or fewer fit in a single
     * window that starts at 0.
     */
    private boolean exceedsPageSize(ArrayList<VideoItem> list) {
        return list != null && list.size() > 20;
    }

    /**
     * Each of these row setters removes and re-inserts at the same index, so the list length and
     * every other slot stay fixed. A null row becomes an empty DetailItem(0), which clears the
     * slot, and the list is redrawn.
     */
    void setItemRowE(DetailItem rowData) {
        if (itemList != null) {
            if (rowData == null) {
                rowData = new DetailItem(0);
            }
            itemList.remove(10);
            itemList.add(10, rowData);
            refreshAdapter();
        }
    }

    void setItemRowF(DetailItem rowData) {
        if (itemList != null) {
            if (rowData == null) {
                rowData = new DetailItem(0);
            }
            itemList.remove(11);
            itemList.add(11, rowData);
            refreshAdapter();
        }
    }

    void setItemRowD(DetailItem rowData) {
        if (itemList != null) {
            if (rowData == null) {
                rowData = new DetailItem(0);
            }
            itemList.remove(1);
            itemList.add(1, rowData);
            refreshAdapter();
        }
    }

    void setItemRow(DetailItem rowData) {
        if (itemList != null) {
            if (rowData == null) {
                rowData = new DetailItem(0);
            }
            itemList.remove(4);
            itemList.add(4, rowData);
            refreshAdapter();
        }
    }

    void setItemRowB(DetailItem rowData) {
        if (itemList != null) {
            if (rowData == null) {
                rowData = new DetailItem(0);
            }
            itemList.remove(5);
            itemList.add(5, rowData);
            refreshAdapter();
        }
    }

    void setItemRowC(DetailItem rowData) {
        if (itemList != null) {
            if (rowData == null) {
                rowData = new DetailItem(0);
            }
            itemList.remove(8);
            itemList.add(8, rowData);
            refreshAdapter();
        }
    }

    /**
     * Order matters here. initItems rebuilds the slots and the current video before the adapter is
     * created or reset. The layout type is computed before the episode window, which depends on
     * it. refreshView then starts every loader. initItems calls channelDetail.isChannelVideo(), so
     * channelDetail must be non-null by now.
     */
    private void loadChannel(boolean firstCreate) {
        refreshLoginState();
        // The ad is shown only when ad-free is off in the data settings.
        if (!DataSettings.isAdFree(resolveContext())) {
            showAd();
        }
        if (channelDetail != null) {
            channelType = channelDetail.getType();
            videoType = channelDetail.vt;
        }
        initItems();
        // The adapter is built once with all listeners; later reloads only swap in the new data.
        if (adapter == null) {
            adapter = new ChannelDetailAdapter(resolveContext(), channelDetail, videoList, itemList, actionListener,
                    playListener, currentVideo, headerListener, pageListener, itemListener);
        } else {
            adapter.resetData(channelDetail, videoList, itemList, currentVideo);
        }
        setAdapterState(denyDownload);
        setAdapterMode(this.currentSite);
        scrollToCurrent();
        detailType = DetailHelper.getLayoutType(channelDetail);
        setAdapterFlag(detailType);
        if (detailType == 4) {
            // 计算当前剧集所在的20集窗口
            currentStart = DetailHelper.indexOfVideo(videoList, currentVideo);
            // For more than 20 episodes the window starts at the current episode. If that would
            // run past the end, it is pinned to the last 20. With 30 episodes and current 15:
            // 15+19=34 is not below 30, so the end is 29 and the start is 10. With 30 episodes and
            // current 5, the window is 5 to 24.
            if (exceedsPageSize(videoList)) {
                windowStart = currentStart;
                if (currentStart + 20 - 1 < videoList.size()) {
                    windowEnd = currentStart + 20 - 1;
                } else {
                    windowEnd = videoList.size() - 1;
                    windowStart = windowEnd - 20 + 1;
                }
            } else {
                // A short list shows whole; an empty or null list leaves the window at 0 to 0.
                windowStart = 0;
                if (videoList != null && !videoList.isEmpty()) {
                    windowEnd = videoList.size() - 1;
                } else {
                    windowEnd = 0;
                }
            }
        }
        // Pull-to-refresh and load-more start enabled; refreshView turns both off when no current
        // video is found.
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        refreshView();
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created through newInstance
     * or given the same keys.
     */
    private void readArguments() {
        this.channelDetail = (ChannelDetail) getArguments().getSerializable("channelDetailInfo");
        this.denyDownload = getArguments().getBoolean("denyDownload");
        this.currentSite = getArguments().getInt("currentSite");
        this.playSubVid = getArguments().getLong("playSubVid");
        this.playNext = getArguments().getBoolean("playNext");
        this.useSiteId = getArguments().getBoolean("useSiteId");
    }

    /**
     * After notifying the adapter, every group is expanded again so all sections stay open, then
     * refreshListener is told that the content changed.
     */
    final void refreshAdapter() {
        if (adapter != null && listView != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            if (refreshListener != null) {
                refreshListener.update();
            }
        }
    }

    /**
     * 初始化item行
     */
    private void initItems() {
        // Twenty placeholder slots, indices 0 to 19. The setters and loaders address them by fixed
        // index, and every slot they use lies in this range.
        itemList = new ArrayList<DetailItem>();
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));
        itemList.add(new DetailItem(0));

        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));
        itemList.add(itemList.size(), new DetailItem(0));

        // Play history, the last watched feature and the default video are resolved in this order,
        // because each step needs the result of the one before it. markCurrentVideo then swaps the
        // chosen video for the matching list entry and updates the played and selected flags.
        videoList = LocalHistoryStore.getPlayHistory(context, channelDetail, false);
        currentIndex = DetailHelper.findLastFeatureIndex(videoList);
        currentVideo = DetailHelper.pickDefaultVideo(channelDetail, videoList, playSubVid, playNext, useSiteId);
        currentVideo = markCurrentVideo(currentVideo);

        // For channel videos, comments are keyed by the channel's vid; otherwise they are keyed by
        // the current video's vid. A null current video leaves commentId unchanged.
        isChannelVideo = channelDetail.isChannelVideo();
        if (isChannelVideo) {
            commentId = CommentKeyBuilder.buildKey(channelDetail.getVid() + "", "");
        } else {
            if (currentVideo != null) {
                commentId = CommentKeyBuilder.buildKey(currentVideo.getVid() + "", "");
            }
        }

        // CommentPresenter exists only when there is a current video; requestComments and
        // sendCommentReply do nothing while it is null.
        if (currentVideo != null) {
            commentManager = new CommentPresenter(resolveContext(), commentId, 15, "channel_comment", new DetailCommentCallback(this));
        }
    }

    /**
     * Walks the whole list. The entry with the same vid is marked played and selected and becomes
     * the result, and every other selected entry is deselected. If no vid matches, the old
     * currentVideo is returned. Both videoList and video are dereferenced without checks.
     */
    private VideoItem markCurrentVideo(Video video) {
        VideoItem result = currentVideo;
        for (VideoItem item: videoList) {
            if (item.getVid() == video.getVid()) {
                item.getStatus().setPlayed(true);
                item.getStatus().setSelected(true);
                result = item;
            } else {
                if (item.getStatus().isSelected()) {
                    item.getStatus().setSelected(false);
                }
            }
        }
        return result;
    }

    /**
     * The adapter gets the vid first, so rows show the video being queried while VideoStatusLoader
     * runs; the callback receives both the caller's sequence and the vid.
     */
    void loadVideoStatus(long vid, int sequence) {
        setVideoId(vid);
        new VideoStatusLoader().load("" + vid, "1", new PlaylistCallback(this, sequence, vid));
    }

    /**
     * The status counter is incremented before the null check, so a call without channel data
     * still consumes a number.
     */
    private void loadVideoStatusAsync(long vid) {
        statusRequestSeq++;
        final int requestId = statusRequestSeq;
        if (channelDetail != null) {
            ThreadPool.add(new LoadDetailRunnable(this, vid, requestId));
        }
    }

    /**
     * 刷新整页
     */
    private void refreshView() {
        // Fills and loads every section for the current state. Header and episode rows are set
        // synchronously, while play info, pay state, status, play URL, comments, related items and
        // the extra loader run asynchronously. Pull gestures are enabled only when a current video
        // exists, because comment paging needs one.
        pendingCard = null;
        loadPlayInfo();
        updateHeaderItem();
        updateVideoItem();
        loadPayState();
        loadPayFlags();
        if (channelDetail != null && !DetailHelper.isFeatureType(channelDetail)) {
            loadVideoDetail(channelDetail.getVid());
        }
        updateTagItem();
        if (currentVideo != null) {
            loadVideoStatus(currentVideo.vid, 1);
        }
        loadPlayUrl();
        loadCommentsIfNeeded();
        loadRelatedIfNeeded();
        if (currentVideo != null) {
            loadVideoPlayUrl();
            requestComments(commentId, true);
            if (listView != null) {
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
            }
            setPromotionCard(pendingCard);
        } else {
            if (listView != null) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
            }
        }
    }

    /**
     * Clears the comment header and marks comments as loaded before asking the presenter to
     * refresh, so doRefresh will not start a second load until that flag is cleared again.
     */
    private void requestComments(String comment, boolean b) {
        if (commentManager != null) {
            if (commentHeader != null) {
                commentHeader.setHeaderData(null);
            }
            commentLoaded = true;
            commentManager.refresh(comment, b);
        }
    }

    /**
     * Runs only while comments are marked not loaded. Without a current video the spinner simply
     * stops. With no network, the flag is set back to false so the next pull retries, the spinner
     * stops and a network error toast is shown.
     */
    final void doRefresh() {
        LogUtils.error("doRefresh");
        if (!commentLoaded) {
            if (commentHeader != null) {
                commentHeader.setHeaderData(null);
            }
            if (currentVideo == null) {
                listView.stopRefresh();
            } else {
                commentLoaded = true;
                if (commentId != null) {
                    listView.startRefresh();
                    listView.setPullLoadEnable(false);
                    if (NetworkUtils.isNetworkAvailable(resolveContext())) {
                        requestComments(commentId, false);
                    } else {
                        commentLoaded = false;
                        listView.stopRefresh();
                        ChannelDetailToastUtil.showCustomToast(resolveContext(),
                                getString(R.string.network_error), 0, true);
                    }
                }
            }
        }
    }

    /**
     * 更新Header item
     */
    private void updateHeaderItem() {
        // Layout type 4 with vt "3" uses a type-11 header; everything else uses type 2. The item
        // always goes into slot 2.
        if (channelDetail != null) {
            DetailItem item;
            if (detailType == 4 && "3".equals(videoType)) {
                item = new DetailItem(11);
            } else {
                item = new DetailItem(2);
            }
            item.setData(channelDetail);
            synchronized (itemList) {
                itemList.remove(2);
                itemList.add(2, item);
            }
            refreshAdapter();
        }
    }

    /**
     * 更新Video item
     */
    private void updateVideoItem() {
        // Chooses the episode row type from the layout: 1 gives 13, 2 and 3 give 12, 4 gives 4 (or
        // 0 when vt is "3"), and anything else gives 0. Nothing happens when there are no
        // episodes.
        if (channelDetail != null && videoList != null && videoList.size() != 0) {
            DetailItem detailItem = new DetailItem();
            if (detailType == 1) {
                detailItem.setType(13);
            } else if (detailType == 2 || detailType == 3) {
                detailItem.setType(12);
            } else if (detailType == 4) {
                if (!"3".equals(videoType)) {
                    detailItem.setType(4);
                    int pos = DetailHelper.indexOfVideo(videoList, currentVideo);

                    // The 20-episode window moves only when the current episode falls outside it.
                    // With window 0 to 19, 50 episodes and position 25, it becomes 25 to 44.
                    // Position 40 would give 30 to 49.
                    if (pos < windowStart || pos > windowEnd) {
                        windowStart = pos;
                        if (windowStart + 20 - 1 < videoList.size()) {
                            windowEnd = windowStart + 20 - 1;
                        } else {
                            windowEnd = videoList.size() - 1;
                            windowStart = windowEnd - 20 + 1;
                        }
                    }
                    setAdapterIndex(windowStart);
                    setAdapterEnd(windowEnd);
                } else {
                    detailItem.setType(0);
                }
            } else {
                detailItem.setType(0);
            }

            detailItem.setData(videoList);
            // Slot 3 is left unchanged for layout 2 on non-channel videos, and for paid vt "21"
            // layout 1 non-channel videos. The second case is exactly the one for which
            // loadPayState starts its own loader.
            if (!(detailType == 2 &&
                    !isChannelVideo)) {
                if (!(detailType == 1 &&
                        "21".equals(videoType) && channelDetail.pay == 1 &&
                        !isChannelVideo)) {
                    synchronized (itemList) {
                        itemList.remove(3);
                        itemList.add(3, detailItem);
                    }
                }
            }
            setCurrentVideo(currentVideo);
            refreshAdapter();
        }
    }

    /**
     * showVipList puts a type-12 row and showFreeList a type-13 row into slot 3. Neither redraws
     * the list, so callers must call refreshAdapter.
     */
    final void showVipList() {
        if (videoList != null && !videoList.isEmpty()) {
            DetailItem detailItem = new DetailItem(12);
            detailItem.setData(videoList);
            synchronized (itemList) {
                itemList.remove(3);
                itemList.add(3, detailItem);
            }
        }
    }

    final void showFreeList() {
        if (videoList != null && !videoList.isEmpty()) {
            DetailItem detailItem = new DetailItem(13);
            detailItem.setData(videoList);
            synchronized (itemList) {
                itemList.remove(3);
                itemList.add(3, detailItem);
            }
        }
    }

    /**
     * Applies only to feature-type channels outside layout 4. The video counter is incremented
     * even when no current video exists. On the first call with a current video, the video detail
     * is loaded once. Layout 3 then loads movie info on a new thread; other layouts put a type-3
     * row with the channel into slot 4.
     */
    private void loadPayFlags() {
        if (DetailHelper.isFeatureType(channelDetail)) {
            if (detailType != 4) {
                videoRequestSeq++;
                final int requestId = videoRequestSeq;
                if (currentVideo != null) {
                    if (firstLoad) {
                        firstLoad = false;
                        loadVideoDetail(currentVideo.vid);
                    }
                    if (detailType == 3) {
                        new Thread(new MovieInfoLoader(this, requestId)).start();
                    } else {
                        DetailItem item = new DetailItem(3);
                        item.setData(channelDetail);
                        setItemRow(item);
                    }
                }
            }
        }
    }

    /**
     * 更新item
     */
    private void updateTagItem() {
        // Skipped for vt "22" and for channel types that are not long-video types.
        if (channelDetail != null && !"22".equals(videoType) && DetailHelper.isLongVideoType(channelType)) {
            ArrayList<ChannelSegment> tmpTags = new ArrayList<ChannelSegment>();
            ArrayList<ChannelSegment> pcSegments = channelDetail.getPcSegments();
            ArrayList<ChannelSegment> mobileSegment = channelDetail.getMobileSegments();
            if (pcSegments != null) {
                for (ChannelSegment item: pcSegments) {
                    // PC segments come first, then mobile ones. Entries are kept only if non-null
                    // with a title that is non-empty and not the literal text "null".
                    if (item != null && !TextUtils.isEmpty(item.title) && !"null".equals(item.title)) {
                        tmpTags.add(item);
                    }
                }
            }

            if (mobileSegment != null) {
                for (ChannelSegment item: mobileSegment) {
                    if (item != null && !TextUtils.isEmpty(item.title) && !"null".equals(item.title)) {
                        tmpTags.add(item);
                    }
                }
            }
            // Slot 6 becomes a type-16 tag row only when at least one segment survives the filter;
            // otherwise the slot keeps whatever it held before.
            if (tmpTags != null && tmpTags.size() > 0) {
                DetailItem tagItem = new DetailItem(16);
                tagItem.setData(tmpTags);
                itemList.set(6, tagItem);
            }
        }
    }

    /**
     * 获取播放地址
     */
    private void loadPlayUrl() {
        // promotionHelper is created in onCreateView, so this must run after it. Any exception
        // here is logged and does not reach the caller.
        try {
            if (channelDetail != null && currentVideo != null) {
                final PromotionCallback callback = new PromotionCallback(this);
                promotionHelper.getVideoForPlay(channelDetail.getVid() + "", currentVideo.getVid() + "", channelDetail.getType(), callback);
                LogUtils.debug("selectviewcontroler_getVideoForPlay_vid=" + getCurrentVideo()
                        .getVid() + ",videoid=" + currentVideo.getVid());
            }
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    private void loadPlayInfo() {
        if (currentVideo != null && channelDetail != null) {
            // The episode number is parsed from the title. A positive number while offline clears
            // the play info instead of loading it. A non-positive value, or any value while
            // online, starts EpisodeIntroLoader. For example, title "12" while offline clears it.
            int vd = ParseUtil.parseInt(currentVideo.getTitle());
            if (vd > 0 && !NetworkUtils.isNetworkAvailable(resolveContext())) {
                setPlayInfo(null);
            } else {
                ThreadPool.add(new EpisodeIntroLoader(this, vd));
            }
        } else {
            setPlayInfo(null);
        }
    }

    /**
     * Channel type "6" gets neither comments nor recommendations.
     */
    private void loadCommentsIfNeeded() {
        if (channelDetail != null && !"6".equals(channelDetail.getType())) {
            loadComments();
        }
    }

    private void loadRelatedIfNeeded() {
        if (channelDetail != null && !"6".equals(channelDetail.getType())) {
            loadRecommendations();
        }
    }

    /**
     * Returns false when slot 16 holds a Comment, or when the list has at least 21 entries and
     * slot 20 holds one; returns true for a null list.
     */
    private boolean hasNoCommentRows() {
        if (itemList != null) {
            int count = itemList.size();
            if (count >= 17 && (itemList.get(16).getData() instanceof Comment)) {
                return false;
            }
            return count < 21 || !(itemList.get(20).getData() instanceof Comment);
        }
        return true;
    }

    public void refreshLoginState() {
        if (sendCommentView != null) {
            sendCommentView.updateUser(resolveContext());
        }
    }

    /**
     * 更新评论数量
     */
    public void setCommentCount(int commentCount) {
        if (adapter != null) {
            adapter.setCommentCount(commentCount);
            refreshAdapter();
        }
    }

    /**
     * Does nothing when the same video is chosen again, matching both vid and title. Otherwise the
     * new video becomes current, commentId becomes the bare vid as text, the per-video loaders
     * rerun, and listeners are notified last with the new video.
     */
    public void selectVideo(Video video) {
        if (video != null && video.title != null && currentVideo != null && video.getVid() == currentVideo.getVid() && video.title.equals(currentVideo.title)) {
            return;
        }
        currentVideo = markCurrentVideo(video);
        if (currentVideo != null) {
            commentId = video.getVid() + "";
            loadPlayInfo();
            requestComments(commentId, true);
            loadCommentsIfNeeded();
            updateVideoItem();
            loadPayFlags();
            loadVideoStatus(currentVideo.vid, 1);
            loadPlayUrl();
            // The video detail is not reloaded for vt "21".
            if (!"21".equals(videoType)) {
                loadVideoDetail(currentVideo.getVid());
            }
            if (detailListener != null) {
                detailListener.notifyListeners(currentVideo);
            }
        }
    }

    /**
     * Replaces the current video with a new wrapper rather than a list entry. Selection flags are
     * not changed; only comments are reloaded under the new key.
     */
    public void refreshVideoComments(Video video, boolean needScrollTop2Refresh) {
        if (video != null) {
            commentId = CommentKeyBuilder.buildKey("" + video.vid, "");
            currentVideo = new VideoItem(video, 0);
            if (commentManager != null) {
                if (listView != null) {
                    listView.setPullLoadEnable(true);
                    listView.setPullRefreshEnable(true);
                }
                if (commentHeader != null) {
                    commentHeader.setHeaderData(null);
                }
                commentLoaded = true;
                commentManager.refresh(commentId, needScrollTop2Refresh);
            }
        }
    }

    /**
     * Acts only once the view exists, a context is available and the channel has at least one
     * video. Auto-play fires once, and only if direct play is off, the user is not a true VIP,
     * playNext is set, or it is a channel video. It plays the current video, not one taken from
     * detail.
     */
    public void onChannelLoaded(ChannelDetail detail) {
        if (rootView != null) {
            LogUtils.error("---data loading---");
            Context context = resolveContext();
            if (context != null && detail != null && detail.getVideos() != null && detail
                    .getVideos().size() != 0) {
                channelDetail = detail;
                if (playListener != null && !autoPlayed && (!ConfigUtil.isPlayDirectly(
                        resolveContext()) || !AccountPreferences.isTrueVip(
                        resolveContext()) || playNext || detail.isChannelVideo())) {

                    autoPlayed = true;
                    playListener.onVideoClick(currentVideo);
                }
            }
        }
    }

    /**
     * Refreshes data in place without rebuilding slots. The default video is picked without the
     * argument preferences (-1, false, false). The result of markCurrentVideo is discarded here,
     * but it still updates the selected flags.
     */
    public void updateChannelDetail(ChannelDetail detail, boolean p) {
        if (rootView != null && resolveContext() != null
                && detail != null && detail.getVideos() != null && detail.getVideos()
                .size() != 0) {
            channelDetail = detail;
            denyDownload = p;
            setAdapterState(p);
            videoList = LocalHistoryStore.getPlayHistory(context, channelDetail, false);
            currentIndex = DetailHelper.findLastFeatureIndex(videoList);
            scrollToCurrent();

            detailType = DetailHelper.getLayoutType(channelDetail);
            setAdapterFlag(detailType);

            currentVideo = DetailHelper.pickDefaultVideo(channelDetail, videoList, -1L, false, false);

            setChannelDetail(channelDetail);
            setVideoList(videoList);
            markCurrentVideo(currentVideo);
            updateVideoItem();
        }
    }

    public void setRefreshListener(DetailUpdatable updatable) {
        refreshListener = updatable;
    }

    public void setLoadingState(boolean isLoading) {
        if (adapter != null) {
            adapter.setLoading(isLoading);
        }
    }

    /**
     * Falls back to the hosting activity until onCreateView has stored the inflater's context.
     */
    protected Context resolveContext() {
        if (context == null) {
            return getActivity();
        }
        return context;
    }

    public void setAdapterPosition(int position) {
        if (adapter != null) {
            adapter.setPosition(position);
            refreshAdapter();
        }
    }

    /**
     * Replaces every argument-derived field and then rebuilds the whole page through loadChannel.
     */
    public void reloadChannel(
            ChannelDetail channelDetailInfo,
            boolean denyDownload, int currentSite,
            long playSubVid, boolean playNext, boolean useSiteId) {
        this.channelDetail = channelDetailInfo;
        this.denyDownload = denyDownload;
        this.currentSite = currentSite;
        this.playSubVid = playSubVid;
        this.playNext = playNext;
        this.useSiteId = useSiteId;
        loadChannel(false);
    }

    public void setAdapterFlagB(boolean p) {
        if (adapter != null) {
            adapter.setSecondaryFlag(p);
        }
    }

    /**
     * Each dialog is dismissed only if it exists and is showing.
     */
    public void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

    public void setAdapterMode(int mode) {
        if (adapter != null) {
            adapter.setSite(mode);
        }
    }

    /**
     * Only paid channels with layout type 1, vt "21" and a non-channel video start the loader,
     * tagged with a new pay sequence.
     */
    public void loadPayState() {
        if (channelDetail != null && channelDetail.pay == 1) {
            if (DetailHelper.getLayoutType(channelDetail) == 1) {
                if ("21".equals(videoType) && !isChannelVideo) {
                    payRequestSeq++;
                    final int p = payRequestSeq;
                    ThreadPool.add(new CommentInfoLoader(this, p));
                }
            }
        }
    }

    /**
     * Uses the application context and the fragment's handler, tagged with a new send sequence.
     * resolveContext must not return null here, because it is dereferenced.
     */
    public void loadVideoPlayUrl() {
        final Context context = resolveContext();
        sendRequestSeq++;
        final int requestId = sendRequestSeq;
        ThreadPool.add(new CommentRecommendLoader(context.getApplicationContext(), playHandler, requestId));
    }

    /**
     * autoPlayOnce plays only while autoPlayed is false and then sets it. playCurrent ignores the
     * flag and plays on every call.
     */
    public void autoPlayOnce() {
        if (playListener != null && !autoPlayed && currentVideo != null) {
            playListener.onVideoClick(currentVideo);
            autoPlayed = true;
        }
    }

    public void playCurrent() {
        if (playListener != null && currentVideo != null) {
            playListener.onVideoClick(currentVideo);
        }
    }

    /**
     * 初始化加载广告
     */
    public void showAd() {
        // An existing wrapper is rewound to ad index 0 and asked for a new ad. Otherwise a new one
        // is created as a square of screen height × 100 / 640 pixels (300 px on a 1920 px screen),
        // anchored to the list's bottom-right corner with a 10 dp right margin and a 20 dp bottom
        // margin. Either way, loadAd decides whether it is shown.
        if (adWrapper != null) {
            adWrapper.setAdIndex(0);
            adWrapper.requestAd();
        } else {
            adWrapper = new CommonAdWraper(context, AdConstants.CHANNEL_DETAIL);
            int hspace = DisplayUtil.screenHeightPx(context) * 100 / 640;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(hspace, hspace);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.list);

            params.setMargins(0, 0, DisplayUtil.dip2px(context, 10.0), DisplayUtil.dip2px(context, 20.0));
            rootView.addView(adWrapper, params);
        }

        DetailAdListener listener = new DetailAdListener(this);
        if (adWrapper.loadAd(getActivity(), new AdContext(AdConstants.CHANNEL_DETAIL), listener, null)) {
            adWrapper.show();
        }
    }

    /**
     * Returns the first episode when no current video is set.
     */
    public VideoItem getCurrentVideo() {
        return DetailHelper.firstIfNull(currentVideo, videoList);
    }

    public ChannelItemNotifier getDetailListener() {
        return detailListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Context and promotionHelper are renewed on every call, but the view is built only once.
        // Later calls return the same rootView. The host must be a ChannelDetailActivity, because
        // the listener getters are cast to it.
        context = inflater.getContext();
        promotionHelper = new PromotionHelper(context);
        if (rootView == null) {
            readArguments();
            //回调接口
            playListener = ((ChannelDetailActivity) getActivity()).getChannelListener();
            pageListener = ((ChannelDetailActivity) getActivity()).getLoadListener();
            actionListener = ((ChannelDetailActivity) getActivity()).getSerialListener();
            headerListener = ((ChannelDetailActivity) getActivity()).getPlayerListener();

            detailListener = new ChannelItemNotifier();
            rootView = (RelativeLayout) inflater.inflate(R.layout.detail_subset_item1, container, false);
            listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.list);
            // Group clicks go through GroupClickBlocker, and image loading pauses during flings
            // but not during touch scrolls.
            listView.setOnGroupClickListener(new GroupClickBlocker(this));
            sendCommentView = (SendCommentView) rootView.findViewById(R.id.send_comment);
            sendCommentView.setOnClickSendCommentViewCallBack(new DetailCommentActions(this));
            emptyView = LayoutInflater.from(resolveContext()).inflate(R.layout.empty_all_layout, null);
            commentHeader = new CommentHeaderControler(resolveContext(), listView);
            commentHeader.initHeader();
            listView.setPullAndRefreshListViewListener(new DetailRefreshListener(this));
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
            loadChannel(true);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // On each resume the player listener gets onAction, auto-play is retried through
        // onChannelLoaded and the login state of the comment bar is refreshed.
        if (rootView != null) {
            if (playListener != null) {
                playListener.onAction();
            }
            if (channelDetail != null) {
                onChannelLoaded(channelDetail);
            }
            refreshLoginState();
            super.onResume();
        }
    }
    


}
