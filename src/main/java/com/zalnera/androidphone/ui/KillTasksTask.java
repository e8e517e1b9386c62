/*
 * Asks the optimizer service held in systemOptimize to kill the packages gathered in the
 * activity's items, with a null callback. It then empties the list. Any exception is logged.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.util.LogUtils;

class KillTasksTask implements Runnable {
    final TmsTaskCallback task;

    KillTasksTask(TmsTaskCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.activity.systemOptimize.killTasksAsync(task.activity.items, null);
            task.activity.items.clear();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
    }
}
