/*
 * Receives a percentage, as VolumeSeekBarListener reports the volume.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

public interface PercentChangeListener {

	public abstract void onPercentChanged(int i);

}
