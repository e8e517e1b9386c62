/*
 * Shows a live channel's detail page as a pull-to-refresh expandable list whose adapter is backed
 * by a fixed list of six item slots. Slot 0 holds video info, slots 1 and 2 hold the remaining
 * sections of up to two schedule days, slot 3 holds the alarm item and slot 4 holds a gallery or
 * replay item, with plain StationItem placeholders wherever there is nothing to show. No method
 * here replaces the sixth slot. onCreateView reads the arguments, builds the slots and adapter,
 * and, when the network is up, starts the video info, loader and comment requests. Helpers such as
 * LiveDetailHandler hold this fragment and call its package-private slot methods, each of which
 * replaces one slot and then calls refreshAdapter.
 */
package com.zalnera.androidphone.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.common.ServerTime;
import com.zalnera.android.data.model.DaySchedule;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.comment.CommentPresenter;
import com.zalnera.androidphone.comment.SendCommentView;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;
import com.zalnera.androidphone.ui.detail.layout.CommentHeaderControler;
import com.zalnera.androidphone.ui.live.item.AlarmItem;
import com.zalnera.androidphone.ui.live.item.ExtraItem;
import com.zalnera.androidphone.ui.live.item.GalleryItem;
import com.zalnera.androidphone.ui.live.item.ProgramItem;
import com.zalnera.androidphone.ui.live.item.ReplayItem;
import com.zalnera.androidphone.ui.live.item.StationItem;
import com.zalnera.androidphone.ui.live.item.VideoInfoItem;
import com.zalnera.androidphone.ui.live.loader.LiveDataLoader;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailHost;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveDetailFragment extends Fragment {

    /**
     * Server time formatted as yyyy-MM-dd HH:mm:ss by updateServerTime; it stays null until the
     * first schedule refresh formats it.
     */
    private String currentTime;
    /**
     * Raw schedule, left unmodified; refreshSchedule works on a serialized deep copy, so trimming
     * sections never alters this list.
     */
    List<DaySchedule> programList;
    private int viewFrom;
    LiveProgram video;
    public String cid;
    /**
     * Guards doRefresh against overlapping pulls; it is set before a comment refresh starts and
     * cleared in this class only when there is no network.
     */
    boolean refreshing = false;
    Dialog alertDialog;
    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new LiveDetailHandler(this);
    private TVStationAdapter adapter;
    /**
     * Backing list shared with the adapter; slot methods use set or remove/add at fixed indices,
     * so the list must keep at least six entries.
     */
    List<StationItem> adapterItems;
    PullToRefreshExpandableListView listView;
    View emptyView;
    private StationItemListener adapterListener = new DetailStationListener(this);
    Dialog shareDialog;
    View emptyLayoutView;
    SendCommentView commentView;
    private String commentTopic;
    FrameLayout popupContainer;
    CommentHeaderControler commentHeader;
    VideoPlayerFragment playerFragment;
    /**
     * Lets onResume skip the schedule refresh on the first resume, which directly follows the
     * loading started in onCreateView.
     */
    private boolean firstResume = true;
    CommentPresenter commentController;
    Context context;
    LiveDetailHost sportLiveFragment;
    /**
     * Cached content view; once it is set, onCreateView returns it without repeating any setup.
     */
    private View rootView;

    /**
     * Stores the values in a Bundle under the same keys readArguments reads back, so they survive
     * the system recreating the fragment; putSerializable requires LiveProgram to be Serializable.
     */
    public static LiveDetailFragment newInstance(String cid,
            LiveProgram video, int viewFrom) {
        LiveDetailFragment fragment = new LiveDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("video", video);
        args.putInt("viewFrom", viewFrom);
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A negative state clears slot 3 to a placeholder; zero or more puts an AlarmItem carrying
     * that state there (loadContent passes 0).
     */
    private void setAlarmItem(int actionState) {

        StationItem item = new StationItem();
        if (actionState >= 0) {
            item = new AlarmItem();
            ((AlarmItem) item).setState(actionState);
        }

        adapterItems.set(3, item);
        refreshAdapter();
    }

    /**
     * Slot 4 becomes a ReplayItem only when there are no gallery images, a replay is requested and
     * canAddExtraItem holds; for example, gallerySize 3 or showReplay false yields a placeholder,
     * which also overwrites any GalleryItem placed by setSlot4Item.
     */
    final void updateSlot4(int gallerySize, boolean showReplay) {
        StationItem item = new StationItem();

        if (gallerySize == 0 && canAddExtraItem() && showReplay == true) {
            item = new ReplayItem();
        }

        adapterItems.set(4, item);
        refreshAdapter();
    }

    /**
     * Parses all three strings with the pattern and again as bare days, and returns false if the
     * three timestamps or the day of to fail to parse. When the day of to equals the day of
     * currentTime, the day of fm decides early: a later fm day gives true and an earlier one gives
     * false. Otherwise it returns true only when currentTime lies strictly after to and strictly
     * before fm. refreshSchedule passes now as fm and a section's start and end as to and
     * currentTime, so with now 12:00 a 10:00–11:00 section gives true and an 11:00–13:00 section
     * gives false.
     */
    private boolean isInTimeRange(String fm, String to, String currentTime,
            String pattern) {
        Date startTime = ParseUtil.parseDate(fm, pattern);
        Date endTime = ParseUtil.parseDate(to, pattern);

        Date current = ParseUtil.parseDate(currentTime, pattern);
        Date currentDay = ParseUtil.parseDate(currentTime, "yyyy-MM-dd");
        Date endDay = ParseUtil.parseDate(fm, "yyyy-MM-dd");
        Date startDay = ParseUtil.parseDate(to, "yyyy-MM-dd");

        if (startTime == null || current == null || endTime == null || startDay == null) {
            return false;
        }

        if (startDay.compareTo(currentDay) == 0) {
            if (startDay.compareTo(endDay) < 0) {
                return true;
            } else if (startDay.compareTo(endDay) > 0) {
                return false;
            }
        }

        return current.compareTo(startTime) >= 0
                || endTime.compareTo(current) >= 0 ? false : true;
    }

    /**
     * Puts a GalleryItem with the image count into slot 4, replacing whatever updateSlot4 placed
     * there.
     */
    void setSlot4Item(int gallerySize) {
        GalleryItem item = new GalleryItem();
        item.setGallerySize(gallerySize);
        adapterItems.set(4, item);
        refreshAdapter();
    }

    /**
     * Ignored when v is null or the container is already visible, so an open popup is never
     * swapped out. The container is cleared so that it holds only v, then slides up from one
     * parent height below its place over 500 ms, and fillAfter keeps it at the final position.
     */
    void showPopup(View v) {
        if (v != null && this.popupContainer.getVisibility() != View.VISIBLE) {
            this.popupContainer.setVisibility(View.VISIBLE);
            popupContainer.removeAllViews();
            this.popupContainer.addView(v);
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(500);
            animation.setFillAfter(true);
            popupContainer.startAnimation(animation);
        }
    }

    /**
     * A no-op before onCreateView has built the adapter.
     */
    void updateCommentAdapter(Comment c) {
        if (adapter != null) {
            adapter.updateComment(c);
        }
    }

    /**
     * Slides the container down by one parent height over 500 ms; visibility is not changed here,
     * and the end of the animation is handed to PopupHideListener. A null view starts nothing.
     */
    void hidePopup(View v) {
        if (v != null) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new PopupHideListener(this));
            popupContainer.startAnimation(animation);
        }
    }

    /**
     * Slot 0 gets a VideoInfoItem for a non-null video or a placeholder otherwise; removing and
     * then re-adding at index 0 keeps the list size unchanged.
     */
    void setVideoItem(LiveProgram video) {
        StationItem item = new StationItem();
        if (video != null) {
            item = new VideoInfoItem();
            ((VideoInfoItem) item).setVideo(video);
        }

        adapterItems.remove(0);
        adapterItems.add(0, item);
        refreshAdapter();
    }

    /**
     * A no-op until onCreateView has created both the adapter and the list. After the notify,
     * every group is expanded again so that each slot's children stay visible once the data
     * changes.
     */
    final void refreshAdapter() {
        if (adapter != null && listView != null) {
            adapter.notifyDataSetChanged();
            // expand all groups
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Must run before initItems, which needs video to build the comment topic.
     */
    private void readArguments() {
        video = (LiveProgram) getArguments().getSerializable("video");
        cid = getArguments().getString("cid");
        viewFrom = getArguments().getInt("viewFrom");
    }

    /**
     * The value from ServerTime.getTime is multiplied by 1000 before formatting, so it is treated
     * as seconds; for example, 3600 becomes 3,600,000 ms. A formatting failure is swallowed and
     * currentTime keeps its previous value.
     */
    private void updateServerTime() {
        long time = ServerTime.getTime();
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            this.currentTime = sd.format(time * 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Six placeholders are added up front so that later set and remove/add calls at indices 0 to 4
     * never go out of range. commentTopic stays null without a video, and doRefresh then starts no
     * comment refresh.
     */
    private void initItems() {
        adapterItems = new ArrayList<StationItem>();
        adapterItems.add(new StationItem());
        adapterItems.add(new StationItem());
        adapterItems.add(new StationItem());
        adapterItems.add(new StationItem());
        adapterItems.add(new StationItem());
        adapterItems.add(new StationItem());
        if (video != null) {
            commentTopic = "live_" + video.getId();
        }
        commentController = new CommentPresenter(getActivity(), commentTopic,
                5, "live_comment", new CommentLoadListener(this));
    }

    /**
     * Hides the empty view, starts the video info, loader and comment requests, and sets slot 3 to
     * an AlarmItem in state 0 without waiting for any of them.
     */
    final void loadContent() {
        emptyView.setVisibility(View.GONE);
        loadVideoInfo();
        loadComments();
        
        commentController.refresh(commentTopic, false);

        setAlarmItem(0);
    }

    /**
     * True when there is no list, fewer than seven slots, or slot 6 is not an ExtraItem; with the
     * six slots that initItems creates, it is true.
     */
    private boolean canAddExtraItem() {
        return adapterItems == null
                || adapterItems.size() < 7
                || !(adapterItems.get(6) instanceof ExtraItem);
    }

    /**
     * Does nothing without a video or with id 0. A title plus either an image or a slot URL is
     * enough to fill slot 0 at once; otherwise a VideoInfoTask for this fragment is queued on
     * ThreadPool.
     */
    private void loadVideoInfo() {
        if (video != null && video.getId() != 0) {
            if (!TextUtils.isEmpty(video.getTitle())
                    && (!TextUtils.isEmpty(video.getImgUrl()) || !TextUtils
                            .isEmpty(video.getSlotUrl()))) {
                setVideoItem(video);
            } else {
                ThreadPool.add(new VideoInfoTask(this));
            }
        }
    }

    /**
     * Uses the context field cached at the start of onCreateView, so this must run after that
     * assignment.
     */
    private void loadComments() {
        LiveDataLoader loader = new LiveDataLoader();
        loader.load(context, video, 0, 1, new LiveDataLoadListener(this));
    }

    /**
     * With no stored schedule it only refreshes the adapter. Otherwise it works on a deep copy so
     * that removals never touch programList, and a failed copy leaves every slot unchanged.
     */
    final void refreshSchedule() {
        if (programList == null || programList.isEmpty()) {
            refreshAdapter();
            return;
        }
        List<DaySchedule> programList = parseProgramCopy(this.programList);
        if (programList != null) {

            // currentTime has to be fresh before isInTimeRange compares the sections against it.
            updateServerTime();

            // At most the first two days are used, filling slots 1 and 2.
            int maxSize = programList.size() > 2 ? 2 : programList.size();

            for (int i = 0; i < maxSize; i++) {
                DaySchedule p = programList.get(i);
                ArrayList<ScheduleSection> turnList = p.getSections();
                int size = turnList == null ? 0 : turnList.size();
                // Null or untitled sections are removed in place; decrementing both size and k
                // re-examines the index that the next section has shifted into.
                for (int k = 0; k < size; ++k) {
                    if (turnList.get(k) == null || TextUtils.isEmpty(turnList.get(k).getTitle())) {
                        turnList.remove(k);
                        size--;
                        k--;
                    }
                }
            }

            for (int i = 0; i < maxSize; i++) {
                DaySchedule p = programList.get(i);
                ProgramItem item = new ProgramItem();

                ArrayList<ScheduleSection> turnList = p.getSections();
                int size = turnList == null ? 0 : turnList.size();
                // Remains -1 when the day has no sections or every section passes isInTimeRange,
                // meaning all have ended.
                int turnCursor = -1;
                // first section that has not ended yet
                for (int k = 0; k < size; ++k) {
                    if (!isInTimeRange(
                            currentTime,
                            p.getDate() + " " + turnList.get(k).getStartTime(),
                            p.getDate() + " " + turnList.get(k).getEndTime(),
                            "yyyy-MM-dd HH:mm:ss")) {
                        turnCursor = k;
                        break;
                    }
                }
                // The day's slot falls back to a placeholder when nothing is left to show.
                if (turnCursor == -1) {
                    adapterItems.remove(i + 1);
                    adapterItems.add(i + 1, new StationItem());
                } else {
                    // Sections before the cursor are dropped from the copy, so the ProgramItem
                    // begins at the first section that has not ended; for example, cursor 2
                    // removes sections 0 and 1.
                    turnList.subList(0, turnCursor).clear();
                    item.setSchedule(p);
                    item.setCid(cid);
                    item.setViewFrom(viewFrom);
                    // video is dereferenced here, so a schedule with a remaining section needs a
                    // non-null video.
                    item.setImgUrl(video.getImgUrl());
                    item.setChannelId(video.getId());
                    adapterItems.remove(i + 1);
                    adapterItems.add(i + 1, item);
                }
            }

            refreshAdapter();
        }
    }

    /**
     * Returns at once while a refresh is already running.
     */
    final void doRefresh() {
        LogUtils.error("doRefresh");
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Without a comment topic, no refresh is started.
        if (commentTopic != null) {

            listView.startRefresh();
            listView.setPullLoadEnable(false);
            if (commentHeader != null) {
                commentHeader.setHeaderData(null);
            }

            // Without a network, the flag and spinner are reset here so that a later pull can
            // retry; with a network, this method leaves both in place.
            boolean hasNetwork = NetworkUtils
                    .isNetworkAvailable(getContextSafe());
            if (hasNetwork) {
                commentController.refresh(commentTopic, false);
            } else {
                refreshing = false;
                listView.stopRefresh();
                Toast.makeText(getContextSafe(), R.string.network_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deep-copies the list by writing it to an in-memory object stream and reading it back, so
     * every DaySchedule and its sections must be Serializable. Any failure, including a
     * non-serializable element, returns null.
     */
    @SuppressWarnings("unchecked")
    public List<DaySchedule> parseProgramCopy(List<DaySchedule> programList) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(programList);
            ByteArrayInputStream bi = new ByteArrayInputStream(
                    bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            return (List<DaySchedule>) oi.readObject();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Skipped until onCreateView has found the comment box.
     */
    public void sendComment() {
        if (commentView != null) {
            commentView.updateUser(getContextSafe());
        }
    }

    public void onVideoChanged(LiveProgram video) {
        if (this.video != null && this.video != video) {

        }
    }

    public boolean isModeAllowed(PlayMode mode) {
        return true;
    }

    /**
     * Returns whether a popup was visible; the hide runs on the container's first child, which
     * showPopup leaves as the only child.
     */
    public boolean hidePopupIfShown() {
        if (this.popupContainer.getVisibility() == View.VISIBLE) {
            this.hidePopup(this.popupContainer.getChildAt(0));
            return true;
        }
        return false;
    }

    /**
     * Dismisses each dialog only when it exists and is showing.
     */
    public void dismissDialogs() {

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Prefers the context cached in onCreateView and falls back to the activity, which is null
     * while the fragment is detached.
     */
    protected Context getContextSafe() {
        return this.context == null ? getActivity() : this.context;
    }

    /**
     * All setup runs once, guarded by rootView, and later calls return the cached view. The host
     * must be a LiveDetailActivity, because the player fragment and the sport callback are read
     * through casts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Cached first so that getContextSafe and loadComments use it from here on.
        context = getContextSafe();
        if (rootView == null) {
            readArguments();
            playerFragment = ((LiveDetailActivity) getActivity())
                    .getPlayerFragment();
            sportLiveFragment = ((LiveDetailActivity) getActivity())
                    .getSportCallback();

            rootView = inflater.inflate(R.layout.live_detail_content, container, false);

            listView = (PullToRefreshExpandableListView)rootView.findViewById(R.id.list);
            listView.setOnGroupClickListener(new GroupClickListener(this));

            popupContainer = (FrameLayout)rootView.findViewById(R.id.popupview);
            commentView = (SendCommentView)rootView.findViewById(R.id.send_comment);
            commentView.setOnClickSendCommentViewCallBack(new SendCommentCallback(this));
            emptyLayoutView = LayoutInflater.from(getContextSafe()).inflate(R.layout.empty_all_layout, null);
            emptyView = rootView.findViewById(R.id.no_detail);
            emptyView.setOnClickListener(new EmptyViewClickListener(this));

            // 初始化adapter item
            initItems();

            // The adapter shares adapterItems, so slot methods edit the list and then need only
            // notifyDataSetChanged.
            adapter = new TVStationAdapter(getActivity(), adapterItems, adapterListener);
            listView.setAdapter(adapter);

            // init comment listview header view
            commentHeader = new CommentHeaderControler(getContextSafe(), listView);
            commentHeader.initHeader();

            sendComment();
            listView.setPullAndRefreshListViewListener(new RefreshListener(this));
            // Image loading pauses during a fling but not during an ordinary scroll.
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                    .getInstance(), false, true));

            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);

            boolean networkAvail = NetworkUtils
                    .isNetworkAvailable(getContextSafe());
            // Without a network, the empty view is shown instead and its clicks go to
            // EmptyViewClickListener.
            if (networkAvail) {
                loadContent();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(context, R.string.network_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return rootView;
    }

    /**
     * Later resumes rebuild the schedule slots against fresh server time, so sections that ended
     * while the page was in the background drop out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            refreshSchedule();
        }
        firstResume = false;
    }

}
