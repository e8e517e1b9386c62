/*
 * Package-private enum, distinct from the danmu package's DanmuState of the same name.
 */
package com.zalnera.androidphone.danmuv2.controller;

/**
 * The playback state of a DanmuController.
 */
enum DanmuState {
    IDLE, PLAYING, PAUSE, STOP
}
