/*
 * Asks a gateway which server to use. The request is built once in the constructor. Each query
 * opens a new socket, sends the request, reads one reply and decodes it into a QueryResult.
 */
package com.ixraren.net.ppmessager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class GatewayClient {

	static class QueryResult {
		int protocol_version;
		int flags;
		int port;
		String host;
	}

	private final InetSocketAddress addr;
	private final String app;
	private final ByteBuffer request_buf;

	GatewayClient(String host, int port, String appName) {
		addr = new InetSocketAddress(host, port);
		this.app = appName;
		request_buf = ByteBuffer.allocate(512);
		request_buf.order(ByteOrder.BIG_ENDIAN);
		// The request is the byte 2 followed by the app name as written by Util.putString. Any
		// exception here becomes IllegalArgumentException.
		try {
			request_buf.put((byte) 2);
			Util.putString(request_buf, app);
		} catch (Exception e) {
			throw new IllegalArgumentException();
		}
	}

	QueryResult query() throws IOException,IllegalProtocolException {
		Socket s = new Socket();
		try {
			s.connect(addr);
			s.setSoTimeout(30000);
			try {
				// Only bytes up to position are sent, since the buffer is never flipped.
				s.getOutputStream().write(request_buf.array(), 0,
						request_buf.position());
				s.getOutputStream().flush();
			} catch (SocketException e) {
			}

			ByteBuffer read_buf = ByteBuffer.allocate(512);

			// A single read supplies the whole reply; zero bytes or end of stream raises
			// IOException.
			int read_len = s.getInputStream().read(read_buf.array(), 0,
					read_buf.capacity());
			if (read_len <= 0) {
				throw new IOException();
			}
			read_buf.limit(read_len);
			read_buf.order(ByteOrder.BIG_ENDIAN);
			try {
				QueryResult result = new QueryResult();
				// Masking keeps the unsigned fields non-negative; for example, port bytes 0xC3
				// 0x50 read as short -15536 become 50000.
				result.protocol_version = read_buf.get() & 0xFF;
				result.flags = read_buf.get() & 0xFF;
				result.port = read_buf.getShort() & 0xFFFF;
				result.host = Util.getString(read_buf);
				return result;
			} catch (Exception e) {
				throw new IllegalProtocolException();
			}
		} finally {
			// The socket is closed on every path, including failures.
			s.close();
		}
	}
}
