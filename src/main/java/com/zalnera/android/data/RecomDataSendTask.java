/*
 * A one-shot thread: run sends the GET once with an empty extra query and only logs the answer's
 * error code or the failure. A null url does nothing at all.
 */
package com.zalnera.android.data;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

/** Counts a click on a recommended app: one GET of the click-count URL (query included), on its own thread. */
public class RecomDataSendTask extends Thread {
    private final String url;

    public RecomDataSendTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        if (url == null) {
            return;
        }
        BaseLocalModel answer = HttpUtils.httpGet(url, "");
        LogUtils.debug("app click sent: " + (answer == null ? "failed" : answer.getErrorCode()));
    }
}
