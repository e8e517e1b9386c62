/*
 * Pairs a callable method with the component instance it runs on.
 */
package com.zalnera.androidphone.web;

import com.zalnera.androidphone.web.component.BaseWebComponent;

import java.lang.reflect.Method;

/** A method the page may call, and the component that has it. */
class ComponentMethod {
	BaseWebComponent component;
	Method method;
}
