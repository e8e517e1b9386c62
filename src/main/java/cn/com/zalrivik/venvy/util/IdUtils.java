/*
 * Keeps two process-wide values behind class-level locks: a counter that cycles through the chat
 * head images, and a viewer id made on first use.
 */
package cn.com.zalrivik.venvy.util;

import java.util.UUID;

/**
 * The chat's identity and the rotating index of its head images.
 */
public final class IdUtils {
    /** How many chat head images the overlay rotates through. */
    public static final int CHAT_IMAGE_COUNT = 4;
    /**
     * Starts at -1 so that the first getIndex call returns 0.
     */
    private static int index = -1;
    private static String identity;

    private IdUtils() {
    }

    /** 0, 1, 2, 3, 0, ... one step a call. */
    public static synchronized int getIndex() {
        index = (index + 1) % CHAT_IMAGE_COUNT;
        return index;
    }

    /** A random id made once per process, telling this viewer's messages apart. */
    public static synchronized String getIdentity() {
        if (identity == null) {
            // A UUID without its dashes, which is 32 hex characters, returned unchanged by every
            // later call.
            identity = UUID.randomUUID().toString().replace("-", "");
        }
        return identity;
    }
}
