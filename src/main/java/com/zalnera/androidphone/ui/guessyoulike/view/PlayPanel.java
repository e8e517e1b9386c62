/*
 * Contract for a panel that plays a related item inside a given parent view, with start, stop and
 * a stop listener.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.view.ViewGroup;

import com.zalnera.android.data.model.RelatedItem;

/**
 * Inline player for a recommended item.
 */
public interface PlayPanel {
    void stop();

    void start();

    void setOnPlayStop(PlayStopListener l);

    void playVideo(RelatedItem item, ViewGroup parent);
}
