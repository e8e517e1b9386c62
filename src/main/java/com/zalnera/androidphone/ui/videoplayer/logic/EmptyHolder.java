/*
 * Declares an empty package-private class with no members.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

class EmptyHolder {
}
