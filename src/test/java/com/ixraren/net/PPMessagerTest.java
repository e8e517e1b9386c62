/*
 * Tests PPMessager clients, with Inbox as listener, against a PushGateway on 127.0.0.1. It covers
 * plain login, publishing to a subscribed topic, a direct send, refusal of a wrong key, and a send
 * over TLS. Each test opens a gateway listener on a free port with listen(0, ...), starts its
 * clients through start and waits on the Inbox queues. The gateway is closed after every test. The
 * TLS test makes its key pair with keytool at run time and builds a BKS trust store for the
 * client.
 */
package com.ixraren.net;

import static com.ixraren.net.Inbox.APP;
import static com.ixraren.net.Inbox.HOST;
import static com.ixraren.net.Inbox.KEY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixraren.net.ppmessager.LoginError;
import com.ixraren.net.ppmessager.PPMessager;
import com.ixraren.net.ppmessager.PPMessagerFactory;
import com.ixraren.net.stub.PushGateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PPMessagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PushGateway gateway = Inbox.gateway();
    private final PPMessagerFactory factory = new PPMessagerFactory();

    @After
    public void close() {
        gateway.close();
    }

    private PPMessager start(PPMessager messager, String client, String key) {
        messager.start(client, false, APP, key);
        return messager;
    }

    @Test
    public void plainMessagersLogInPublishAndSend() throws Exception {
        // Port 0 lets a free port be chosen, and the returned port is what the clients connect to.
        // A null last argument gives a plain listener, while the TLS test passes an SSLContext.
        int port = gateway.listen(0, 0, null);
        Inbox a = new Inbox(), b = new Inbox();
        // Alice is built through an explicit connection manager, and bob through the overload that
        // takes host and port.
        PPMessager alice = factory.createPPMessager(factory.createConnectionManager(HOST, port, APP), a);
        PPMessager bob = factory.createPPMessager(b, HOST, port);
        // Bob subscribes before starting. awaitSubscribed below waits until the gateway records
        // the subscription, before alice publishes.
        bob.subscribe("/chat");
        start(alice, "alice", KEY);
        start(bob, "bob", KEY);
        assertEquals("ok", a.login());
        assertEquals("ok", b.login());
        Inbox.awaitSubscribed(gateway, "bob", "/chat");

        alice.publish("/chat", "hello".getBytes());
        // Order: from_master false, topic, sender alice, body.
        assertArrayEquals(new String[] {"false", "/chat", "alice", "hello"}, b.next());
        // A direct send to bob arrives through the same onMessage, carrying the topic it was sent
        // on.
        alice.send("/direct", "bob", "hi bob".getBytes());
        assertArrayEquals(new String[] {"false", "/direct", "alice", "hi bob"}, b.next());
        alice.close();
        bob.close();
    }

    @Test
    public void wrongKeyIsRefused() throws Exception {
        Inbox in = new Inbox();
        // The key "guess" is not the registered KEY, so login must report NotAuthorized.
        PPMessager m = start(factory.createPPMessager(in, HOST, gateway.listen(0, 0, null)), "eve", "guess");
        assertEquals(LoginError.NotAuthorized, in.login());
        m.close();
    }

    @Test
    public void sslMessagerSendsOverTls() throws Exception {
        char[] pw = "secret".toCharArray();
        File p12 = new File(tmp.getRoot(), "gateway.p12"), bks = new File(tmp.getRoot(), "trust.bks");
        // Runs keytool from the running JDK to make a 2048-bit RSA key pair with CN=localhost,
        // valid for 2 days, in a PKCS12 file. inheritIO shows its output.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", p12.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "gw",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2").inheritIO().start();
        // Exit code 0 means keytool wrote the store.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(p12), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pw);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Server-side context: the gateway's key managers, with default trust and default
        // randomness.
        tls.init(kmf.getKeyManagers(), null, null);
        // The client trusts the gateway's certificate from a BKS store, as on Android.
        Security.addProvider(new BouncyCastleProvider());
        // An empty BKS store that receives only the gateway's certificate and is saved with the
        // same password.
        KeyStore trust = KeyStore.getInstance("BKS");
        trust.load(null, null);
        trust.setCertificateEntry("gw", keys.getCertificate("gw"));
        try (FileOutputStream out = new FileOutputStream(bks)) {
            trust.store(out, pw);
        }

        // The trust store file and its password are set before the SSL connection manager is
        // created.
        factory.setTrustCRTKeyStoreFilename(bks.getPath());
        factory.setTrustCRTKeyStorePassword("secret");
        Inbox in = new Inbox();
        PPMessager carol = factory.createPPMessager(factory.createSSLConnectionManager(HOST, gateway.listen(0, 0, tls), APP), in);
        start(carol, "carol", KEY);
        assertEquals("ok", in.login());
        // Carol sends to her own client id, so her own inbox receives the message.
        carol.send("/note", "carol", "over tls".getBytes());
        assertArrayEquals(new String[] {"false", "/note", "carol", "over tls"}, in.next());
        carol.close();
    }
}
