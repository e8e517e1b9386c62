package com.ixraren.net.push;

import com.ixraren.net.push.errors.PushException;

import java.util.List;

public interface PushTaskControl {
    public void appendClients(String taskId, List<String> clients)
            throws PushException;

    /*
     * Cancel a running task.
     */
    public void cancelTask(String taskId) throws PushException;

    /*
     * Create an individual push task, returns the task id if success.
     */
    public String createIndividualPushTask(byte[] packet,
            List<String> client_list, long start_time, long end_time)
            throws PushException;

    /*
     * Create a tag push task, returns the task id if success.
     */
    public String createTagPushTask(byte[] packet, List<String> tag_list,
            long start_time, long end_time) throws PushException;

    /*
     * Get push task status and statistical data.
     */
    public TaskStatus getTaskStatus(String taskId) throws PushException;

    /*
     * Set timeout seconds of the methods above, default value is 120 seconds.
     */
    public void setTimeout(int timeout);

    /**
     * Counts and status of a push task as reported by the service.
     */
    public static class TaskStatus {

        public int effective_push_ack_count;

        public int push_ack_count;

        public Status status = Status.UNKNOWN;

        /**
         * Only this package creates instances.
         */
        TaskStatus() {
        }

        public enum Status {
            PENDING,    // the task is waiting to be scheduled.
            RUNNING,    // the task is running.
            COMPLETED,
            CANCELLED,
            /**
             * Used when no status has been decoded yet.
             */
            UNKNOWN
        }
    }
}
