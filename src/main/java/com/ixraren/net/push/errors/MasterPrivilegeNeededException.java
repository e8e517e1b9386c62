/*
 * A fixed message and no cause; callers tell it apart from other push errors by its type.
 */
package com.ixraren.net.push.errors;

/**
 * The request needs a master login (response code 1).
 */
public class MasterPrivilegeNeededException extends PushException {

    public MasterPrivilegeNeededException() {
        super("master privilege needed");
    }
}
