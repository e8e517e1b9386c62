/*
 * Thrown with a fixed message and no cause; catch it by its type.
 */
package com.ixraren.net.push.errors;

/**
 * The service refused the login: the app or its key is not accepted.
 */
public class NotAuthorizedException extends PushException {

    public NotAuthorizedException() {
        super("not authorized");
    }
}
