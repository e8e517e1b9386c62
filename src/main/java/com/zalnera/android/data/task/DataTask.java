/*
 * Callers read get and getError once the component has answered through setResult or set, having
 * read getMethod and getArgs.
 */
package com.zalnera.android.data.task;

/**
 * A call handed to a native component: the method named and its arguments, and where the
 * component leaves its result or error for the caller to read.
 */
public interface DataTask {
    String getMethod();

    Object[] getArgs();

    /** The component's result values; the first one is the result proper. */
    void setResult(Object... data);

    void set(Object result);

    Object get();

    Throwable getError();
}
