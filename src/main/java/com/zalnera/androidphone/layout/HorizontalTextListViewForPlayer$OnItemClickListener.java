package com.zalnera.androidphone.layout;

/**
 * Registered through setOnItemClickListener on HorizontalTextListViewForPlayer. position is an
 * item index.
 */
public interface HorizontalTextListViewForPlayer$OnItemClickListener {
    boolean onItemClick(int position);
}
