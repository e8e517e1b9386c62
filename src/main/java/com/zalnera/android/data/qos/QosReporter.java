/*
 * Turns a data-mining event into a query and sends it as a task added to ThreadPool, so report
 * does not wait for the send. A send that yields null is only logged, and there is no retry.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

/** Sends data-mining events to the statistics server: GET http://qos.stats.video.example/datamining?event=..&{values}, in the background. */
public class QosReporter {
    public static final String URL = "http://qos.stats.video.example/datamining";

    public void report(final DataMiningEvent event) {
        // A null event is dropped without logging.
        if (event == null) {
            return;
        }
        // The query is a copy of the event's values, so adding the name leaves the event
        // unchanged; a value named "event" is replaced by the event's name.
        final Bundle query = new Bundle(event.values);
        query.putString("event", event.name);
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                if (HttpUtils.httpGet(URL, HttpUtils.generateQuery(query)) == null) {
                    LogUtils.error("data mining event not sent: " + event.name);
                }
            }
        });
    }
}
