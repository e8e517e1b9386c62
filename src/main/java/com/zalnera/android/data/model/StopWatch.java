/*
 * Measures spans on the elapsedRealtime clock, which counts milliseconds since boot including
 * sleep, so changes to the wall clock don't move it. begin opens a span and end closes it; start
 * and stop are the same pair under other names.
 */
package com.zalnera.android.data.model;

/** Times a stage of playback: begin/end (or start/stop) spans, how many and whether the stage succeeded. */
public class StopWatch {
    public int count;

    /**
     * -1 marks a stopped watch; end and getElapsed treat any negative value that way.
     */
    protected long beginAt = -1;
    private long duration;
    private long total;
    private boolean success;

    public StopWatch() {
    }

    /** A watch that begins at the given time (elapsed milliseconds). */
    public StopWatch(long beginAt) {
        this.beginAt = beginAt;
    }

    protected long now() {
        return android.os.SystemClock.elapsedRealtime();
    }

    /**
     * Calling it while a span is running restarts that span, and the earlier start is dropped
     * without being counted.
     */
    public void begin() {
        beginAt = now();
    }

    /** Ends the running span: its length becomes the duration and adds to the total. */
    public void end() {
        if (beginAt >= 0) {
            // Example: begun at 1000 and ended at 1500, duration becomes 500, total grows by 500
            // and count by one. A second end then does nothing.
            duration = now() - beginAt;
            total += duration;
            count++;
            beginAt = -1;
        }
    }

    public void finish(boolean success) {
        end();
        // success is set even when no span was running.
        this.success = success;
    }

    public void start() {
        begin();
    }

    public void stop() {
        end();
    }

    public long getDuration() {
        return duration;
    }

    /** How long the running span has run so far, or 0. */
    public long getElapsed() {
        return beginAt < 0 ? 0 : now() - beginAt;
    }

    public long getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return success;
    }
}
