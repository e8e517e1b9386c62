/*
 * Declaration order fixes ordinal() and compareTo, so inserting a state shifts every later one.
 */
package com.zalnera.android.ad.vast.model;

/**
 * The states an ad view passes through, from idle to stopped.
 */
public enum AdStatus {
	IDLE, INITED, REQUESTING, PREPAREING, PREPARED, PLAYING, PAUSE, ADFINISH, ADERROR, STOP, ERROR
}
