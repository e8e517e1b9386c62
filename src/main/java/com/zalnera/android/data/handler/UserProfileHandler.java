/*
 * Asks the passport server for the signed-in user's profile and turns the JSON answer into a
 * UserProfile. getProfile first checks the stored login flag. It then sends the stored username
 * and token as a query and reads the fields of the result object. A missing answer, a non-zero
 * errorCode, a missing result or a parse failure each yield null.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.UserProfile;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

/**
 * Fetches the signed-in user's profile for the user centre, from the passport's profile query:
 * {"errorCode":0,"result":{"level","levelName","nickname","facePic"}}.
 */
public class UserProfileHandler {
    private final Context context;

    public UserProfileHandler(Context context) {
        this.context = context;
    }

    /** The profile, or null when signed out or the query fails. */
    public UserProfile getProfile() {
        // No request is made while the preferences say the user is signed out.
        if (!AccountPreferences.getLogin(context)) {
            return null;
        }
        Bundle query = new Bundle();
        query.putString("username", AccountPreferences.getUsername(context));
        query.putString("token", AccountPreferences.getLoginToken(context));
        query.putString("format", "json");
        BaseLocalModel model = HttpUtils.httpGet(Account.PROFILE_URL, HttpUtils.generateQuery(query, false));
        // A null model, or a model with no body, leaves nothing to parse.
        if (model == null || model.getData() == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(model.getData());
            JSONObject r = o.optJSONObject("result");
            // An absent errorCode counts as 0, so only an explicit non-zero code or a missing
            // result object rejects the answer.
            if (o.optInt("errorCode", 0) != 0 || r == null) {
                return null;
            }
            UserProfile profile = new UserProfile();
            // optString with a null fallback leaves a field null when its key is absent, rather
            // than setting it to an empty string.
            profile.level = r.optString("level", null);
            profile.levelName = r.optString("levelName", null);
            profile.nickname = r.optString("nickname", null);
            profile.avatarUrl = r.optString("facePic", null);
            return profile;
        } catch (Exception e) {
            LogUtils.error("user profile: " + e);
            return null;
        }
    }
}
