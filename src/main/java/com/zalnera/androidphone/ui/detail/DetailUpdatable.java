/*
 * Callback interface with one no-argument update method.
 */
package com.zalnera.androidphone.ui.detail;

public interface DetailUpdatable {
    void update();
}
