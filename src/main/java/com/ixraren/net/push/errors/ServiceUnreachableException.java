/*
 * Carries only a fixed message; the underlying network error or timeout is not attached as a
 * cause.
 */
package com.ixraren.net.push.errors;

/**
 * No reply came: the service could not be reached, the login failed otherwise, or the wait timed out.
 */
public class ServiceUnreachableException extends PushException {

    public ServiceUnreachableException() {
        super("service unreachable");
    }
}
