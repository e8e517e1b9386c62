/*
 * Closes streams and channels without throwing, so a finally block can call it without wrapping it
 * in a try of its own.
 */
package com.zalnera.android.util;

import java.io.Closeable;
import java.io.IOException;
import java.nio.channels.Channel;

/**
 * Closes streams and channels in finally blocks, where a failure to close only gets logged.
 */
public class Resources {

    /**
     * Works because Channel extends Closeable; a null channel is ignored.
     */
    public static void closeChannel(Channel channel) {
        closeStream(channel);
    }

    /**
     * Only an IOException is caught and logged; a runtime exception from close still propagates.
     */
    static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.error("close: " + e);
        }
    }
}
