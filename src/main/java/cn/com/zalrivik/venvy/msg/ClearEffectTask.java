/*
 * Hides the tag layout's card view when run; MessageHandler posts it three seconds after showing a
 * chat card.
 */
package cn.com.zalrivik.venvy.msg;

final class ClearEffectTask implements Runnable {
    final MessageHandler handler;
    private final VideoOverlayView presenter;

    ClearEffectTask(MessageHandler handler, VideoOverlayView presenter) {
        this.handler = handler;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.mShowTagLayout.hideCardView();
    }
}
