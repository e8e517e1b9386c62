/*
 * Asks the user-growth server which tasks the user named in UserTaskParams has, sending that
 * user's username and token. The answer is read into a UserTaskResult holding the error code, the
 * message and the task names.
 */
package com.zalnera.android.data.qos.account;

import android.os.Bundle;

import com.zalnera.android.data.model.account.UserTaskParams;
import com.zalnera.android.data.model.account.UserTaskResult;
import com.zalnera.android.data.qos.JsonRequest;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The user's growth tasks: GET http://api.usergrowth.video.example/tasks?username=..&token=..&format=json; answer
 * {"errorCode", "message", "tasks":[names]}.
 */
public class UserTaskRequest extends JsonRequest<UserTaskResult> {
    public static final String URL = "http://api.usergrowth.video.example/tasks";
    private final UserTaskParams params;

    public UserTaskRequest(UserTaskParams params) {
        this.params = params;
    }

    /** The tasks, or null when no answer could be read. */
    public Object execute() {
        Bundle b = new Bundle();
        b.putString("username", params.username);
        b.putString("token", params.token);
        b.putString("format", "json");
        try {
            return get(URL, b);
        } catch (IOException e) {
            LogUtils.error("user tasks: " + e);
            return null;
        }
    }

    @Override
    protected boolean errorsAnswer() {
        return true;
    }

    @Override
    protected UserTaskResult parse(JSONObject json) {
        UserTaskResult r = new UserTaskResult();
        // An answer without "errorCode" reads as "0", and "message" becomes an empty string when
        // it is absent.
        r.errorCode = json.optString("errorCode", "0");
        r.message = json.optString("message");
        r.tasks = strings(json.optJSONArray("tasks"));
        return r;
    }
}
