/*
 * Takes only a message, with no cause; catching it covers every push failure subclass.
 */
package com.ixraren.net.push.errors;

/**
 * A push service request that failed; PushTaskControl throws one of the subclasses below, each
 * for one way the request can fail.
 */
public class PushException extends Exception {

    public PushException(String message) {
        super(message);
    }
}
