/*
 * Click listener set on the cloud window itself; closeCloudWindow does nothing when no card is
 * open.
 */
package cn.com.zalrivik.venvy.msg;

import android.view.View;

/** A tap on the cloud window beside its card closes the window. */
final class CloudWindowCloseListener implements View.OnClickListener {
    final ShowTagLayout layout;

    CloudWindowCloseListener(ShowTagLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.closeCloudWindow();
    }
}
