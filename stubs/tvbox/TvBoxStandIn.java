/*
 * Stand-in for the TV box that the remote control (com.ixraren.boxcontroller) discovers and drives.
 * It listens on 127.0.0.1 only: it answers the UDP request "discover _anymote._tcp <port>" with
 * "_anymote._tcp | name | port | mac" sent back to that port, accepts the control connection,
 * reads its frames (type 'K' or 'S', little-endian u32 length, payload, XOR checksum), answers each
 * "--check--" heartbeat with a line, sends the lines the remote reads ("DeviceName | name" when a
 * remote connects, startInput and endInput on request) and keeps the keys and texts it was sent.
 */
package tvbox;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvBoxStandIn implements Closeable {

	public static final String SERVICE = "_anymote._tcp";
	public static final String HEARTBEAT = "--check--";

	private final String name;
	private final String mac;
	private final DatagramSocket udp;
	private final ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private final List<Integer> keys = new CopyOnWriteArrayList<Integer>();
	private final List<String> texts = new CopyOnWriteArrayList<String>();
	private volatile int heartbeats;
	private volatile int badFrames;

	/**
	 * Listens for discover requests on 127.0.0.1:discoverPort and for the control connection on a
	 * free port of 127.0.0.1, which the discover reply names.
	 */
	public TvBoxStandIn(String name, String mac, int discoverPort) throws IOException {
		this.name = name;
		this.mac = mac;
		InetAddress local = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket(0, 5, local);
		try {
			udp = new DatagramSocket(new InetSocketAddress(local, discoverPort));
		} catch (IOException e) {
			server.close();
			throw e;
		}
		daemon(this::answerDiscovers);
		daemon(this::acceptRemotes);
	}

	private static void daemon(Runnable body) {
		Thread t = new Thread(body, "tvbox-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	private void answerDiscovers() {
		byte[] buf = new byte[256];
		while (!udp.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				udp.receive(in);
				String[] words = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8)
						.trim().split(" ");
				if (words.length != 3 || !words[0].equals("discover") || !words[1].equals(SERVICE)) {
					continue;
				}
				byte[] reply = (SERVICE + " | " + name + " | " + port() + " | " + mac + "\n")
						.getBytes(StandardCharsets.UTF_8);
				udp.send(new DatagramPacket(reply, reply.length, in.getAddress(),
						Integer.parseInt(words[2])));
			} catch (NumberFormatException e) {
				// a request whose port is no number gets no answer
			} catch (IOException e) {
				return;
			}
		}
	}

	private void acceptRemotes() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				clients.add(socket);
				daemon(() -> serve(socket));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			send(socket, "DeviceName | " + name);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int type;
			while ((type = in.read()) != -1) {
				byte[] head = new byte[4];
				in.readFully(head);
				int length = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16
						| (head[3] & 0xff) << 24;
				if (length < 1) {
					badFrames++;
					break;
				}
				byte[] body = new byte[length];
				in.readFully(body);
				byte sum = 0;
				for (int i = 0; i < length - 1; i++) {
					sum ^= body[i];
				}
				if (sum != body[length - 1]) {
					badFrames++;
				} else if (type == 'K' && length == 5) {
					keys.add((body[0] & 0xff) | (body[1] & 0xff) << 8 | (body[2] & 0xff) << 16
							| (body[3] & 0xff) << 24);
				} else if (type == 'S') {
					String text = new String(body, 0, length - 1, StandardCharsets.UTF_8);
					if (text.equals(HEARTBEAT)) {
						heartbeats++;
						send(socket, HEARTBEAT);
					} else {
						texts.add(text);
					}
				} else {
					badFrames++;
				}
			}
		} catch (IOException e) {
			// the remote went away
		} finally {
			clients.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static synchronized void send(Socket socket, String line) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Sends one line to every connected remote, e.g. "startInput,actionLabel:Go" or "endInput". */
	public void sendLine(String line) throws IOException {
		for (Socket socket : clients) {
			send(socket, line);
		}
	}

	public int clientCount() {
		return clients.size();
	}

	/** Key codes received, in order. */
	public List<Integer> keys() {
		return new ArrayList<Integer>(keys);
	}

	/** Texts received, in order, heartbeats left out. */
	public List<String> texts() {
		return new ArrayList<String>(texts);
	}

	public int heartbeats() {
		return heartbeats;
	}

	/** Frames whose checksum or shape was wrong. */
	public int badFrames() {
		return badFrames;
	}

	/** The box goes away: no more discover answers, connections closed. */
	@Override
	public void close() {
		udp.close();
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket socket : clients) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
