/*
 * Removes a tag view from the tag layout when run; MessageHandler posts it one second after
 * starting a one-second fade, so removal follows the fade.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.iva.IvaView;

final class TagShowTask implements Runnable {
    final MessageHandler handler;
    private final VideoOverlayView presenter;
    private final IvaView tagView;

    TagShowTask(MessageHandler handler, VideoOverlayView presenter, IvaView tagint) {
        this.handler = handler;
        this.presenter = presenter;
        this.tagView = tagint;
    }

    @Override
    public final void run() {

        presenter.mShowTagLayout.removeTagView(tagView);
    }
}
