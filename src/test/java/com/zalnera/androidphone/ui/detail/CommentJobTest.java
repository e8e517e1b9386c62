/*
 * Robolectric tests that start DetailTestSupport's servers, register two users and post comments
 * directly to the content server with HttpUtils. They then open the detail page of channel 100
 * signed in as amy and work its comment UI. The first test writes amy's comment through the page's
 * dialog and opens the board from the avatar. From the board it posts again, opens the replies to
 * bob's comment and deletes amy's first comment. It checks both the view's list and the last
 * request the server recorded for each endpoint. The second test finds a comment item among the
 * serial fragment's group views and reads the hint of the reply dialog its icon opens.
 */
package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.androidphone.ui.detail.layout.AllReplysView;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentItemView;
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
 * The comments board (CommentFragment), opened from the detail page by the avatar once a comment is written: it lists
 * the board's comments, posts one, shows a comment's replies and deletes the user's own comment; a comment's
 * reply icon on the page opens the reply to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    /**
     * A fresh set of servers is made for each test instance. setUp starts it and registers both
     * users with password pw, and tearDown stops it.
     */
    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start();
        servers.content.register("amy", "pw");
        servers.content.register("bob", "pw");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void fromTheDetailPageTheBoardListsPostsShowsRepliesAndDeletesOnesOwn() throws Exception {
        Bundle first = postBobsComment(); // another viewer's comment on the first episode, with a reply
        // The reply copies bob's fields, including program, username and token. It only changes
        // the content and sets parent 1, the id of bob's first comment, so it is stored as a reply
        // rather than a new comment.
        Bundle reply = new Bundle(first);
        reply.putString("content", "Agreed");
        reply.putString("parent", "1");
        HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/api/v3/comment", reply);

        final ChannelDetailActivity activity = openDetailAsAmy();
        // The send-comment bar appears only after the page has loaded, so it is polled for before
        // its text is clicked.
        DetailTestSupport.await(() -> activity.findViewById(R.id.send_comment) != null);
        activity.findViewById(R.id.send_comment).findViewById(R.id.comment_text).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.reply_edit)).setText("Mine to take back");
        write.findViewById(R.id.replybtn).performClick();
        // Waiting on the server's recorded request makes sure the comment was sent before the
        // avatar is used.
        DetailTestSupport.await(() -> "Mine to take back".equals(servers.content.lastRequest("/api/v3/comment").get("content")));

        // the avatar, once a comment is sent, opens the board's whole comment list over the page
        activity.findViewById(R.id.send_comment).findViewById(R.id.user_layout).performClick();
        final View popup = activity.findViewById(R.id.popupview);
        // The board view is found inside the popup by type and waited on until commentInited is
        // set. Its list can be read before the first load ends, so this wait matters.
        DetailTestSupport.await(() -> DetailTestSupport.find(popup, DetailCommentView.class) != null
                && DetailTestSupport.find(popup, DetailCommentView.class).commentInited);
        final DetailCommentView view = DetailTestSupport.find(popup, DetailCommentView.class);
        // The newest comment comes first.
        assertEquals("Mine to take back", view.commentList.get(0).getContent());
        assertEquals("Lovely film", view.commentList.get(1).getContent());

        view.input.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reply_edit)).setText("Second view");
        dialog.findViewById(R.id.replybtn).performClick();
        // The second post is inserted at the top of the list.
        DetailTestSupport.await(() -> "Second view".equals(view.commentList.get(0).getContent()));
        assertEquals("Second view", servers.content.lastRequest("/api/v3/comment").get("content"));

        // The list now reads Second view, Mine to take back, Lovely film, so position 2 is bob's
        // comment. Its action dialog hides delete, since amy did not write it, and still offers
        // its replies.
        view.adapter.getView(2, null, view.listView).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.action_delete).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.action_replies).performClick();
        final AllReplysView replies = DetailTestSupport.find(view.replyContainer, AllReplysView.class);
        assertNotNull(replies);
        // The replies list has header views, so its adapter is a HeaderViewListAdapter and the
        // comments sit in the adapter it wraps.
        final android.widget.ListAdapter list = ((android.widget.HeaderViewListAdapter)
                ((android.widget.ListView) replies.findViewById(R.id.replys_list)).getAdapter()).getWrappedAdapter();
        DetailTestSupport.await(() -> list.getCount() == 1);
        assertEquals("Agreed", ((Comment) list.getItem(0)).getContent());

        // Position 1 is amy's first comment. It is kept so its removal from the list can be
        // checked, and its id is matched against the comment parameter of the delete request.
        Comment mine = view.commentList.get(1);
        view.adapter.getView(1, null, view.listView).performClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.action_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        DetailTestSupport.await(() -> !view.commentList.contains(mine));
        assertEquals(String.valueOf(mine.getId()), servers.content.lastRequest("/api/v3/delete").get("comment"));
    }

    @Test
    public void theReplyIconOfACommentOnTheDetailPageOpensTheReplyToIt() throws Exception {
        postBobsComment();
        final ChannelDetailActivity activity = openDetailAsAmy();
        final View[] item = new View[1];
        // Polls until the serial fragment and its adapter exist and one group view holds a comment
        // item. The one-element array lets the lambda hand the found view out.
        DetailTestSupport.await(() -> {
            ChannelDetailAdapter adapter = activity.serialFragment == null ? null : activity.serialFragment.adapter;
            for (int i = 0; item[0] == null && adapter != null && i < adapter.getGroupCount(); i++) {
                // Each group view is built with a fresh FrameLayout as parent and no recycled
                // view.
                View group = adapter.getGroupView(i, true, null, new FrameLayout(activity));
                item[0] = group == null ? null : DetailTestSupport.find(group, DramaCommentItemView.class);
            }
            return item[0] != null;
        });

        item[0].findViewById(R.id.reply_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The hint puts the comment's author, bob, after a fixed prefix.
        assertEquals("回复bob", ((EditText) dialog.findViewById(R.id.reply_edit)).getHint().toString());
    }

    /** Bob's comment "Lovely film" on the first episode (id 1), posted as his app would. */
    private Bundle postBobsComment() throws Exception {
        Bundle first = new Bundle();
        first.putString("program", "vod_101");
        first.putString("username", "bob");
        // The token comes from a real login, so the server takes the post as bob's.
        first.putString("token", tokenOf("bob"));
        first.putString("content", "Lovely film");
        HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/api/v3/comment", first);
        return first;
    }

    /** The detail page of channel 100 opened with amy signed in. */
    private ChannelDetailActivity openDetailAsAmy() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signs in without the UI. The login JSON is wrapped in a result object with errorCode 0,
        // then parsed and saved as the current account.
        Account.saveUserInfo(app, Account.parseLoginResult(app, "{\"errorCode\":0,\"result\":" + loginJson("amy") + "}"));
        Intent intent = new Intent(app, ChannelDetailActivity.class)
                .putExtra("detail", new ChannelInfo(100)).putExtra("view_from", 26);
        return Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
    }

    /**
     * Posts the user name and password pw to /login and returns the response body. tokenOf reads
     * the token field from that body.
     */
    private String loginJson(String user) throws Exception {
        Bundle login = new Bundle();
        login.putString("username", user);
        login.putString("password", "pw");
        return HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/login", login).getData();
    }

    private String tokenOf(String user) throws Exception {
        // Each call logs in again, so the token is the one from this login.
        return new org.json.JSONObject(loginJson(user)).getString("token");
    }
}
