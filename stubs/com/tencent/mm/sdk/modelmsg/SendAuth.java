/*
 * Stand-in for WeChat's SDK sign-in request and answer (SendAuth). The answer travels in the extras
 * of the Intent with which WeChat starts the app's entry screen, under the keys WeChat uses.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Req {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public static final int TYPE = 1;
		/** The one-time code to trade for the user's token; only on success. */
		public String code;
		public String state;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		public void fromBundle(Bundle bundle) {
			errCode = bundle.getInt("_wxapi_baseresp_errcode");
			errStr = bundle.getString("_wxapi_baseresp_errstr");
			code = bundle.getString("_wxapi_sendauth_resp_token");
			state = bundle.getString("_wxapi_sendauth_resp_state");
		}

		public void toBundle(Bundle bundle) {
			bundle.putInt("_wxapi_command_type", TYPE);
			bundle.putInt("_wxapi_baseresp_errcode", errCode);
			bundle.putString("_wxapi_baseresp_errstr", errStr);
			bundle.putString("_wxapi_sendauth_resp_token", code);
			bundle.putString("_wxapi_sendauth_resp_state", state);
		}

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
