/*
 * A fixed message and no cause, like the other push failures.
 */
package com.ixraren.net.push.errors;

/**
 * The service rejected the request, such as an invalid task (response code 3).
 */
public class RequestRejectedException extends PushException {

    public RequestRejectedException() {
        super("request rejected");
    }
}
