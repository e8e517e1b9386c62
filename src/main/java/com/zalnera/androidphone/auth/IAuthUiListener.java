/*
 * The callbacks a caller receives when a login request ends.
 */
package com.zalnera.androidphone.auth;

import com.zalnera.android.data.model.UserInfo;

public interface IAuthUiListener {
	public void onComplete(UserInfo userInfo);
	public void onError(String error);
	public void onCancel();
}
