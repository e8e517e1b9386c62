/*
 * Handles the clear-cache confirmation. On confirm it shows the progress overlay, logs a
 * usercenter.clean event through BipManager and queues a ClearCacheTask on ThreadPool. Cancel does
 * nothing.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.hebdai.xkj.androidphone.R;

class ClearCacheConfirmListener implements SimpleDialog.OnCustomDialogListener {
    final ClearCacheClickListener clearCacheClick;

    ClearCacheConfirmListener(ClearCacheClickListener clearCacheClick) {
        this.clearCacheClick = clearCacheClick;
    }

    @Override
    public void onConfirm() {
        // The overlay stays visible until ClearCacheHandler receives message 1, which
        // ClearCacheTask sends after its deletions.
        clearCacheClick.activity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        BipManager.onEvent(clearCacheClick.activity, "usercenter.clean", BipManager.EventType.tk, null);
        ThreadPool.add(new ClearCacheTask(this));
    }

    @Override
    public void onCancel() {}
}
