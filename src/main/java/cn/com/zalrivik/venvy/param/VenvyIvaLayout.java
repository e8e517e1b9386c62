/*
 * Adds only a public constructor to VideoOverlayView, so hosts use this class name and get all of
 * the overlay's behaviour.
 */
package cn.com.zalrivik.venvy.param;

import android.content.Context;

import cn.com.zalrivik.venvy.msg.VideoOverlayView;

/**
 * The SDK's entry point for a player: the overlay view that the player adds over its video and
 * drives (key, page name, video type and path, render size, listeners, destroy).
 */
public class VenvyIvaLayout extends VideoOverlayView {
    public VenvyIvaLayout(Context context) {
        super(context);
    }
}
