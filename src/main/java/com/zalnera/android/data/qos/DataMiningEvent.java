/*
 * Pairs an event name with a bundle of values that callers fill in after construction.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

/** An online data-mining event: its name and values, as QosReporter sends them. */
public class DataMiningEvent {
    public final String name;
    public final Bundle values = new Bundle();

    public DataMiningEvent(String name) {
        this.name = name;
    }
}
