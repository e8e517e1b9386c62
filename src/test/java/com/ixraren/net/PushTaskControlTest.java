/*
 * Tests the task API of the push gateway. PushTaskControl creates individual and tag tasks,
 * appends clients, cancels tasks and reads their status, and receivers built by receiver() show
 * that tasks really arrive and are acked. Before each test a fresh gateway is started and a
 * control is created with true as its last argument, which refusalsMapToTheirErrors shows to be
 * the master privilege. Task times are Unix seconds taken from now: a window from now - 1 to now +
 * 600 is already open, while now + 3600 lies in the future.
 */
package com.ixraren.net;

import static com.ixraren.net.Inbox.APP;
import static com.ixraren.net.Inbox.HOST;
import static com.ixraren.net.Inbox.KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.ixraren.net.push.PushFactory;
import com.ixraren.net.push.PushMessageReceiver;
import com.ixraren.net.push.PushTaskControl;
import com.ixraren.net.push.PushTaskControl.TaskStatus;
import com.ixraren.net.push.PushTaskControl.TaskStatus.Status;
import com.ixraren.net.push.errors.MasterPrivilegeNeededException;
import com.ixraren.net.push.errors.NotAuthorizedException;
import com.ixraren.net.push.errors.RequestRejectedException;
import com.ixraren.net.push.errors.ServiceUnreachableException;
import com.ixraren.net.push.errors.TaskNotExistException;
import com.ixraren.net.stub.PushGateway;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PushTaskControlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PushGateway gateway = Inbox.gateway();
    private final PushFactory factory = new PushFactory();
    /**
     * The value is in seconds, to match the start and end arguments of the task calls. JUnit
     * creates a new instance for each test, so every test gets its own now.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private int port;
    private PushTaskControl control;

    @Before
    public void open() throws Exception {
        port = gateway.listen(0, 0, null);
        control = factory.createPushTaskControl(APP, KEY, HOST, port, true);
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Starts a receiver for one client and returns only once it is logged in and every tag is
     * subscribed at the gateway, so a task created right afterwards cannot miss it. log is the
     * receiver's message log path; a test that restarts a client passes the same path again.
     */
    private PushMessageReceiver receiver(Inbox in, String client, String log, String... tags) throws Exception {
        PushMessageReceiver receiver = factory.createMessageReceiver(in, HOST, port);
        receiver.setLogFile(log);
        for (String tag : tags) receiver.addTag(tag);
        receiver.start(client, APP, KEY);
        assertEquals("ok", in.login());
        for (String tag : tags) Inbox.awaitSubscribed(gateway, client, tag);
        return receiver;
    }

    private static List<String> list(String... items) {
        return Arrays.asList(items);
    }

    @Test
    public void tasksReachTheirClientsAndReportStatus() throws Exception {
        Inbox one = new Inbox(), two = new Inbox();
        receiver(one, "client-1", tmp.newFile().getPath());
        receiver(two, "client-2", tmp.newFile().getPath(), "news");

        // A start time one second in the past makes the task deliverable at once. The returned id
        // comes back as field 1 of the delivered message.
        String id = control.createIndividualPushTask("sale".getBytes(), list("client-1"), now - 1, now + 600);
        String[] got = one.next();
        assertEquals(id, got[1]);
        assertEquals("sale", got[3]);
        String tagId = control.createTagPushTask("headline".getBytes(), list("news"), now - 1, now + 600);
        assertEquals(tagId, two.next()[1]);
        // Appending client-2 to the running task delivers the same id to it as well, which makes
        // the two acks awaited below.
        control.appendClients(id, list("client-2"));
        assertEquals(id, two.next()[1]);
        Inbox.awaitAcks(gateway, id, 2);

        TaskStatus status = control.getTaskStatus(id);
        // Delivery to both clients does not end the task: it stays RUNNING until it is cancelled,
        // and push_ack_count holds one ack per client.
        assertEquals(Status.RUNNING, status.status);
        assertEquals(2, status.push_ack_count);
        control.cancelTask(id);
        assertEquals(Status.CANCELLED, control.getTaskStatus(id).status);
        // A window that opens an hour ahead leaves the task PENDING.
        String later = control.createTagPushTask("soon".getBytes(), list("news"), now + 3600, now + 7200);
        assertEquals(Status.PENDING, control.getTaskStatus(later).status);
    }

    @Test
    public void refusalsMapToTheirErrors() throws Exception {
        // Each refusal by the gateway surfaces as its own exception type. The cases are a wrong
        // key, a control created with false, an unknown task id, and a start time later than the
        // end time.
        PushTaskControl wrongKey = factory.createPushTaskControl(APP, "guess", HOST, port, true);
        assertThrows(NotAuthorizedException.class, () -> wrongKey.getTaskStatus("any"));
        PushTaskControl notMaster = factory.createPushTaskControl(APP, KEY, HOST, port, false);
        assertThrows(MasterPrivilegeNeededException.class, () -> notMaster.cancelTask("any"));
        assertThrows(TaskNotExistException.class, () -> control.cancelTask("no-such-task"));
        assertThrows(RequestRejectedException.class,
                () -> control.createIndividualPushTask("x".getBytes(), list("c"), now + 60, now));
        // Binding port 0 picks a free port, and closing the socket right away leaves nothing
        // listening there, so the control below cannot connect.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        PushTaskControl nowhere = factory.createPushTaskControl(APP, KEY, HOST, closed, true);
        assertThrows(ServiceUnreachableException.class, () -> nowhere.getTaskStatus("any"));
    }

    /**
     * A receiver restarted on the same log file acks a redelivered task but does not pass it to
     * the inbox again. The gateway therefore counts two acks but only one effective ack.
     */
    @Test
    public void messageLogDropsRedeliveryAfterRestart() throws Exception {
        String log = tmp.newFile().getPath();
        Inbox first = new Inbox(), again = new Inbox();
        PushMessageReceiver receiver = receiver(first, "client-3", log);
        String id = control.createIndividualPushTask("once".getBytes(), list("client-3"), now - 1, now + 600);
        assertEquals(id, first.next()[1]);
        // Only the receiver object is replaced; the log path is reused by the second receiver.
        receiver.close();

        receiver(again, "client-3", log);
        // Appending a client that has already received the task sends it once more, this time to
        // the restarted receiver.
        control.appendClients(id, list("client-3"));
        Inbox.awaitAcks(gateway, id, 2);
        TaskStatus status = control.getTaskStatus(id);
        assertEquals(2, status.push_ack_count);
        assertEquals(1, status.effective_push_ack_count);
        // The second ack has already been awaited, so the redelivery has been handled. The inbox
        // must nevertheless be empty.
        assertNull(again.messages.poll());
    }
}
