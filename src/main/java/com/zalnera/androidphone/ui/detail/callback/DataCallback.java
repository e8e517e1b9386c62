/*
 * Implementers must handle a null result as well as loaded related data.
 */
package com.zalnera.androidphone.ui.detail.callback;

import com.zalnera.android.data.model.DetailDataResult;

/**
 * Gets the related items loaded for a detail page, or null when the load failed.
 */
public interface DataCallback {

    void onDataLoaded(DetailDataResult result);
}
