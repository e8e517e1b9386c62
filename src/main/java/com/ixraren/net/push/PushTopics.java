/*
 * Topic names shared by the push receiver and the task control: the push prefix and ack topics for
 * delivered messages, and one service topic per task-control request.
 */
package com.ixraren.net.push;

@SuppressWarnings("nls")
public class PushTopics {
    public static final String EFFECTIVE_PUSH_ACK = "/effective-push/ack";

    public static final String PUSH_ACK = "/push/ack";

    public static final String PUSH_APPEND_CLIENTS_TOPIC = "/service/push/append-clients";

    public static final String PUSH_CANCEL_TASK_TOPIC = "/service/push/cancel-task";

    public static final String PUSH_CREATE_TASK_TOPIC = "/service/push/create-task";

    public static final String PUSH_GET_STAT_INFO_TOPIC = "/service/push/get-stat-info";

    /**
     * The adapter matches this prefix with startsWith, and the receiver subscribes to it with
     * "[ALL]" appended.
     */
    public static final String PUSH_TOPIC = "/sys/push/";
}
