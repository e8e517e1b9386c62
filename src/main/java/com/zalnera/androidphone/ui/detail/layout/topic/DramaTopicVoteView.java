/*
 * Shows a voting topic with two or three options. bindTopic resets all progress, sets the title
 * and option names, and loads this user's stored vote from VoteDatabase. applyTopicCount then
 * sizes the option cells and computes each option's share. Before a vote the tappable AnimProgress
 * controls are shown; after one, masks and donut rings with counts and percentages take their
 * place. A tap reaches VoteProgressClickListener, which calls showVoteResult to add the vote,
 * animate the donuts, store the vote locally and submit it.
 */
package com.zalnera.androidphone.ui.detail.layout.topic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.database.VoteDatabase;
import com.zalnera.android.data.VoteRecord;
import com.zalnera.androidphone.ui.detail.callback.ProgressClickListener;
import com.zalnera.androidphone.ui.detail.model.topic.EpisodeItem;
import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;
import com.zalnera.androidphone.ui.detail.task.VoteSubmitter;
import com.zalnera.androidphone.ui.detail.layout.AnimProgress;
import com.zalnera.androidphone.ui.detail.layout.DonutProgress;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;

/**
 * 华语天碟：话题投票
 */
public class DramaTopicVoteView extends LinearLayout implements View.OnClickListener{
    private PlaylistItem topicData;
    EpisodeItem option1, option2, option3;
    /**
     * Each option's vote count as received (a string), its parsed float and its integer percent.
     * These package-private fields carry values from bindTopic to showVoteResult. The third
     * option's slots are filled only for three-option topics.
     */
    String option1Votes = "", option2Votes = "", option3Votes = "";
    float votes1 = 0f, votes2 = 0f, votes3 = 0f;
    int percent1 = 0, percent2 = 0, percent3 = 0;
    DonutProgress donut1, donut2, donut3;
    AnimProgress anim1, anim2, anim3;
    private int itemWidth;
    private String option1Name, option2Name, option3Name;
    private int optionCount;
    private TextView titleView;
    private RelativeLayout topic1Layout, topic2Layout, topic3Layout;
    private TextView topicText1, topicText2, topicText3;
    private View mask1, mask2, mask3;
    private Context context;
    private VoteRecord myVote;
    private String topicId = "";
    private String userId = "";
    private int screenWidth;
    private TextView vs1View;
    private TextView vs2View;
    private int topMargin, rightPadding, horizontalMargin;
    private boolean hasVoted = false;

    private RelativeLayout voteLayout;
    private WeakReference<DramaTopicVoteView> selfRef;

    /**
     * One shared listener serves all three AnimProgress controls and tells them apart by which
     * view reports the click.
     */
    private ProgressClickListener progressClickListener = new VoteProgressClickListener(this);

    public DramaTopicVoteView(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity, since it is cast to reach the window manager. The full
        // display width is the basis of every option cell width.
        screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        topMargin = this.context.getResources().getDimensionPixelSize((R.dimen.recommend_top));
        rightPadding = this.context.getResources().getDimensionPixelSize(R.dimen.serials_right);
        horizontalMargin = this.context.getResources().getDimensionPixelSize(R.dimen.distance);
        this.setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.drama_topic_vote_view, this);

        voteLayout = (RelativeLayout)findViewById(R.id.vote_layout);
        titleView = (TextView)findViewById(R.id.topic_name);
        topic1Layout = (RelativeLayout)findViewById(R.id.topic1);
        topicText1 = (TextView)findViewById(R.id.topic_text1);
        topic2Layout = (RelativeLayout)findViewById(R.id.topic2);
        topicText2 = (TextView)findViewById(R.id.topic_text2);
        topic3Layout = (RelativeLayout)findViewById(R.id.topic3);
        topicText3 = (TextView)findViewById(R.id.topic_text3);
        vs1View = (TextView) findViewById(R.id.vs1);
        vs2View = (TextView) findViewById(R.id.vs2);

        mask1 = findViewById(R.id.topic_mask1);
        mask2 = findViewById(R.id.topic_mask2);
        mask3 = findViewById(R.id.topic_mask3);

        donut1 = (DonutProgress)findViewById(R.id.circle1);
        donut2 = (DonutProgress)findViewById(R.id.circle2);
        donut3 = (DonutProgress)findViewById(R.id.circle3);
        anim1 = (AnimProgress)findViewById(R.id.circle_mask1);
        anim2 = (AnimProgress)findViewById(R.id.circle_mask2);
        anim3 = (AnimProgress)findViewById(R.id.circle_mask3);

        anim1.setClickProgressCallBack(progressClickListener);
        anim2.setClickProgressCallBack(progressClickListener);
        anim3.setClickProgressCallBack(progressClickListener);

        topic1Layout.setOnTouchListener(new TopicTouchListener(this));

        selfRef = new WeakReference<DramaTopicVoteView>(this);
        setBackgroundColor(0xfffafafa);
    }

    /**
     * Only counts 2 and 3 are handled; any other value changes nothing. For three options the
     * third name is set here, after setThreeTopic has read the third option.
     */
    private void applyTopicCount(int optionCount, boolean hasVoted) {

        if (optionCount == 2) {
            setTwoTopic(hasVoted);
        } else if (optionCount == 3) {
            setThreeTopic(hasVoted);
            option3Name = ((EpisodeItem)topicData.getOptions().get(2)).getName();
            topicText3.setText(option3Name);
        }
    }

    /**
     * Clears the counts, percents and voted markers on all three donuts and the progress of both
     * control types. This keeps anything from an earlier topic from showing when the view is
     * rebound.
     */
    private void resetProgress() {
        //donut progress
        donut1.setTopText("");
        donut2.setTopText("");
        donut3.setTopText("");
        donut1.setBottomText("");
        donut2.setBottomText("");
        donut3.setBottomText("");
        donut1.setProgress(0);
        donut2.setProgress(0);
        donut3.setProgress(0);

        //draw animation
        anim1.setProgress(0);
        anim2.setProgress(0);
        anim3.setProgress(0);
    }

    private void setThreeTopic(boolean hasVoted) {
        voteLayout.setPadding(0, 0, horizontalMargin, 0);
        // Example: a 1080-pixel screen with horizontalMargin 30 and topMargin 20 gives (1080 - 60
        // - 40) / 3 = 326 pixels per cell. Integer division drops any remainder.
        itemWidth = (screenWidth - horizontalMargin * 2 - topMargin * 2) / 3;
        topic1Layout.getLayoutParams().width = itemWidth;
        topicText1.getLayoutParams().width = itemWidth;
        mask1.getLayoutParams().width = itemWidth;

        topic2Layout.getLayoutParams().width = itemWidth;
        topicText2.getLayoutParams().width = itemWidth;
        mask2.getLayoutParams().width = itemWidth;

        topic3Layout.getLayoutParams().width = itemWidth;
        topicText3.getLayoutParams().width = itemWidth;
        mask3.getLayoutParams().width = itemWidth;

        anim1.getLayoutParams().width = itemWidth;
        anim2.getLayoutParams().width = itemWidth;
        anim3.getLayoutParams().width = itemWidth;

        donut1.getLayoutParams().width = itemWidth;
        donut2.getLayoutParams().width = itemWidth;
        donut3.getLayoutParams().width = itemWidth;

        topic3Layout.setVisibility(VISIBLE);
        vs2View.setVisibility(VISIBLE);
        // option1 and option2 must already be set by bindTopic. Vote counts must parse as floats,
        // and a non-numeric count throws NumberFormatException.
        option3 = (EpisodeItem)topicData.getOptions().get(2);
        option1Votes = option1.getVoteCount();
        option2Votes = option2.getVoteCount();
        option3Votes = option3.getVoteCount();
        votes1 = Float.parseFloat(option1Votes);
        votes2 = Float.parseFloat(option2Votes);
        votes3 = Float.parseFloat(option3Votes);

        // Example: votes 1, 1, 1 give 33, 33 and 34, so the total is always 100. All-zero votes
        // give 0 for every option.
        float total = votes1 + votes2 + votes3;
        percent1 = total > 0 ? (int)((votes1 / total) * 100) : 0;
        percent2 = total > 0 ? (int)((votes2 / total) * 100) : 0;
        percent3 = total > 0 ? 100 - percent1 - percent2 : 0; //避免都取整后造成结果不是100%
        donut1.setTopText(option1Votes + "票");
        donut2.setTopText(option2Votes + "票");
        donut3.setTopText(option3Votes + "票");
        donut1.setProgress(percent1);
        donut2.setProgress(percent2);
        donut3.setProgress(percent3);

        // The third donut's marker is set here because option3 is first read in this method; the
        // first two are marked in bindTopic. Without a stored vote the bottom text is left
        // unchanged.
        if (myVote != null) {
            if (option3.getId().equals(myVote.optionId)) {
                donut3.setBottomText("我已投票");
            } else {
                donut3.setBottomText("");
            }
        }

        // The voted state shows masks and donuts and hides the tappable controls; the unvoted
        // state shows only the controls.
        if (hasVoted) {
            mask1.setVisibility(VISIBLE);
            mask2.setVisibility(VISIBLE);
            mask3.setVisibility(VISIBLE);
            donut1.setVisibility(VISIBLE);
            donut2.setVisibility(VISIBLE);
            donut3.setVisibility(VISIBLE);
            anim1.setVisibility(GONE);
            anim2.setVisibility(GONE);
            anim3.setVisibility(GONE);
        } else {
            mask1.setVisibility(GONE);
            mask2.setVisibility(GONE);
            mask3.setVisibility(GONE);
            donut1.setVisibility(GONE);
            donut2.setVisibility(GONE);
            donut3.setVisibility(GONE);
            anim1.setVisibility(VISIBLE);
            anim2.setVisibility(VISIBLE);
            anim3.setVisibility(VISIBLE);
        }

    }

    private void setTwoTopic(boolean hasVoted) {
        voteLayout.setPadding(0, 0, rightPadding, 0);
        // With two cells, topMargin is subtracted once instead of twice. Example: 1080, 30 and 20
        // give (1080 - 60 - 20) / 2 = 500 pixels.
        itemWidth = (screenWidth - horizontalMargin * 2 - topMargin) / 2;
        topic1Layout.getLayoutParams().width = itemWidth;
        topicText1.getLayoutParams().width = itemWidth;
        mask1.getLayoutParams().width = itemWidth;
        topic2Layout.getLayoutParams().width = itemWidth;
        topicText2.getLayoutParams().width = itemWidth;
        mask2.getLayoutParams().width = itemWidth;

        anim1.getLayoutParams().width = itemWidth;
        anim2.getLayoutParams().width = itemWidth;

        donut1.getLayoutParams().width = itemWidth;
        donut2.getLayoutParams().width = itemWidth;

        // The third cell, its mask and the second separator are hidden, so a reused three-option
        // view collapses to two.
        topic3Layout.setVisibility(GONE);
        mask3.setVisibility(GONE);
        vs2View.setVisibility(GONE);

        option1Votes = option1.getVoteCount();
        option2Votes = option2.getVoteCount();
        votes1 = Float.parseFloat(option1Votes);
        votes2 = Float.parseFloat(option2Votes);
        // Example: votes 1 and 2 give percent1 = (int)33.3 = 33 and percent2 = 100 - 33 = 67. A
        // total of zero gives 0 for both and avoids dividing by zero.
        percent1 = (votes1 + votes2) > 0 ? (int)((votes1 / (votes1 + votes2)) * 100) : 0;
        percent2 = (votes1 + votes2) > 0 ? 100 - percent1 : 0; //避免都取整后造成结果不是100%
        donut1.setTopText(option1Votes + "票");
        donut2.setTopText(option2Votes + "票");
        donut1.setProgress(percent1);
        donut2.setProgress(percent2);

        if (hasVoted) {
            mask1.setVisibility(VISIBLE);
            mask2.setVisibility(VISIBLE);
            donut1.setVisibility(VISIBLE);
            donut2.setVisibility(VISIBLE);
            anim1.setVisibility(GONE);
            anim2.setVisibility(GONE);
        } else {
            mask1.setVisibility(GONE);
            mask2.setVisibility(GONE);
            donut1.setVisibility(GONE);
            donut2.setVisibility(GONE);
            anim1.setVisibility(VISIBLE);
            anim2.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns at once on a null topic, keeping the earlier binding. The progress reset runs before
     * the option check. So a topic with neither 2 nor 3 options gets its title and cleared donuts
     * but keeps the previous cells and visibility.
     */
    public void bindTopic(long userId, PlaylistItem topic) {
        if (topic == null) {
            return;
        }
        resetProgress();

        this.topicData = topic;
        this.topicId = topic.getId();
        // The numeric user id is stored as a string, the form used for the local vote lookup and
        // for the saved record.
        this.userId = userId + "";
        String cmt = topic.getContent();
        //显示话题的title
        titleView.setText(cmt);

        int optionCount = topic.getOptions() == null ? 0: topic.getOptions().size();
        if (optionCount != 2 && optionCount != 3) {
            return;
        }
        this.optionCount = optionCount;

        myVote = VoteDatabase.getInstance(context).queryVote(this.userId, this.topicId);
        // The voted state comes only from the local database, not from the topic data.
        hasVoted = myVote != null;

        option1 = (EpisodeItem)topic.getOptions().get(0);
        option2 = (EpisodeItem)topic.getOptions().get(1);

        // Markers are matched to the stored vote by option id. With no stored vote they keep the
        // text cleared by resetProgress.
        if (myVote != null) {
            if (option1.getId().equals(myVote.optionId)) {
                donut1.setBottomText("我已投票");
            } else {
                donut1.setBottomText("");
            }
            if (option2.getId().equals(myVote.optionId)) {
                donut2.setBottomText("我已投票");
            } else {
                donut2.setBottomText("");
            }
        }

        option1Name = option1.getName();
        option2Name = option2.getName();
        topicText1.setText(option1Name);
        topicText2.setText(option2Name);

        applyTopicCount(optionCount, hasVoted);
    }

    /**
     * Called after a tap: counts the user's vote into the option's votes, resets donuts to 0 and
     * raises them to the percents with that vote with a 1 second animation, then saves the vote
     * locally and submits it.
     */
    public void showVoteResult(EpisodeItem episodeItem) {
        // The count string is parsed as a float and truncated before one is added: "12" becomes
        // "13", and "12.7" also becomes "13". The option object itself is updated, so the new
        // count stays in topicData for later binds of the same object.
        episodeItem.setVoteCount(String.valueOf((int) Float.parseFloat(episodeItem.getVoteCount()) + 1));
        // Recomputing with hasVoted true rebuilds counts and percents from the raised count and
        // switches the cells to the voted state.
        applyTopicCount(optionCount, true);
        anim1.setVisibility(GONE);
        anim2.setVisibility(GONE);
        anim3.setVisibility(GONE);

        mask1.setVisibility(VISIBLE);
        mask2.setVisibility(VISIBLE);
        donut1.setVisibility(VISIBLE);
        donut2.setVisibility(VISIBLE);

        // Donuts go back to 0 so the checks below see each target percent as higher and start the
        // animation from empty. A percent of 0 leaves its donut at 0 with no animation.
        donut1.setProgress(0);
        donut2.setProgress(0);
        if (optionCount == 3) {
            mask3.setVisibility(VISIBLE);
            donut3.setVisibility(VISIBLE);
            donut3.setProgress(0);
        }
        if (donut1.getProgress() < percent1) {
            donut1.setProgress(percent1);
            donut1.animateProgress(1000);
        }

        if (donut2.getProgress() < percent2) {
            donut2.setProgress(percent2);
            donut2.animateProgress(1000);
        }

        if (optionCount == 3 && donut3.getProgress() < percent3) {
            donut3.setProgress(percent3);
            donut3.animateProgress(1000);
        }

        // episodeItem is dereferenced at the top and here before the null check below, so null
        // fails at the first line.
        VoteRecord record = new VoteRecord();
        record.userId = userId;
        record.topicId = topicId;
        record.optionId = episodeItem.getId();
        // The vote is stored locally before, and independently of, the submit call. The next
        // bindTopic for this user and topic therefore finds it.
        VoteDatabase.getInstance(context).saveVote(record);

        if (episodeItem != null) {
            VoteSubmitter submitter = new VoteSubmitter();
            submitter.submit(topicId, episodeItem.getId(), new VoteResultCallback(this));
        }
    }

}
