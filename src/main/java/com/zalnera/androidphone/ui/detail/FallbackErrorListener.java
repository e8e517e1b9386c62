/*
 * Records a failure of the search request that fills an empty video list, setting the loader's
 * error code through the timeout-aware resolver instead of the one used for the main detail
 * request.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.network.HttpUtils.HttpListener;
import com.zalnera.androidphone.error.ErrorCodes;

class FallbackErrorListener extends HttpListener {

	final ChannelDetailLoader loader;

	FallbackErrorListener(ChannelDetailLoader loader) {
		this.loader = loader;
	}

	@Override
	public void httpStateError(int responseCode, Exception exception) {
		loader.errorCode = ErrorCodes.resolveTimeoutErrorCode(responseCode, exception);
	}
}
