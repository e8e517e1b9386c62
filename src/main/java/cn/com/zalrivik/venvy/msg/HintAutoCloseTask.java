/*
 * Closes the hint bubble when run, but only if it is still showing at that moment.
 */
package cn.com.zalrivik.venvy.msg;

final class HintAutoCloseTask implements Runnable {
    final HintBubbleView view;

    HintAutoCloseTask(HintBubbleView hintView) {
        this.view = hintView;
    }

    @Override
    public final void run() {
        if (view.isShowing) {
            view.close();
        }
    }
}
