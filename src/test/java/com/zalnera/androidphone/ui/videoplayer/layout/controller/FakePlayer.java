/*
 * Gives controller tests a PlayerCallback made with Proxy and backed by this handler. Each call is
 * logged as its name followed by its arguments, separated by spaces. The answer comes from answers
 * by method name, or else is a default for the return type.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A player callback for tests: answers what it was told to, and records the calls it gets. */
class FakePlayer implements InvocationHandler {
	/**
	 * Answers are keyed by method name only, so overloads share an answer. A value whose type does
	 * not fit the return type makes the proxy call throw.
	 */
	final Map<String, Object> answers = new HashMap<String, Object>();
	/**
	 * The log grows for the handler's whole lifetime, and tests search it with contains.
	 */
	final List<String> calls = new ArrayList<String>();

	PlayerCallback proxy() {
		return (PlayerCallback) Proxy.newProxyInstance(PlayerCallback.class.getClassLoader(),
				new Class<?>[] { PlayerCallback.class }, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		StringBuilder call = new StringBuilder(method.getName());
		// A call with no arguments arrives with null args and is logged as the bare name.
		for (Object arg : args == null ? new Object[0] : args) {
			call.append(' ').append(arg);
		}
		calls.add(call.toString());
		if (answers.containsKey(method.getName())) {
			return answers.get(method.getName());
		}
		Class<?> type = method.getReturnType();
		// Primitive return types get false or zero, because a null returned by a proxy for a
		// primitive type throws on unboxing. Every other return type gets null.
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		return null;
	}
}
