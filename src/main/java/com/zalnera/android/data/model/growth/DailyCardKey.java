/*
 * Supplies the identity and signature parts that sign-in requests send. getUserInfo reads the
 * stored user name and token, generateIndex draws a random number, and generateSign hashes the
 * user name, that number and the action together. The index a request sends must therefore be the
 * one passed to generateSign.
 */
package com.zalnera.android.data.model.growth;

import android.content.Context;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.PackageUtils;
import java.util.Random;

/** The user and the signature that the user-growth server's sign-in requests carry. */
public class DailyCardKey {
    /** The signed-in user as the growth requests name it: user name, token, platform and app version. */
    public static UserInfo getUserInfo(Context context) {
        UserInfo info = new UserInfo();
        info.username = AccountPreferences.getUsername(context);
        // A null user name becomes "", so the request carries an empty name rather than null.
        if (info.username == null) {
            info.username = "";
        }
        info.token = AccountPreferences.getLoginToken(context);
        info.from = "aph";
        info.version = PackageUtils.getVersionName(context);
        return info;
    }

    /** A fresh random index (six digits) that the signature covers. */
    public static String generateIndex() {
        // nextInt(900000) gives 0 to 899999, so the result runs from 100000 to 999999 and always
        // has six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** The MD5 of "username&index&action" that the server checks. */
    public static String generateSign(String index, String action, Context context) {
        // The user name is read again here without the "" mapping, so user "u", index "123456" and
        // action "a" hash the text "u&123456&a".
        return MD5.MD5_32(AccountPreferences.getUsername(context) + "&" + index + "&" + action);
    }
}
