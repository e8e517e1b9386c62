/*
 * A single call with no arguments; AllReplysView makes it when its close button is tapped.
 */
package com.zalnera.androidphone.ui.detail.layout;

/**
 * Told when a reply panel asks to be taken off the page.
 */
public interface ReplyRemoveCallback {

    void onRemoved();
}
