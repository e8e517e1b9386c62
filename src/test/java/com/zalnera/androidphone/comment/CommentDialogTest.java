/*
 * Opens the comment presenter's reply dialog in a plain activity against a local content server
 * and checks what is sent and what is shown. Setup registers a user, signs in over HTTP for a real
 * token and stores that token as the signed-in account, so the server accepts posts. The
 * presenter's view is a proxy that records added replies. Sending runs in the background, so tests
 * poll the server's last request or the latest toast while idling the main looper.
 */
package com.zalnera.androidphone.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    private ContentServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new ContentServer(0);
        server.start();
        server.register("viewer", "secret");
        CommentPresenter.lastSendTime = -1; // a fresh start of the app: no comment sent yet
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.appContext = activity.getApplicationContext();
        // All hosts point at the local server; commit writes at once, before the presenter looks
        // any host up.
        activity.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + server.port()).commit();
        Bundle login = new Bundle();
        login.putString("username", "viewer");
        login.putString("password", "secret");
        // The login answer's data is JSON that carries the token the server later accepts for
        // posts.
        BaseLocalModel answer = HttpUtils.httpPost("http://127.0.0.1:" + server.port() + "/login", login);
        String token = new JSONObject(answer.getData()).getString("token");
        // The same token is stored as the signed-in account; the failure test swaps it to show
        // that sending depends on it.
        activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putString("username", "viewer").putString("token", token).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDialogPostsACommentWithAnEmotionAndShowsItAtOnce() throws Exception {
        final List<Comment> added = new ArrayList<Comment>();
        CommentPresenter presenter = replyDialogAddingTo(added);
        Dialog dialog = presenter.replyDialog;
        assertTrue(dialog.isShowing());

        EditText edit = (EditText) dialog.findViewById(R.id.reply_edit);
        edit.setText("nice ");
        // The cursor goes to the end, so the emotion is inserted after the typed text.
        edit.setSelection(edit.length());
        GridView emotions = (GridView) dialog.findViewById(R.id.emotion_grid);
        // Clicking the first emotion inserts its bracketed tag as text, drawn as exactly one image
        // span.
        emotions.performItemClick(null, 0, 0);
        assertEquals("nice [微笑]", edit.getText().toString());
        assertEquals(1, ((Spanned) edit.getText()).getSpans(0, edit.length(), ImageSpan.class).length);

        dialog.findViewById(R.id.replybtn).performClick();
        // The idle starts the send. The server's copy of the request is then polled for up to five
        // seconds, 100 rounds of 50 ms.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            sent = server.lastRequest("/api/v3/comment");
        }
        assertNotNull(sent);
        assertEquals("nice [微笑]", sent.get("content"));
        // The program id is the one given to the presenter's constructor.
        assertEquals("p9", sent.get("program"));
        assertEquals(1, added.size());
        assertEquals("nice [微笑]", added.get(0).getContent());
        // After a successful post the dialog closes, and the comment has been added to the view
        // exactly once.
        assertTrue(!dialog.isShowing());
    }

    /** A presenter whose reply dialog shows; the comments it adds to its view go to the list. */
    private CommentPresenter replyDialogAddingTo(final List<Comment> added) {
        // A dynamic proxy implements the view: addReply records its comment, and every other call
        // does nothing.
        CommentView view = (CommentView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { CommentView.class }, (proxy, method, args) -> {
                    if (method.getName().equals("addReply")) {
                        added.add((Comment) args[0]);
                    }
                    return null;
                });
        CommentPresenter presenter = new CommentPresenter(activity, "p9", 0, "v9", view);
        presenter.showReplyDialog(false, null, null, false);
        return presenter;
    }

    /** The comment list the dialog's presenter adds to; the text is typed and sent. */
    private List<Comment> sendFromTheDialog(String text) {
        final List<Comment> added = new ArrayList<Comment>();
        CommentPresenter presenter = replyDialogAddingTo(added);
        ((EditText) presenter.replyDialog.findViewById(R.id.reply_edit)).setText(text);
        // Returns right after the click; callers wait for the server's answer themselves.
        presenter.replyDialog.findViewById(R.id.replybtn).performClick();
        return added;
    }

    /** Waits for the server's answer to show as a toast with the text. */
    private void awaitToast(String text) throws Exception {
        // Polls up to 100 times, 50 ms apart, idling the looper so a posted toast can show, then
        // asserts on the last text seen.
        for (int i = 0; i < 100 && !text.equals(toastText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, toastText());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Only toasts whose view is a view group are read, with the text in its first child;
        // anything else counts as no text yet.
        if (toast == null || !(toast.getView() instanceof android.view.ViewGroup)) {
            return null;
        }
        return ((TextView) ((android.view.ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void theServersAnswerIsToldAndTheCommentStaysListedOnce() throws Exception {
        List<Comment> added = sendFromTheDialog("great match");
        awaitToast(activity.getString(R.string.send_success));
        // The success toast arrives, and the comment is still listed only once after the answer.
        assertEquals(1, added.size());
        assertEquals("great match", server.lastRequest("/api/v3/comment").get("content"));
    }

    @Test
    public void aSignInTheServerNoLongerKnowsIsToldTheCommentWasNotSent() throws Exception {
        // A token the server does not know makes it refuse the post, and the failure toast is
        // shown.
        activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        sendFromTheDialog("great match");
        awaitToast(activity.getString(R.string.send_failure));
    }
}
