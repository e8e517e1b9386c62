/*
 * Owner callbacks: onRefresh after a pull is released, onLoadMore when the end of the list shows.
 */
package com.zalnera.androidphone.layout.refreshlist;

/**
 * What a pull-to-refresh list asks of its owner: a pull at the top refreshes, reaching the end
 * loads more.
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
