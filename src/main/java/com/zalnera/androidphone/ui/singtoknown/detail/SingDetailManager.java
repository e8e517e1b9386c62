/*
 * Keeps one process-wide list of send listeners for bullet comments. Screens register with
 * addCallback and drop them all with clearCallbacks. A comment is built by buildComment with the
 * current time and user name, and addComment passes only its text on to every listener.
 */
package com.zalnera.androidphone.ui.singtoknown.detail;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.model.Comment;

import java.util.ArrayList;

/**
 * Passes the bullet comments the user sends from the player to the screens that registered for
 * them (the sports live detail sends them on as live bullet comments).
 */
public class SingDetailManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final SingDetailManager INSTANCE = new SingDetailManager();

    private final ArrayList<DanmuSendListener> callbacks = new ArrayList<DanmuSendListener>();

    public static SingDetailManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(DanmuSendListener callback) {
        // Null is ignored, and a listener already in the list (compared with equals) is not added
        // again, so each listener is told once per comment.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void clearCallbacks() {
        callbacks.clear();
    }

    /** The user's comment as sent now, written by the logged-in user. */
    public Comment buildComment(Context context, String content) {
        Comment comment = new Comment();
        comment.setContent(content);
        comment.setCreateTime(System.currentTimeMillis());
        comment.setReplyUsername(AccountPreferences.getUsername(context));
        comment.setLocal(true);
        return comment;
    }

    public void addComment(Comment comment) {
        if (comment == null) {
            return;
        }
        ArrayList<DanmuSendListener> targets;
        synchronized (this) {
            // Copies the list under the lock so the listeners run outside it and may add or clear
            // callbacks during dispatch without breaking the loop.
            targets = new ArrayList<DanmuSendListener>(callbacks);
        }
        for (DanmuSendListener callback : targets) {
            callback.onSend(comment.getContent());
        }
    }
}
