/*
 * Holds one failure flag for a streaming session.
 */
package com.zalnera.android.data.model;

/** The state of one streaming session: whether it failed. */
public class PlaySession {
    private boolean failed;

    /**
     * Clears the flag so the same session can be used again for a new stream.
     */
    public void reset() {
        failed = false;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isFailed() {
        return failed;
    }
}
