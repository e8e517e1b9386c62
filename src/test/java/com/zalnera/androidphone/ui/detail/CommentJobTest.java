package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.androidphone.ui.detail.layout.AllReplysView;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The comments board (CommentFragment): lists a board's comments, posts one, shows a comment's replies; from the
 * detail page, after writing a comment, the avatar opens the board, where the user deletes their own comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start();
        servers.content.register("amy", "pw");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void postsACommentAndShowsTheRepliesOfOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        logIn(activity);
        Bundle first = new Bundle();
        first.putString("program", "vod_100");
        first.putString("username", "amy");
        first.putString("token", token);
        first.putString("content", "Lovely film");
        HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/api/v3/comment", first);
        Bundle reply = new Bundle(first);
        reply.putString("content", "Agreed");
        reply.putString("parent", "1");
        HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/api/v3/comment", reply);

        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.serials_detail);
        activity.setContentView(root);
        CommentFragment fragment = new CommentFragment("vod_100");
        activity.getSupportFragmentManager().beginTransaction().add(R.id.serials_detail, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        final DetailCommentView view = fragment.commentView;
        DetailTestSupport.await(() -> view.commentInited);
        assertEquals("Lovely film", view.commentList.get(0).getContent());

        view.input.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reply_edit)).setText("Second view");
        dialog.findViewById(R.id.replybtn).performClick();
        DetailTestSupport.await(() -> "Second view".equals(view.commentList.get(0).getContent()));
        assertEquals("Second view", servers.content.lastRequest("/api/v3/comment").get("content"));

        Comment commented = view.commentList.get(1);
        assertEquals("Lovely film", commented.getContent());
        view.doReply(commented);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_replies).performClick();
        final AllReplysView replies = DetailTestSupport.find(view.replyContainer, AllReplysView.class);
        assertNotNull(replies);
        final android.widget.ListAdapter list = ((android.widget.HeaderViewListAdapter)
                ((android.widget.ListView) replies.findViewById(R.id.replys_list)).getAdapter()).getWrappedAdapter();
        DetailTestSupport.await(() -> list.getCount() == 1);
        assertEquals("Agreed", ((Comment) list.getItem(0)).getContent());
    }

    @Test
    public void aSignedInUserDeletesTheirCommentFromTheDetailPage() throws Exception {
        logIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("detail", new ChannelInfo(100)).putExtra("view_from", 26);
        final ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        DetailTestSupport.await(() -> activity.findViewById(R.id.send_comment) != null);
        activity.findViewById(R.id.send_comment).findViewById(R.id.comment_text).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.reply_edit)).setText("Mine to take back");
        write.findViewById(R.id.replybtn).performClick();
        DetailTestSupport.await(() -> servers.content.lastRequest("/api/v3/comment") != null);

        activity.findViewById(R.id.send_comment).findViewById(R.id.user_layout).performClick();
        DetailTestSupport.await(() -> DetailTestSupport.find(activity.findViewById(R.id.popupview), DetailCommentView.class) != null
                && DetailTestSupport.find(activity.findViewById(R.id.popupview), DetailCommentView.class).commentInited);
        final DetailCommentView board = DetailTestSupport.find(activity.findViewById(R.id.popupview), DetailCommentView.class);
        assertEquals("Mine to take back", board.commentList.get(0).getContent());
        board.adapter.getView(0, null, board.listView).performClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.action_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        DetailTestSupport.await(() -> board.commentList.isEmpty());
        assertEquals("amy", servers.content.lastRequest("/api/v3/delete").get("username"));
    }

    private String token;

    private void logIn(Context context) throws Exception {
        Bundle login = new Bundle();
        login.putString("username", "amy");
        login.putString("password", "pw");
        String json = HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/login", login).getData();
        token = new org.json.JSONObject(json).getString("token");
        Account.saveUserInfo(context, Account.parseLoginResult(context, "{\"errorCode\":0,\"result\":" + json + "}"));
    }
}
