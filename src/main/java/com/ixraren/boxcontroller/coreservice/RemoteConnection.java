/*
 * Owns one TCP socket to a remote box and packs outgoing keys and text into checksummed byte
 * frames. attach stores the socket and its streams, then start launches a heartbeat thread and a
 * reader thread. Both threads share the running and connected flags with this object, and
 * TimeoutHandler watches the same state for silence. close tears down the streams but leaves
 * running set, so attach can bring the connection back. release also clears running, so both
 * threads and the timeout handler stop.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class RemoteConnection {

	Handler uiHandler2;
	Handler inputHandler;
	
	private OutputStream outputStream;
	InputStream inputStream;
	CoreManager deviceManager;
	Socket socket;
	boolean running = false;
	int timeoutCount = 0;
	boolean connected = false;
	/**
	 * The handler is created in a field initializer, so the connection must be constructed on a
	 * thread with a Looper, and the handler runs there.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);

	public RemoteConnection(Handler uiHandler2, Handler inputHandler) {
		this.uiHandler2 = uiHandler2;
		this.inputHandler = inputHandler;
		this.running = true;
	}
	
	// XOR of the payload bytes, stored in the frame's last byte
	private void setChecksum(byte[] paramMessage, int paramInt) {
		// The checksum is seeded with the first payload byte and the rest are XORed in: for length
		// 5, bytes 5 through 8 fold into byte 9.
		int i = 1;
		paramMessage[(paramInt + 4)] = paramMessage[5];
		while (i < paramInt - 1) {
			int j = paramMessage[(4 + paramInt)];
			int k = paramMessage[(i + 5)];
			paramMessage[(paramInt + 4)] = (byte) (j ^ k);
			i++;
		}
	}

	// Writes an int in little-endian order at the given offset
	private void writeLength(byte[] paramMessage, int paramInt1, int paramInt2) {
		// Example: the value 5 at offset 1 fills positions 1 to 4 with 5, 0, 0, 0.
		paramMessage[(paramInt2 + 3)] = (byte) (paramInt1 >> 24);
		paramMessage[(paramInt2 + 2)] = (byte) (paramInt1 >> 16);
		paramMessage[(paramInt2 + 1)] = (byte) (paramInt1 >> 8);
		paramMessage[(paramInt2 + 0)] = (byte) (paramInt1 >> 0);
	}
	
	/**
	 * Posts 106 to the UI handler after five seconds, and does nothing if no UI handler was given.
	 */
	final void scheduleTimeout() {
		if (uiHandler2 != null) {
			uiHandler2.sendEmptyMessageDelayed(106, 5000);
		}
	}
	
	public void close() {
		// connected is cleared first, so the reader and heartbeat loops stop on their next check.
		connected = false;
		try {
			
			if (this.outputStream != null) {
				this.outputStream.flush();
				this.outputStream.close();
			}
			
			if (this.inputStream != null) {
				this.inputStream.close();
			}
			
			if (this.socket != null) {
				this.socket.close();
			}
			
			this.socket = null;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void sendKey(int paramInt) {
		// The frame is a type byte, a four-byte length of 5, a four-byte key code and one checksum
		// byte, ten bytes in all.
		byte[] arrayOfByte = new byte[10];
		arrayOfByte[0] = 75;
		writeLength(arrayOfByte, 5, 1);
		writeLength(arrayOfByte, paramInt, 5);
		setChecksum(arrayOfByte, 5);
		try {
			// With no attached stream the key is dropped, and write errors are ignored.
			if (this.outputStream != null) {
				this.outputStream.write(arrayOfByte);
				return;
			}
		} catch (IOException localIOException) {
			return;
		}
	}

	public void sendText(String paramString) {
		try {
			// Text, heartbeats included, is dropped unless the manager reports a found device.
			if (this.deviceManager == null || !this.deviceManager.isDeviceFound()) {
				return;
			}
			
			// The extra byte makes room for the checksum. "ab" gives length 3 and an 8-byte frame
			// whose last byte is 'a' XOR 'b'. getBytes uses the platform default charset.
			int length = paramString.getBytes().length + 1;
			byte[] arrayOfByte = new byte[length + 5];
			arrayOfByte[0] = 83;
			writeLength(arrayOfByte, length, 1);
			System.arraycopy(paramString.getBytes(), 0, arrayOfByte, 5,	paramString.getBytes().length);
			setChecksum(arrayOfByte, length);
			if (this.socket == null || this.socket.isClosed() || this.outputStream == null) {
				return;
			}
			this.outputStream.write(arrayOfByte);
			return;
		} catch (IOException localIOException) {
			return;
		}
	}

	public void attach(Socket socket, CoreManager paramDeviceManager) {
		this.socket = socket;
		
		// A null socket returns before the manager or the streams are replaced, and no threads
		// start.
		if (this.socket == null) {
			return;
		}
		
		this.deviceManager = paramDeviceManager;
		try {
			this.outputStream = this.socket.getOutputStream();
			this.inputStream = this.socket.getInputStream();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The miss count left over from any earlier connection is cleared before the threads
		// start.
		this.timeoutCount = 0;
		start();
	}

	public void release() {
		close();
		// running is cleared after close, so both threads exit and the timeout handler ignores
		// later messages.
		this.running = false;
	}

	public void start() {
		// connected is set before the threads start, because each loop exits at once while it is
		// false.
		this.connected = true;
		new HeartbeatThread(this).start();
		new ReaderThread(this).start();
	}
}
