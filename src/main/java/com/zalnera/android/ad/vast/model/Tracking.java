/*
 * A writer over a list it does not copy: every add goes straight into the list the caller passed
 * in.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;
import java.util.List;

/**
 * The TrackingEvents of an ad: adds each event to the ad's list of tracking events.
 */
public class Tracking implements Serializable {

	private final List<TrackingEvent> events;

	public Tracking(List<TrackingEvent> events) {
		this.events = events;
	}

	public TrackingEvent add(String event, String url) {
		TrackingEvent trackingEvent = new TrackingEvent();
		trackingEvent.event = event;
		trackingEvent.url = url;
		// Events are appended in call order with no duplicate check, so one event name can hold
		// several addresses.
		events.add(trackingEvent);
		return trackingEvent;
	}
}
