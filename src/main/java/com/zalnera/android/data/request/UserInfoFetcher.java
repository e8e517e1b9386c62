/*
 * Fetches the stored user's profile using the stored username and token, and lets
 * Account.parseUserProfile read the answer's data.
 */
package com.zalnera.android.data.request;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.network.HttpUtils;

/** Fetches the signed-in user's profile from the passport server (Account.PROFILE_URL). */
public class UserInfoFetcher {
    private final Context context;

    public UserInfoFetcher(Context context) {
        this.context = context;
    }

    /** The profile; null when no answer came, could not be read or was an error. Its sign-in kind is left as stored. */
    public UserInfo fetch() {
        Bundle query = new Bundle();
        query.putString("username", AccountPreferences.getUsername(context));
        query.putString("token", AccountPreferences.getLoginToken(context));
        query.putString("format", "json");
        // HttpUtils.generateQuery turns the query bundle into a query string before the GET.
        BaseLocalModel answer = HttpUtils.httpGet(Account.PROFILE_URL, HttpUtils.generateQuery(query));
        // A missing answer still goes through parseUserProfile, as null data.
        UserInfo info = Account.parseUserProfile(context, answer == null ? null : answer.getData());
        // Any non-zero errorCode from the server is turned into null, so callers cannot tell a
        // server error from no answer.
        if (info == null || info.errorCode != 0) {
            return null;
        }
        info.loginType = null;
        return info;
    }
}
