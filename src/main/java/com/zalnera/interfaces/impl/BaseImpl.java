package com.zalnera.interfaces.impl;

/** The base of the app's implementations of the APIs that it offers to its plug-ins. */
public abstract class BaseImpl {
}
