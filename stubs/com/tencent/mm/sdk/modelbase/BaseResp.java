/* Stand-in for WeChat's SDK base answer (BaseResp): the error code and text of an answer from WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	/** What kind of answer it is (1: sign-in, 2: message sent). */
	public abstract int getType();
}
