/*
 * Keeps a playback clock in milliseconds computed as elapsedRealtime minus startTime minus
 * pausedTotal. Pauses, seeks and syncs all work by changing pausedTotal, which shifts the clock.
 * tick must be called once per frame to sample the raw time, record it for the frame-time average
 * and, with smoothing on, advance a smoothed time that getTime returns instead of the raw one.
 */
package com.zalnera.androidphone.danmuv2.controller;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;

public class DanmuTimer {
    /**
     * Assumed frame length. It sets the smoothing's minimum step and, as 1000/16 = 62, the
     * frames-per-second divisor used by syncTo.
     */
    private static int frameIntervalMs = 16;
    private boolean paused;
    private long pausedAt;
    private long startTime;
    private long pausedTotal;
    private long smoothedTime;
    private long rawTime;
    private boolean smoothing;
    private long lastSampled;
    private long lastStepDelta;
    private LinkedList<Long> frameTimes;
    private long syncStep;

    public DanmuTimer() {
        this(0L);
    }

    /**
     * Subtracting startTime from pausedTotal makes rawTime start at startTime. For example, a
     * startTime of 5000 gives a pausedTotal of -5000, so the first tick reads about 5000.
     */
    public DanmuTimer(long startTime) {
        this.frameTimes = new LinkedList();
        this.startTime = SystemClock.elapsedRealtime();
        this.pausedTotal = 0L;
        this.pausedTotal -= startTime;
        this.rawTime = startTime;
        this.smoothedTime = this.rawTime;
        this.lastSampled = this.rawTime;
        this.paused = false;
    }

    // Advances the smoothed time by at least one frame, catching up gradually with the raw time
    private void smoothTime() {
        // Example: with diff 160 and an average of 16, the step is 16 + 160/16 = 26. With diff
        // -320 it is 16 - 20 = -4, which is raised to 16, so this branch never moves backwards. A
        // gap over 1000 ms, or frames averaging over 40 ms, snaps the time straight to the raw
        // time instead.
        long diff = this.rawTime - this.smoothedTime;
        long averageFrameIntervalMs = Math.max((long) frameIntervalMs, this.getAverageFrameTime());
        if (Math.abs(diff) <= 1000L && averageFrameIntervalMs <= 40L) {
            long increase = averageFrameIntervalMs + diff / (long) frameIntervalMs;
            increase = Math.max((long) frameIntervalMs, increase);
            this.smoothedTime += increase;
        } else {
            this.smoothedTime = this.rawTime;
            this.lastSampled = this.smoothedTime;
        }

    }

    public void tick() {
        if (!this.paused) {
            // The raw time is recomputed only while not paused, so a paused timer keeps its last
            // value.
            this.rawTime = SystemClock.elapsedRealtime() - this.pausedTotal - this.startTime;
            this.lastStepDelta = this.getTime() - this.lastSampled;
            this.lastSampled = this.getTime();
            this.frameTimes.add(this.rawTime);
            // Only the last 100 samples are kept, which bounds the window getAverageFrameTime
            // measures over.
            if (this.frameTimes.size() > 100) {
                this.frameTimes.removeFirst();
            }

            if (this.smoothing) {
                this.smoothTime();
            }

            // While syncStep is nonzero, each unpaused tick adds it to pausedTotal, so the raw
            // clock moves by that many milliseconds per tick.
            if (this.syncStep != 0L) {
                this.pausedTotal += this.syncStep;
            }

        }
    }

    /**
     * A difference over 1000 ms is applied at once and ends stepping. A smaller one is split by
     * 62. For example, a clock 310 ms ahead of the target sets syncStep to 5, and each tick then
     * moves it back 5 ms.
     */
    public void syncTo(long targetTimeMs) {
        long timeInMsToSyncFrom = this.getTime();
        long timeToSync = timeInMsToSyncFrom - targetTimeMs;
        if (Math.abs(timeToSync) > 1000L) {
            Log.d("DanmuTimer", "More than 1 seconds has been synchronized");
            this.pausedTotal += timeToSync;
            this.syncStep = 0L;
        } else {
            int FPS = 1000 / frameIntervalMs;
            this.syncStep = FPS == 0 ? 0L : timeToSync / (long)FPS;
            Log.d("DanmuTimer", "DanmuTimer synchronized time :" + timeToSync);
        }

    }

    public void setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
    }

    /**
     * Records when the pause began; resume later adds the paused span to pausedTotal so that time
     * does not advance across the pause.
     */
    public void pause() {
        if (!this.paused) {
            this.pausedAt = SystemClock.elapsedRealtime();
            this.paused = true;
        }

    }

    /**
     * Example: with rawTime 10000, seek(4000) gives a delta of -6000. pausedTotal grows by 6000,
     * so the raw time reads about 4000. The frame history is cleared so the average does not span
     * the jump.
     */
    public void seek(long ms) {
        long deltaInMs = ms - this.rawTime;
        this.pausedTotal -= deltaInMs;
        this.rawTime = SystemClock.elapsedRealtime() - this.pausedTotal - this.startTime;
        this.smoothedTime = this.rawTime;
        this.lastSampled = this.getTime();
        this.frameTimes.clear();
    }

    public void resume() {
        if (this.paused) {
            long now = SystemClock.elapsedRealtime();
            this.pausedTotal += now - this.pausedAt;
            this.paused = false;
        }

    }

    public long getTime() {
        return this.smoothing ? this.smoothedTime : this.rawTime;
    }

    public long getLastDelta() {
        return this.lastStepDelta;
    }

    /**
     * The spread between the oldest and newest sample, divided by the sample count. For example,
     * 100 samples spanning 1600 ms give 16. An empty history gives 0, which smoothTime raises to
     * 16.
     */
    public long getAverageFrameTime() {
        int size = this.frameTimes.size();
        return size == 0 ? 0L : (this.frameTimes.getLast() - this.frameTimes.getFirst()) / (long)size;
    }
}
