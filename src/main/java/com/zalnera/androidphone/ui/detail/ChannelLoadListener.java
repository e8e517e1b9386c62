/*
 * Single-method callback that hands a CategoryInfo to its implementor.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.CategoryInfo;

public interface ChannelLoadListener {
    /**
     * 频道加载回调
     */
    void onChannelLoaded(CategoryInfo info);
}
