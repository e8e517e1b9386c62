/*
 * Sends push-task management requests to the service, each over its own short-lived messenger
 * connection. Every public operation encodes a packet or task id and calls doRequest. doRequest
 * starts a messenger with a random client id and waits up to the timeout for
 * PPMessagerListenerImpl to finish. It then closes the connection and turns the outcome into the
 * decoded response or a specific PushException. Task ids and status data come back in the
 * response's info bytes.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.PPMessager;
import com.ixraren.net.ppmessager.PPMessagerFactory;
import com.ixraren.net.ppmessager.StringTooLongException;
import com.ixraren.net.push.PushTaskControl.TaskStatus.Status;
import com.ixraren.net.push.Protocol.AppendClientsPacket;
import com.ixraren.net.push.Protocol.CreatePushTaskPacket;
import com.ixraren.net.push.Protocol.ResponsePacket;
import com.ixraren.net.push.Protocol.TaskStatInfo;
import com.ixraren.net.push.errors.MasterPrivilegeNeededException;
import com.ixraren.net.push.errors.NotAuthorizedException;
import com.ixraren.net.push.errors.PushException;
import com.ixraren.net.push.errors.RequestRejectedException;
import com.ixraren.net.push.errors.ServiceInternalErrorException;
import com.ixraren.net.push.errors.ServiceUnreachableException;
import com.ixraren.net.push.errors.TaskNotExistException;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("nls")
class PushTaskControlImpl implements PushTaskControl {

    private final String app;

    private final String appkey;

    /**
     * Passed as the master flag on each connection; the service answers code 1 when master
     * privilege is required.
     */
    private final boolean as_master;

    private final String server;

    private final int port;

    /**
     * Seconds that doRequest waits for a result; kept positive by setTimeout.
     */
    private int timeout = 120;

    PushTaskControlImpl(String app, String appkey, String server, int port,
            boolean as_master) {
        this.app = app;
        this.appkey = appkey;
        this.server = server;
        this.port = port;
        this.as_master = as_master;
    }

    public void appendClients(String taskId, List<String> client_list)
            throws PushException {
        AppendClientsPacket packet = new AppendClientsPacket(taskId, client_list);
        try {
            doRequest(PushTopics.PUSH_APPEND_CLIENTS_TOPIC, packet.toBytes().array());
        } catch (StringTooLongException e) {
            // Oversized strings in the packet surface as IllegalArgumentException rather than a
            // PushException.
            throw new IllegalArgumentException();
        }
    }

    public void cancelTask(String taskId) throws PushException {
        // The task id is sent as raw bytes in the platform default charset.
        doRequest(PushTopics.PUSH_CANCEL_TASK_TOPIC, taskId.getBytes());
    }

    public String createIndividualPushTask(byte[] push_message,
            List<String> client_list, long start_time, long end_time)
            throws PushException {

        // Task type 1 targets the listed clients; createTagPushTask uses 2 for tags.
        CreatePushTaskPacket packet = new CreatePushTaskPacket(
                (byte) 1, start_time, end_time,
                push_message, client_list);

        try {
            ResponsePacket res = doRequest(PushTopics.PUSH_CREATE_TASK_TOPIC, packet
                    .toBytes().array());
            // The new task id comes back in the info bytes, decoded with the default charset.
            return new String(res.info);
        } catch (StringTooLongException e) {
            throw new IllegalArgumentException();
        }
    }

    public String createTagPushTask(byte[] push_message, List<String> tag_list,
            long start_time, long end_time) throws PushException {

        CreatePushTaskPacket packet = new CreatePushTaskPacket(
                (byte) 2, start_time, end_time, push_message,
                tag_list);

        try {
            ResponsePacket res = doRequest(PushTopics.PUSH_CREATE_TASK_TOPIC, packet
                    .toBytes().array());
            return new String(res.info);
        } catch (StringTooLongException e) {
            throw new IllegalArgumentException();
        }
    }

    ResponsePacket doRequest(String topic, byte[] content)
            throws PushException {
        PPMessagerListenerImpl listener = new PPMessagerListenerImpl(this,
                topic, content);
        PPMessager ppm = new PPMessagerFactory().createPPMessager(listener,
                server, port);
        // Must be set before start, because onLogined publishes the request through this field.
        listener.msger = ppm;

        try {
            // Each request uses a fresh random client id and its own connection, so concurrent
            // calls share no messenger.
            ppm.start(UUID.randomUUID().toString(), as_master, app, appkey);

            // Waits timeout seconds, 120000 ms by default, and skips waiting if the exchange
            // already ended. Exceptions from start or an interrupt are swallowed, and the outcome
            // is judged from the listener's flags.
            synchronized (listener) {
                if (!listener.isFinished)
                    listener.wait(1000 * timeout);
            }

        } catch (Exception e) {
        }

        // Closed on every path before the result is examined.
        ppm.close();

        synchronized (listener) {
            if (!listener.isFinished) {
                // Marking it finished stops a late onLogined from publishing after the timeout.
                listener.isFinished = true;
                throw new ServiceUnreachableException();
            }
        }

        // A finished exchange without login means a login failure or a connection lost beforehand;
        // only NotAuthorized gets its own exception.
        if (!listener.isLogined) {
            // connection lost before login leaves no login error
            if (listener.login_error == null)
                throw new ServiceUnreachableException();

            switch (listener.login_error) {
            case NotAuthorized:
                throw new NotAuthorizedException();

            default:
                throw new ServiceUnreachableException();
            }
        }

        // The exchange finished after login without a reply, as when the connection drops while
        // waiting.
        if (listener.response == null)
            throw new ServiceUnreachableException();

        if (!listener.isResponseValid)
            throw new ServiceInternalErrorException();

        if (!listener.response.isOk()) {
            // Codes 1, 2, 3 and 31 map to exceptions; any other non-OK code falls through and the
            // response is returned to the caller.
            switch (listener.response.code) {
            case 1:
                throw new MasterPrivilegeNeededException();

            case 2:
                throw new TaskNotExistException();

            case 3:
                throw new RequestRejectedException();

            case 31:
                throw new ServiceInternalErrorException();

            default:
                break;
            }
        }

        return listener.response;
    }

    public TaskStatus getTaskStatus(String taskId) throws PushException {
        ResponsePacket res = doRequest(PushTopics.PUSH_GET_STAT_INFO_TOPIC, taskId.getBytes());

        TaskStatus ts = new TaskStatus();

        // The info bytes hold the encoded statistics; a decode failure is reported as a service
        // error.
        TaskStatInfo p = new TaskStatInfo();
        try {
            p.fromBytes(ByteBuffer.wrap(res.info));
        } catch (Exception e) {
            throw new ServiceInternalErrorException();
        }

        ts.push_ack_count = p.push_ack_count;
        ts.effective_push_ack_count = p.effective_push_ack_count;

        // Status codes 1 to 4 map to the enum, and any other code, 0 included, is a service error,
        // so UNKNOWN is never returned here.
        switch (p.status) {
        case 1:
            ts.status = Status.PENDING;
            break;

        case 2:
            ts.status = Status.RUNNING;
            break;

        case 3:
            ts.status = Status.COMPLETED;
            break;

        case 4:
            ts.status = Status.CANCELLED;
            break;

        default:
            throw new ServiceInternalErrorException();
        }

        return ts;
    }

    public void setTimeout(int timeout) {
        // Zero would make the wait in doRequest block with no limit, and a negative value would
        // make wait throw, so both are rejected.
        if (timeout <= 0)
            throw new IllegalArgumentException();
        this.timeout = timeout;
    }

}
