/*
 * Drives a push gateway on a free port end to end through the client libraries. Each test builds
 * receivers and publishers from one PushFactory, starts them with the shared app id and key, and
 * waits for an "ok" login on each Inbox before anything is sent. Inbox.next() returns a delivered
 * message as a string array: index 0 is the topic, index 1 the id the gateway counts acks under,
 * index 2 the sender's name and index 3 the body. The gateway is closed after every test.
 */
package com.ixraren.net;

import static com.ixraren.net.Inbox.APP;
import static com.ixraren.net.Inbox.HOST;
import static com.ixraren.net.Inbox.KEY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixraren.net.ppmessager.PPMessager;
import com.ixraren.net.ppmessager.PPMessagerFactory;
import com.ixraren.net.push.PushFactory;
import com.ixraren.net.push.PushMessagePublisher;
import com.ixraren.net.push.PushMessageReceiver;
import com.ixraren.net.stub.PushGateway;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PushMessagingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PushGateway gateway = Inbox.gateway();
    private final PushFactory factory = new PushFactory();

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void publishedPushReachesReceiversByTagAndIsAcked() throws Exception {
        // Every client below connects to the port this call returns.
        int port = gateway.listen(0, 0, null);
        Inbox r = new Inbox(), p = new Inbox();
        PushMessageReceiver receiver = factory.createMessageReceiver(r, HOST, port);
        // Each run gets a fresh message log file, so no ids recorded by another run can affect
        // what is delivered.
        receiver.setLogFile(tmp.newFile().getPath());
        receiver.addTag("sports");
        receiver.start("reader-1", APP, KEY);
        PushMessagePublisher publisher = factory.createMessagePublisher(p, HOST, port);
        publisher.start(APP, KEY);
        assertEquals("ok", r.login());
        assertEquals("ok", p.login());
        // Both subscriptions must be registered at the gateway before publishing, or a push could
        // go out to nobody and r.next() would wait in vain. The broadcast topic is subscribed even
        // though only the "sports" tag was added.
        Inbox.awaitSubscribed(gateway, "reader-1", "/sys/push/[ALL]");
        Inbox.awaitSubscribed(gateway, "reader-1", "sports");

        publisher.publish("/sys/push/[ALL]", "to all".getBytes());
        String[] all = r.next();
        assertEquals("/sys/push/[ALL]", all[0]);
        assertEquals("to all", all[3]);
        // This publish passes an extra 60; the test only checks that the message is still
        // delivered and acked.
        publisher.publish("/sys/push/sports", "goal".getBytes(), 60);
        String[] tagged = r.next();
        assertEquals("/sys/push/sports", tagged[0]);
        assertEquals("goal", tagged[3]);
        // Acks arrive asynchronously, so the test waits for the tagged message's ack before it
        // reads both counts. Each delivered message must be acked exactly once.
        Inbox.awaitAcks(gateway, tagged[1], 1);
        assertEquals(1, gateway.acks(all[1]));
        assertEquals(1, gateway.acks(tagged[1]));
        publisher.close();
        receiver.close();
    }

    /**
     * A peer started with false sends on a push topic straight to the receiver by client name. The
     * receiver hands the message over as sent, with an empty id field, the peer's name in field 2
     * and the raw body.
     */
    @Test
    public void pushTopicFromNonMasterPassesUndecoded() throws Exception {
        int port = gateway.listen(0, 0, null);
        Inbox r = new Inbox(), s = new Inbox();
        PushMessageReceiver receiver = factory.createMessageReceiver(r, HOST, port);
        // An empty log path is accepted; nothing in this test depends on the message log.
        receiver.setLogFile("");
        receiver.start("reader-2", APP, KEY);
        PPMessager peer = new PPMessagerFactory().createPPMessager(s, HOST, port);
        peer.start("peer", false, APP, KEY);
        assertEquals("ok", r.login());
        assertEquals("ok", s.login());

        peer.send("/sys/push/[ALL]", "reader-2", "raw".getBytes());
        assertArrayEquals(new String[] {"/sys/push/[ALL]", "", "peer", "raw"}, r.next());
        peer.close();
        receiver.close();
    }
}
