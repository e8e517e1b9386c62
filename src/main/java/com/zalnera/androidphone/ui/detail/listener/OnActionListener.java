/*
 * Plain callback for any action that needs no arguments and returns nothing.
 */
package com.zalnera.androidphone.ui.detail.listener;

/**
 * A single action without arguments.
 */
public interface OnActionListener {

    void onAction();
}
