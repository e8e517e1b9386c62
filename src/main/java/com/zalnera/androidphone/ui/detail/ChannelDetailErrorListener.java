/*
 * Records a failure of the main channel-detail request on the loader as an error code resolved
 * from the HTTP response code and exception, for the loader to report if no detail comes back.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.network.HttpUtils.HttpListener;
import com.zalnera.androidphone.error.ErrorCodes;

class ChannelDetailErrorListener extends HttpListener {

	final ChannelDetailLoader loader;

	ChannelDetailErrorListener(ChannelDetailLoader loader) {
		this.loader = loader;
	}

	@Override
	public void httpStateError(int responseCode, Exception exception) {
		loader.errorCode = ErrorCodes.resolveErrorCode(responseCode, exception);
	}
}
