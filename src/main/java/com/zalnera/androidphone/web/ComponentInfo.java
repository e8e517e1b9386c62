/*
 * Holds one component's address pattern and the table of methods the page may call on it.
 */
package com.zalnera.androidphone.web;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * What a native component offers the page: the addresses it handles (a regular expression, or
 * none) and its methods by the names the page calls them by.
 */
public class ComponentInfo {
	private final String urlPattern;
	private final Map<String, Method> jsMethods = new HashMap<String, Method>();

	public ComponentInfo(String urlPattern) {
		this.urlPattern = urlPattern;
	}

	/** Offers the component's public method of this name, taking (NativeContext, Object[]). */
	public ComponentInfo add(Class<?> component, String name) {
		try {
			// getMethod finds only public methods, inherited ones included; a name added twice
			// keeps the later lookup.
			jsMethods.put(name, component.getMethod(name, NativeContext.class, Object[].class));
		} catch (NoSuchMethodException e) {
			// A missing method fails when the info is built, not later when the page calls it.
			throw new IllegalArgumentException(component.getName() + " has no method " + name, e);
		}
		return this;
	}

	public String getUrlPattern() {
		return urlPattern;
	}

	public Map<String, Method> getJsMethods() {
		// This is the live map, not a copy.
		return jsMethods;
	}
}
