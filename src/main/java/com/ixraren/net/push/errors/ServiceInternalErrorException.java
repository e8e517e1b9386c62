/*
 * Built with a fixed message only; the unreadable reply itself is not kept.
 */
package com.ixraren.net.push.errors;

/**
 * The service failed, or its reply could not be read (response code 31).
 */
public class ServiceInternalErrorException extends PushException {

    public ServiceInternalErrorException() {
        super("service internal error");
    }
}
