/*
 * Only a fixed message; the missing task's id is not carried.
 */
package com.ixraren.net.push.errors;

/**
 * No task with the given id (response code 2).
 */
public class TaskNotExistException extends PushException {

    public TaskNotExistException() {
        super("task does not exist");
    }
}
