/*
 * Runs the delayed start that FirstActivity's onCreate posts, by calling its startMain.
 */
package com.zalnera.androidphone.ui;

class FirstStartRunnable implements Runnable {
    final FirstActivity activity;

    FirstStartRunnable(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startMain();
    }
}
