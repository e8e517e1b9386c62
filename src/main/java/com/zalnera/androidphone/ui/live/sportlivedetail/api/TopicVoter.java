/*
 * Reads quiz topics and sends votes through HttpUtils on ThreadPool workers, and hands the results
 * back as messages to the caller's Handler. Topic reads parse the answer's "topics" array with
 * TopicGroupModule.readTopics. Votes are first written to VoteDatabase on the calling thread and
 * then posted. Failures are logged and reported as a null list or arg1 0; they are never thrown.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalnera.android.data.VoteRecord;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.VoteDatabase;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicGroupModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicModule;

import org.json.JSONObject;

import java.util.List;

/**
 * The quiz topics of a competition and the votes on them, on the sports server:
 * GET {@link #TOPICS_URL}?competition=..&amp;type=.. answers {"topics": [...]}; POST
 * {@link #VOTE_URL} (topic, option, username) answers {"errorCode": 0}. A vote is kept on this
 * device at once (so the page shows it as cast), and sent in the background.
 */
public class TopicVoter {

    public static final String TOPICS_URL = "http://sports.live.example/topics";
    public static final String VOTE_URL = "http://sports.live.example/vote";

    /**
     * Fetches the topics on a worker thread; the handler then gets message {@code what} with the
     * list (null when the request failed).
     */
    public static void queryTopics(final long competitionId, final int what, final Handler handler) {
        // The request runs off the caller's thread, and only the message reaches the handler's
        // thread. With a null handler the result is dropped.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                List<TopicModule> topics = fetchTopics(competitionId, what);
                if (handler != null) {
                    handler.obtainMessage(what, topics).sendToTarget();
                }
            }
        });
    }

    static List<TopicModule> fetchTopics(long competitionId, int type) {
        try {
            BaseLocalModel model = HttpUtils.httpGet(TOPICS_URL, "competition=" + competitionId + "&type=" + type, 10000);
            // No answer or no body counts as a failure, the same as an exception below.
            if (model == null || model.getData() == null) {
                return null;
            }
            // A missing "topics" array passes null to readTopics.
            return TopicGroupModule.readTopics(new JSONObject(model.getData()).optJSONArray("topics"));
        } catch (Exception e) {
            LogUtils.error("topics " + competitionId + ": " + e);
            return null;
        }
    }

    /**
     * Keeps the vote on this device and sends it; the handler, when there is one, then gets
     * message 1 with arg1 1 for a vote the server took, 0 otherwise.
     */
    public static void vote(final long topicId, final long optionId, final Handler handler, Context context) {
        // The account name is read once, on the caller's thread, and used for both the local
        // record and the request; a missing name becomes an empty string in both.
        final String username = AccountPreferences.getUsername(context);
        VoteRecord record = new VoteRecord();
        record.userId = username == null ? "" : username;
        record.topicId = String.valueOf(topicId);
        record.optionId = String.valueOf(optionId);
        // The vote is saved before the request and kept whatever the server answers, so the device
        // shows it as cast even when sending fails.
        VoteDatabase.getInstance(context).saveVote(record);
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                boolean taken = false;
                try {
                    Bundle params = new Bundle();
                    params.putString("topic", String.valueOf(topicId));
                    params.putString("option", String.valueOf(optionId));
                    params.putString("username", username == null ? "" : username);
                    BaseLocalModel model = HttpUtils.httpPost(VOTE_URL, params);
                    // Only a body whose errorCode is 0 counts as taken. A missing field reads as
                    // -1, and bad JSON goes to the catch, so taken stays false in both cases.
                    taken = model != null && model.getData() != null
                            && new JSONObject(model.getData()).optInt("errorCode", -1) == 0;
                } catch (Exception e) {
                    LogUtils.error("vote " + topicId + ": " + e);
                }
                if (handler != null) {
                    // A message is sent on success and on failure alike, so the handler hears back
                    // exactly once per vote.
                    handler.obtainMessage(1, taken ? 1 : 0, 0).sendToTarget();
                }
            }
        });
    }
}
