/*
 * A serializable map from Extension type to its text; a repeated type keeps the last value, and
 * get returns null for a type never put.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The Extensions of an ad, each value kept under its type attribute.
 */
public class Extension implements Serializable {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public void put(String type, String value) {
		values.put(type, value);
	}

	public String get(String type) {
		return values.get(type);
	}
}
