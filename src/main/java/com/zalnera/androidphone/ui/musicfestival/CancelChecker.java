/*
 * Single-method hook that a dialog calls before closing at the user's request.
 */
package com.zalnera.androidphone.ui.musicfestival;

/**
 * Asked before a dialog closes at the user's request (its cancel button or the back key): true
 * lets it close at once, false keeps it open for a later dismiss.
 */
interface CancelChecker {

    boolean canCancel();
}
