/*
 * Shows one sports competition inside a LiveDetailActivity: a list of modules, a mask over the
 * player area, a message previewer, and the hand-off of live streams or highlight episodes to the
 * activity's player. loadData starts a CompetitionLoadTask and a topic query; the task's result
 * goes through one bind method per live status, then into dataMap, which refreshViews hands to the
 * adapter after mergeTopics. The starting, refreshing, dataLoaded and destroyed flags are shared
 * with the helper classes and gate repeated loads, refreshes and playback. Push messages and a
 * two-minute topic poll update dataMap between onStart and onStop.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.push.PushCallback;
import com.zalnera.androidphone.push.PushManager2;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;
import com.zalnera.androidphone.ui.live.sportlivedetail.data.CompetitionDataManager;
import com.zalnera.androidphone.ui.live.sportlivedetail.api.TopicVoter;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.Episode;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.ScoreData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.ScoreInfo;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TitbitItem;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TitbitModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicGroupModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveVideoMaskView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.MaskStyle;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.MessagePreviewer;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.SportLayoutHelper;
import com.zalnera.androidphone.ui.unicom.UnicomDialogBuilder;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体育直播内页fragment,插入LiveDetailActivity
 * 显示蒙层、选集列表、战报、模块等
 */
public class SportsLiveDetailFragment extends Fragment implements LiveDetailHost{
    /**
     * Set from the inflater in onCreateView; resources, push, dialogs and activity starts all
     * depend on onCreateView having run.
     */
    private Context context;
    /**
     * The parent given to onCreateView; its own parent hosts the mask view, which is laid out
     * above it.
     */
    private ViewGroup container;
    /**
     * Read from the competitionID argument; TopicMessageHandler also re-queries topics with it.
     */
    long competitionId;
    /**
     * Key passed to loadDanmu: "c" plus the competition id before and after the match (id 42 gives
     * c42), or the first live episode's channel id while playing.
     */
    private String channelKey;
    /**
     * Push page path built as mobile/sports/competition/<id>, e.g. mobile/sports/competition/42
     * for id 42.
     */
    private String pagePath;
    /**
     * The activity's sport callback; null when not hosted by LiveDetailActivity, and then the
     * LiveDetailHost methods do nothing or return null.
     */
    private LiveDetailHost listener;
    PullToRefreshListView listView;
    LiveDetailSportsAdapter adapter;
    View emptyView;
    View loadingView;
    /**
     * TopicMessageHandler; receives topic query results and the periodic re-query message.
     */
    Handler refreshHandler;
    /**
     * Handler created in onCreateView on the main thread; handlePush posts its view updates here.
     */
    private Handler handler;
    LiveStatus status;
    /**
     * True only after a non-empty load was applied; gates push registration in onStart,
     * topic-driven refreshes and isPlayable.
     */
    boolean dataLoaded;
    /**
     * While non-null, onVideoSelected drops live selections and isPlayable returns false.
     */
    private LiveVideoMaskView maskView;
    private MessagePreviewer messagePreviewer;

    /**
     * True from loadData until its result or the no-network case is handled; blocks overlapping
     * loads.
     */
    boolean starting;
    /**
     * True during a pull-to-refresh or an onStart reload; bindPlayingData and bindAfterData skip
     * re-selecting video while it is set.
     */
    boolean refreshing;
    private View footerView;
    boolean destroyed;
    /**
     * Modules keyed by template name such as t_topic, t_battle_info and t_titbit; cleared at the
     * start of every loadData.
     */
    Map<String,LiveModule> dataMap = new HashMap<String, LiveModule>();
    CompetitionDataManager dataManager = new CompetitionDataManager();

    /**
     * 创建体育fragment
     * @param competitionId 赛事id
     */
    public static SportsLiveDetailFragment newInstance(long competitionId){
        SportsLiveDetailFragment fragment=new SportsLiveDetailFragment();
        Bundle bundle=new Bundle();
        // The key must match the one readArguments reads back in onCreateView.
        bundle.putLong("competitionID", competitionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes one Video per highlight item with its vid and a forced title. A null module or a null
     * items list throws here; bindAfterData catches that and falls back to the mask,
     * refreshCurrentState swallows it.
     */
    private List<Video> buildVideos(TitbitModule titbit) {
        List<Video> videos=new ArrayList<Video>();
        for(TitbitItem item : titbit.items){
            Video video=new Video();

            video.vid=item.vid;
            video.title=item.title;
            video.forceTitle=true;
            videos.add(video);
        }
        return videos;
    }

    /**
     * Passes the merged battle topic to the battle-info module when one is loaded.
     */
    private void updateBattleInfo(TopicModule topic){
        ScoreInfo scoreInfo = (ScoreInfo)dataMap.get("t_battle_info");
        if(scoreInfo != null){
            scoreInfo.setTopic(topic);
        }
    }

    /**
     * One listener per fragment, registered and unregistered under pagePath.
     */
    private PushCallback pushListener = new SportsPushListener(this);

    /** 初始化蒙层 */
    void bindBeforeData(Map<String, LiveModule> map) {
        // getMaskView creates and attaches the mask on first use, or returns null when the
        // container has no parent.
        LiveVideoMaskView view = getMaskView();
        if(view != null) {
            view.setLiveDetailInterface(this);
            CompetitionData competitionData = dataManager.getCompetition();
            if (competitionData != null) {
                view.setCompetitionData(competitionData);
                // payType 1 with a pay URL gets the PAY mask; otherwise a voting competition gets
                // the VOTE mask with the t_mask module and a callback that reloads the fragment,
                // and any other gets the plain title mask.
                if (competitionData.payType == 1
                        && !TextUtils.isEmpty(competitionData.payUrl)) {
                    view.setStyle(MaskStyle.PAY);

                } else if(competitionData.voteEnabled){
                    view.setStyle(MaskStyle.VOTE);
                    view.setModuleData(map.get("t_mask"));
                    view.setDetailLoader(new FragmentRefreshCallback(this));
                } else {
                    view.setStyle(MaskStyle.TITLE);
                    view.setTitle(competitionData.title);
                }
            }
        }
        channelKey = "c" + competitionId;
    }

    private void buildPagePath(long id){
        pagePath =  "mobile/sports/competition/" + id;
    }

    /** 初始化直播*/
    void bindPlayingData(Map<String, LiveModule> map) {
        // Skipped during a refresh, so reloading data does not restart the current playback.
        if(!refreshing && !destroyed) {
            CompetitionData competitionData = dataManager.getCompetition();
            if (competitionData != null) {
                if (competitionData.payType == 1 && !TextUtils.isEmpty(competitionData.payUrl)) {
                    LiveVideoMaskView view = getMaskView();
                    if(view != null) {
                        view.setLiveDetailInterface(this);
                        view.setStyle(MaskStyle.PAY);
                    }
                } else {
                    List<Episode> playList = competitionData.liveList;

                    // Only the first live episode is played; the mask is removed first because
                    // onVideoSelected drops selections while a mask exists.
                    if (playList != null && playList.size() > 0) {
                        Episode item = playList.get(0);
                        if (maskView != null) {
                            removeMaskView();
                        }
                        onVideoSelected(buildPlayerInfo(item.channelId), true, playList);
                        // While playing, danmu is keyed by the stream's channel id instead of the
                        // competition.
                        channelKey = String.valueOf(item.channelId);
                    }
                }
            }
        }
        // Runs even during a refresh; showPreviewer keeps the previewer hidden only in the PAY
        // case.
        showPreviewer();
        //list加底
        if (footerView==null){
            footerView = new View(context);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.live_msgpreviewer_height)));
            listView.addFooterView(footerView);
        }
    }

    /**
     * Builds a live program from the id passed in (an episode's channelId at both call sites);
     * title, start and end times and cover come from the competition when loaded, and the title
     * serves as both channel name and program title.
     */
    private LiveProgram buildPlayerInfo(long vid) {
        LiveProgram playItem = new LiveProgram(vid);
        playItem.setLive(true);
        CompetitionData competitionData = dataManager.getCompetition();
        if(competitionData != null){
            String title = competitionData.channelTitle;
            playItem.startTime = competitionData.startTime;
            playItem.endTime = competitionData.endTime;
            playItem.setChannelName(title);
            playItem.setTitle(title);
            playItem.setImgUrl(competitionData.cover);
        }
        return playItem;
    }

    /** 赛后，初始化选集从接口获取 */
    void bindAfterData(Map<String, LiveModule> map) {
        if(!refreshing && !destroyed) {
            CompetitionData competitionData = dataManager.getCompetition();
            if (competitionData != null) {
                if (competitionData.payType == 1 && !TextUtils.isEmpty(competitionData.payUrl)) {
                    LiveVideoMaskView view = getMaskView();
                    if (view != null) {
                        view.setLiveDetailInterface(this);
                        view.setStyle(MaskStyle.PAY);
                    }
                } else {
                    // The cast sits outside the try; if t_titbit is absent or its items list is
                    // null, buildVideos throws and the catch shows a finished mask instead of
                    // playing.
                    TitbitModule module = (TitbitModule) map.get("t_titbit");
                    // 设置选集数据，并播放选中的第一集
                    try {
                        // Plays the first highlight (index 0, not paused); onEpisodesSelected
                        // removes any mask first.
                        onEpisodesSelected(buildVideos(module), 0, false);
                    } catch (Exception e) {
                        LiveVideoMaskView view = getMaskView();
                        if (view != null) {
                            view.setCompetitionData(competitionData);
                            if(competitionData.voteEnabled){
                                view.setStyle(MaskStyle.VOTE);
                                view.setModuleData(map.get("t_mask"));
                                view.showScoreAfter();
                            } else {
                                view.setStyle(MaskStyle.TITLE);
                                view.setTitle(competitionData.title);
                            }
                            view.showFinished();
                        }
                        // applyResult copies this map into dataMap after binding, so removing
                        // t_titbit keeps the unplayable highlight module out of the list.
                        map.remove("t_titbit");
                    }
                }
            }
        }
        channelKey = "c" + competitionId;
    }

    /**
     * Runs at the top of onCreateView, so competitionId and pagePath are set before loadData.
     */
    private void readArguments(){
        competitionId=getArguments().getLong("competitionID");
        buildPagePath(competitionId);
    }

    final void registerPush(){
        PushManager2.getInstance(context).register(pagePath, pushListener);
    }

    private void unregisterPush(){
        PushManager2.getInstance(context).unregister(pagePath);
    }

    /**
     * Called from onStart; skips while a load is starting, otherwise marks the load as a refresh
     * so the bind methods keep current playback.
     */
    final void refreshIfNeeded(){
        if(!starting){
            refreshing=true;
            loadData();
        }
    }

    final void refreshViews(){
        // Must run before setData so the battle topic is pulled out of the t_topic group before
        // the adapter sees it.
        mergeTopics();
        adapter.setData(dataManager.getCompetition(),dataMap);
        adapter.setStatus(status);
    }

    /**
     * Returns the cached mask, or builds one filling the container's parent, placed above the
     * container with RelativeLayout.ABOVE on the container's id.
     */
    private LiveVideoMaskView getMaskView(){
        LiveVideoMaskView maskView=null;
        if(this.maskView!=null){
            maskView=this.maskView;
        } else {
            ViewGroup contentGroup = (ViewGroup)container.getParent();
            if(contentGroup != null){
                maskView = new LiveVideoMaskView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ABOVE,container.getId());
                maskView.setLayoutParams(lp);
                contentGroup.addView(maskView);
                this.maskView = maskView;
            }
        }
        return maskView;
    }

    private void removeMaskView() {
        ViewGroup contentGroup = (ViewGroup)container.getParent();
        // The field is cleared only when the parent exists; otherwise the mask stays cached and
        // isPlayable stays false.
        if(contentGroup != null){
            contentGroup.removeView(maskView);
            maskView = null;
        }
    }

    /** 合并赛事的话题数据 */
    private void mergeTopics(){
        CompetitionData competitionData = dataManager.getCompetition();
        if(competitionData != null){
            TopicModule battleTopic = competitionData.battleTopic;
            if(battleTopic != null){
                TopicGroupModule topicGroupModule = (TopicGroupModule) dataMap.get("t_topic");
                if(topicGroupModule != null){
                    if(topicGroupModule.topics != null){
                        Iterator<TopicModule> iterator = topicGroupModule.topics.iterator();
                        while(iterator.hasNext()){
                            TopicModule topic = iterator.next();
                            // A topic with the battle topic's id replaces
                            // competitionData.battleTopic, updates the battle-info module and
                            // leaves the group, e.g. battle id 7 and group ids 5, 7, 9 leave 5 and
                            // 9.
                            if(battleTopic.id==topic.id){
                                competitionData.battleTopic = topic;
                                updateBattleInfo(topic);
                                iterator.remove();
                            }
                        }
                        // An emptied group is dropped so the adapter gets no empty t_topic module.
                        if(topicGroupModule.topics.size() == 0){
                            dataMap.remove("t_topic");
                        }
                    }
                }
            }
        }
    }

    /** 显示预览列表*/
    private void showPreviewer(){
        CompetitionData competitionData = dataManager.getCompetition();
        // Shown when no competition is loaded yet or it is not in the payType 1 with pay URL case.
        if (competitionData==null ||
                (competitionData.payType != 1
                || TextUtils.isEmpty(competitionData.payUrl))) {
            messagePreviewer.setVisibility(View.VISIBLE);
            messagePreviewer.start();
        }
    }

    private boolean isTelecomUser(){
        // True if either the data settings or the account preferences mark the user as telecom;
        // refreshSport then asks for confirmation first.
        return DataSettings.isTelecom(context) || AccountPreferences.isTeleComUser(context);
    }

    final void openOutlink() {
        CompetitionData competitionData=dataManager.getCompetition();
        if(competitionData!=null&&competitionData.payType==1&&!TextUtils.isEmpty(competitionData.payUrl)){
            // By default the pay URL opens in the in-app CategoryWebActivity with the
            // native-player flag; when the sports config asks for it, an external browser is used
            // and a missing browser gives a toast.
            if(!ConfigUtil.useOutBrowserInSports(context)){
                ChannelType type = new ChannelType();
                type.url = competitionData.payUrl;
                Intent toWebIntent = new Intent();
                toWebIntent.putExtra("_type", type);
                toWebIntent.putExtra("extra_native_player", true);
                toWebIntent.setClass(context, CategoryWebActivity.class);
                context.startActivity(toWebIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(competitionData.payUrl));
                try{
                    context.startActivity(intent);
                }catch(ActivityNotFoundException ane){
                    Toast.makeText(context, "没有找到浏览器",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** 从接口加载参赛数据 */
    public void loadData(){
        // Ignored while starting is true; the flag is cleared by the task's result handling or the
        // no-network branch below.
        if(!starting){
            starting=true;
            dataLoaded=false;
            // Cleared before the new load, so applyResult and arriving topic lists fill an empty
            // map; the adapter keeps its old data until refreshViews.
            dataMap.clear();

            if (AppHelper.getInstance().isNetworkAvailable(context)) {
                if(loadTask != null){
                    // A cancelled AsyncTask does not reach onPostExecute, so a superseded load
                    // never applies its result.
                    loadTask.cancel(true);
                }
                loadTask=new CompetitionLoadTask(this);
                // On API 11 and up the thread pool is used so the load does not wait behind other
                // tasks on the serial default executor.
                if(Build.VERSION.SDK_INT>=11){
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, competitionId);
                }else{
                    loadTask.execute(competitionId);
                }

                // Topics are queried alongside the main load; TopicMessageHandler stores them and
                // refreshes the list only once dataLoaded is true.
                TopicVoter.queryTopics(competitionId, 2, refreshHandler);
                emptyView.setVisibility(View.GONE);
            } else {
                // No network: resets the flags so a retry can run and shows the no-network message
                // in the empty view.
                if(refreshing){
                    listView.stopRefresh();
                }
                dataLoaded = false;
                starting=false;
                refreshing=false;
                emptyView.setVisibility(View.VISIBLE);
                ((TextView)emptyView.findViewById(R.id.text)).setText(R.string.detail_no_net);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVideoSelected(LiveProgram program, boolean paused, List<Episode> list) {
        // Forwarded to the activity and tracked only when no mask is shown; with a mask the
        // selection is dropped.
        if(maskView==null){
            if(listener != null){
                listener.onVideoSelected(program,paused,list);
                Account.trackEvent(context, "competition_live_vv", "competition_live_vv_" + competitionId);
            }
        }
    }

    @Override
    public void loadDanmu(String channelKey) {
        if(listener != null){
            listener.loadDanmu(channelKey);
        }
    }

    @Override
    public void onEpisodesSelected(List<Video> videos, int index, boolean paused) {
        // Unlike onVideoSelected, removes any mask first, so a mask never blocks highlights.
        if(maskView!=null){
            removeMaskView();
        }
        if(listener != null){
            listener.onEpisodesSelected(videos, index, paused);
            Account.trackEvent(context, "competition_vod_vv", "competition_vod_vv_" + competitionId);
        }
    }

    private CompetitionLoadTask loadTask;

    public boolean isPlayable(PlayMode supportedMode) {
        // The mode argument is not consulted; playable once data is loaded and no mask is shown.
        return dataLoaded && maskView==null;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void refreshCurrentState() {
        // Re-selects playback for the current status: the first live episode unpaused while
        // playing (dropped if a mask is shown), or the first highlight after the match unless
        // refreshing. This reads competitionData.titbit, not the map, and buildVideos' exception
        // on missing highlights is swallowed.
        CompetitionData competitionData = dataManager.getCompetition();
        if(competitionData != null){
            if(status==LiveStatus.STATUS_PLAYING){
                List<Episode> playList = competitionData.liveList;

                if(playList != null && playList.size() > 0){
                    Episode item = playList.get(0);
                    onVideoSelected(buildPlayerInfo(item.channelId), false, playList);
                }
            } else if(status==LiveStatus.STATUS_AFTER){
                TitbitModule module = competitionData.titbit;
                try {

                    if (!refreshing) {
                        onEpisodesSelected(buildVideos(module), 0, false);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * These LiveDetailHost methods delegate to the activity listener and do nothing or return null
     * without one.
     */
    @Override
    public SportModel getSportModel() {
        return listener != null ? listener.getSportModel() : null;
    }

    @Override
    public void enableHalfFullButton() {
        if(listener != null){
            listener.enableHalfFullButton();
        }
    }

    @Override
    public PlayItem getCurrentVideo() {
        return listener != null ? listener.getCurrentVideo() : null;
    }

    @Override
    public void refreshSport() {
        // Telecom users confirm in a dialog before the pay link opens; others go straight to
        // openOutlink.
        if(isTelecomUser()){
            new UnicomDialogBuilder(context).setMessage(getString(R.string.live_outlink_hint))
                    .setNegativeButton("取消", new DismissClickListener(this))
                    .setPositiveButton("确认", new OpenOutlinkClickListener(this)).create().show();
        } else{
            openOutlink();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: arguments and context come first, and all views and both handlers exist
        // before loadData, which touches emptyView, refreshHandler and loadingView.
        readArguments();

        context=inflater.getContext();

        if(getActivity() != null && getActivity() instanceof LiveDetailActivity){
            listener=((LiveDetailActivity)getActivity()).getSportCallback();
        }
        this.container = container;

        View currentView = inflater.inflate(R.layout.live_detail_sportscontent, container, false);

        listView = (PullToRefreshListView) currentView.findViewById(R.id.list);
        // Pull-to-refresh only; load-more is off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPullAndRefreshListViewListener(new SportsRefreshListener(this));

        adapter = new LiveDetailSportsAdapter(context,this);
        listView.setAdapter(adapter);

        emptyView = currentView.findViewById(R.id.no_detail);
        emptyView.setOnClickListener(new RetryClickListener(this));
        loadingView = currentView.findViewById(R.id.loading);
        messagePreviewer = (MessagePreviewer) currentView.findViewById(R.id.msgpreviewer);

        refreshHandler = new TopicMessageHandler(this);
        handler=new Handler();

        loadData();
        return currentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SportLayoutHelper.release();
        if (maskView != null)
            maskView.stopCountdown();
        // Lets a load task finishing later skip all view work.
        destroyed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers here only after a successful load; before that, applyResult registers push
        // itself.
        if(dataLoaded){
            registerPush();
        }
        if (messagePreviewer.getVisibility()==View.VISIBLE){
            messagePreviewer.start();
        }
        // Starts the topic poll: message 3 after 120 * 1000 ms, i.e. two minutes; onStop removes
        // it.
        refreshHandler.sendEmptyMessageDelayed(3, 120 * 1000);
        // Reloads data on each start, but skips while onCreateView's load is still starting.
        refreshIfNeeded();

        Account.trackEvent(context, "competition_view_vv", "competition_view_vv_" + competitionId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes onStart: push, previewer animation and pending topic polls.
        unregisterPush();
        messagePreviewer.stop();
        refreshHandler.removeMessages(3);
    }

    void handlePush(String message) {
        try{
            // Parses the push JSON into a LiveModule; invalid JSON is logged and dropped.
            JSONObject jObj = new JSONObject(message);
            LiveModule liveModule = LiveModule.parse(jObj);

            if(liveModule != null){
                // Score pushes copy the first item's home and guest scores into the loaded
                // battle-info module on the calling thread and post only the view update; without
                // that module the scores are discarded.
                if("t_live_competition_schedule_score_1".equals(liveModule.template)){
                    if(dataManager.getCompetition() != null){
                        dataManager.getCompetition().scoreUpdated = true;
                    }

                    ScoreInfo scoreInfo = (ScoreInfo)dataMap.get("t_battle_info");
                    if(scoreInfo != null){
                        if(liveModule.items != null && liveModule.items.size() > 0){
                            ScoreData data = (ScoreData) liveModule.items.get(0);
                            scoreInfo.homeScore = data.homeScore;
                            scoreInfo.guestScore = data.guestScore;

                            handler.post(new ScoreUpdateRunnable(this,scoreInfo));
                        }
                    }
                }  else {
                    // Other templates are merged by the data manager; only a non-null merged
                    // module is posted for display.
                    LiveModule processed = dataManager.mergeModule(liveModule);
                    if(processed != null){
                        handler.post(new ModuleUpdateRunnable(this,processed));
                    }
                }
            }
        }catch(JSONException e){
            LogUtils.error("mingyu : error json received in push. /n" + message);
        }
    }
}
