/*
 * Builds the comment server's requests as Bundles and hands each one to run. run does the HTTP
 * call on a new thread, turns the body into JSON with JsonRequest.read, and lets a per-request
 * Parser build the CommentResult. The public send methods all funnel into post, so comments and
 * replies share one endpoint and differ only in their reply fields. readList and readComments are
 * shared by the fetch parsers and read nested replies the same way as top-level comments. No state
 * is kept between calls; each request owns its Bundle and its thread.
 */
package com.zalnera.android.data.commentsv3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentPageResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.data.commentsv3.model.CommentUser;
import com.zalnera.android.data.qos.JsonRequest;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The comment server's requests (JSON). Each runs on its own thread and tells its callback on the main thread:
 * onSuccess with the result, or onError with the server's code (-1 when no usable answer came).
 */
public class CommentSender {
    public static final String HOST = "http://comment.video.example/api/v3";

    /** The first page of a program's comments: GET /comments?program=..&cursor=..&size=..&app=..&video=.. */
    public void fetchComments(Context context, String programId, String cursor, String pageSize, String appName,
                              String videoId, CommentCallback callback) {
        Bundle b = new Bundle();
        b.putString("program", programId);
        b.putString("cursor", cursor);
        b.putString("size", pageSize);
        b.putString("app", appName);
        b.putString("video", videoId);
        // Both "hot" and "list" are optional objects; a missing one leaves that part of the page
        // null rather than empty.
        run("GET", HOST + "/comments", b, callback, new Parser() {
            @Override
            public CommentResult parse(JSONObject json) throws JSONException {
                CommentPageResult r = new CommentPageResult();
                r.setHotResult(readList(json.optJSONObject("hot")));
                r.setCommentResult(readList(json.optJSONObject("list")));
                return r;
            }
        });
    }

    /** The replies of a comment after lastId: GET /replies?comment=..&last=..&size=.. */
    public void requestReplys(Context context, String commentId, String lastId, String size, CommentCallback callback) {
        Bundle b = new Bundle();
        b.putString("comment", commentId);
        b.putString("last", lastId);
        b.putString("size", size);
        run("GET", HOST + "/replies", b, callback, new Parser() {
            @Override
            public CommentResult parse(JSONObject json) throws JSONException {
                // The replies answer is the list object itself, so it is read whole rather than
                // from a sub-key.
                return readList(json);
            }
        });
    }

    public void sendComment(Context context, String appName, String programId, String token, String username,
                            String content, CommentCallback callback) {
        post(programId, token, username, null, null, null, null, content, callback);
    }

    public void sendReply(Context context, String appName, String programId, String token, String username,
                          String replyId, String replyUsername, String replyNickName, String parentId, String content,
                          CommentCallback callback) {
        post(programId, token, username, replyId, replyUsername, replyNickName, parentId, content, callback);
    }

    public void send(Context context, String contentId, String categoryId, String token, String username,
                     String content, CommentCallback callback) {
        post(contentId, token, username, null, null, null, null, content, callback);
    }

    /** A reply to replyId, at the comment atId by atUserId (atUserName). */
    public void send(Context context, String contentId, String categoryId, String token, String username, String atId,
                     String atUserId, String atUserName, String replyId, String content, CommentCallback callback) {
        // replyTo is atId when one is given, otherwise replyId, while parent is always replyId.
        // For example, atId null with replyId "42" sends replyTo "42" and parent "42", whereas
        // atId "7" sends replyTo "7" with parent "42".
        post(contentId, token, username, atId != null ? atId : replyId, atUserId, atUserName, replyId, content,
                callback);
    }

    /** A like of a comment: POST /support (comment). */
    public void sendSupport(Context context, String appName, String commentId, CommentCallback callback) {
        Bundle b = new Bundle();
        b.putString("app", appName);
        b.putString("comment", commentId);
        run("POST", HOST + "/support", b, callback, RESULT);
    }

    /** A comment or reply: POST /comment (program, token, username, content, replyTo, replyToUser, replyToName, parent). */
    private void post(String programId, String token, String username, String replyTo, String replyToUser,
                      String replyToName, String parentId, String content, CommentCallback callback) {
        // sendComment and the shorter send pass null for all four reply fields, and that is their
        // only difference from a reply.
        Bundle b = new Bundle();
        b.putString("program", programId);
        b.putString("token", token);
        b.putString("username", username);
        b.putString("content", content);
        b.putString("replyTo", replyTo);
        b.putString("replyToUser", replyToUser);
        b.putString("replyToName", replyToName);
        b.putString("parent", parentId);
        run("POST", HOST + "/comment", b, callback, RESULT);
    }

    /**
     * Turns the answer object into the result handed to onSuccess. A JSONException thrown here
     * ends the request in onError(-1).
     */
    private interface Parser {
        CommentResult parse(JSONObject json) throws JSONException;
    }

    /**
     * Stateless, so one shared instance serves every post and like. errorCode is 0 and message is
     * "" when the answer lacks them.
     */
    private static final Parser RESULT = new Parser() {
        @Override
        public CommentResult parse(JSONObject json) {
            CommentResult r = new CommentResult();
            r.setErrorCode(json.optInt("errorCode"));
            r.setMessage(json.optString("message"));
            return r;
        }
    };

    private void run(final String method, final String url, final Bundle params, final CommentCallback callback,
                     final Parser parser) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // result stays null and code stays -1 unless a step succeeds. A null result,
                // whether from a failure or from a parser returning null, always leads to onError.
                CommentResult result = null;
                int code = -1;
                try {
                    JSONObject json = JsonRequest.read("GET".equals(method)
                            ? HttpUtils.httpGet(url, HttpUtils.generateQuery(params))
                            : HttpUtils.httpPost(url, params));
                    result = parser.parse(json);
                } catch (JsonRequest.ServerException e) {
                    // The server's own error code, carried by the ServerException from
                    // JsonRequest.read, replaces the -1 given to onError.
                    code = e.code;
                } catch (IOException e) {
                    LogUtils.error("comment: " + e);
                } catch (JSONException e) {
                    LogUtils.error("comment: " + e);
                }
                // Without a callback the request is still sent, but its outcome is dropped.
                if (callback == null) {
                    return;
                }
                // These are effectively final copies, so the posted Runnable can capture the
                // values that the try block assigned.
                final CommentResult answer = result;
                final int error = code;
                // The callers' callbacks show toasts and touch views: they are told on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        }, "comment").start();
    }

    /** {"comments":[...], "total", "count", "cursor", "pageInfo"}, or null for null. */
    static CommentListResult readList(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        CommentListResult r = new CommentListResult();
        r.setComments(readComments(json.optJSONArray("comments")));
        // total is 0, and cursor and pageInfo are "", when the answer lacks them.
        r.setTotal(json.optInt("total"));
        // readComments never returns null, so size() is safe here. With no count key, count
        // becomes the number of comments read; for example, three parsed comments give 3.
        r.setCount(json.optInt("count", r.getComments().size()));
        r.setCursor(json.optString("cursor"));
        r.setPageInfo(json.optString("pageInfo"));
        return r;
    }

    /**
     * Reads every element of array into a Comment, recursing into each one's replies; a null array
     * gives an empty list, never null. An element that is not an object makes getJSONObject throw,
     * which aborts the whole parse.
     */
    static ArrayList<Comment> readComments(JSONArray array) throws JSONException {
        ArrayList<Comment> out = new ArrayList<Comment>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject j = array.getJSONObject(i);
            Comment c = new Comment();
            c.setId(j.optLong("id"));
            // parentId stays null when the key is absent, so a comment without a parent is told
            // apart from one whose parent id is 0. The other numbers default to 0.
            c.setParentId(j.has("parentId") ? j.optLong("parentId") : null);
            c.setReplyToId(j.optLong("replyToId"));
            c.setReplyToUserName(j.optString("replyToUserName", null));
            c.setReplyToNickName(j.optString("replyToNickName", null));
            c.setContent(j.optString("content"));
            c.setCreateTime(j.optLong("createTime"));
            c.setReplyCount(j.optInt("replyCount"));
            c.setSupportCount(j.optInt("supportCount"));
            c.setHot(j.optBoolean("hot"));
            c.setStatus(j.optString("status"));
            JSONObject u = j.optJSONObject("user");
            // A comment without a user object keeps user null, so getAuthor returns null for it.
            if (u != null) {
                CommentUser user = new CommentUser();
                user.setId(u.optString("id"));
                user.setUserName(u.optString("username"));
                user.setNickName(u.optString("nickname"));
                user.setAvatar(u.optString("avatar"));
                // vipType defaults to "0", and the other user strings default to "".
                user.setVipType(u.optString("vipType", "0"));
                c.setUser(user);
            }
            // Replies are read with the same rules, to whatever depth the JSON nests them.
            c.setReplies(readComments(j.optJSONArray("replies")));
            out.add(c);
        }
        return out;
    }
}
