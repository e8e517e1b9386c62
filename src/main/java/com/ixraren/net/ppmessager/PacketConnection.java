/*
 * Frames protocol packets over a socket. Each frame is a 4-byte big-endian length covering a type
 * byte and the body. Unread bytes sit between the position and limit of a growable buffer.
 * receivePacket first tries a buffered frame, then does one read with a 100 ms timeout and parses
 * again, returning null when no full frame is ready.
 */
package com.ixraren.net.ppmessager;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PacketConnection {
    private static final int READ_TIMEOUT_MS = 100;

    private final Socket socket;
    /**
     * Starts at 128 KiB and grows in parsePacket to fit a larger frame. Setting the limit to 0 in
     * the constructor marks it empty.
     */
    private ByteBuffer receiveBuf = ByteBuffer.allocate(128 * 1024);
    private long preReceiveTime = System.currentTimeMillis();
    
    PacketConnection(Socket conn) throws SocketException {
        socket = conn;
        receiveBuf.limit(0);
        receiveBuf.order(ByteOrder.BIG_ENDIAN);
    }
    
    private Protocol.Packet parsePacket() throws IllegalProtocolException {
        int packetSize;
        // Parsing needs the 4-byte header plus at least one more byte.
        if (receiveBuf.remaining() > 4) {
            int old_pos = receiveBuf.position();
            packetSize = receiveBuf.getInt();
            // Lengths that are negative or above 256 MiB are rejected.
            if (packetSize > 256 * 1024 * 1024 || packetSize < 0) {
                throw new IllegalProtocolException();
            }
            if (receiveBuf.remaining() >= packetSize) {
                int limit = receiveBuf.limit();
                // The limit is narrowed so the parser sees only this frame. Afterwards the
                // position jumps to the frame end however much was consumed, and the old limit is
                // restored for the next frame.
                receiveBuf.limit(receiveBuf.position() + packetSize);
                try {
                    Protocol.Packet packet = Protocol.parsePacket(receiveBuf);
                    receiveBuf.position(receiveBuf.limit());
                    receiveBuf.limit(limit);
                    return packet;
                } catch (Exception e) {
                    throw new IllegalProtocolException();
                }
            }
            // Rewinds to the length header so it is read again once more bytes arrive.
            receiveBuf.position(old_pos);
        } else {
            packetSize = 0;
        }
        // incomplete packet: grow the buffer to fit it, or move the unread bytes to the front
        if (receiveBuf.capacity() < packetSize + 4) {
            // For example, a 200000-byte frame in a 131072-byte buffer gets a new 200004-byte
            // buffer, with the unread bytes copied to its front.
            packetSize = packetSize + 4;
            ByteBuffer newBuf = ByteBuffer.allocate(packetSize);
            newBuf.order(ByteOrder.BIG_ENDIAN);
            System.arraycopy(receiveBuf.array(), receiveBuf.position(), newBuf.array(), 0, receiveBuf.remaining());
            newBuf.limit(receiveBuf.remaining());
            receiveBuf = newBuf;
        } else if (receiveBuf.position() != 0) {
            int rm = receiveBuf.remaining();
            System.arraycopy(receiveBuf.array(), receiveBuf.position(), receiveBuf.array(), 0, rm);
            receiveBuf.position(0);
            receiveBuf.limit(rm);
        }
        return null;
    }
    
    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
    
    long getPreReceiveTime() {
        return preReceiveTime;
    }
    
    boolean isOpen() {
        return !socket.isClosed();
    }
    
    Protocol.Packet receivePacket() throws IOException, IllegalProtocolException {
        Protocol.Packet packet = parsePacket();
        if (packet != null) {
            return packet;
        }
        socket.setSoTimeout(READ_TIMEOUT_MS);
        try {
            // Reads straight into the backing array after the current limit.
            int len = socket.getInputStream().read(receiveBuf.array(), receiveBuf.limit(), receiveBuf.capacity() - receiveBuf.limit());
            // At end of stream the socket is closed, so isOpen then reports false.
            if (len == -1) {
                close();
                return null;
            }
            preReceiveTime = System.currentTimeMillis();
            receiveBuf.limit(receiveBuf.limit() + len);
            return parsePacket();
        } catch (SocketTimeoutException e) {
        } finally {
            // Restores blocking reads after a timeout, data or an error.
            socket.setSoTimeout(0);
        }
        return null;
    }
    
    void sendPacket(Protocol.Packet packet) throws IllegalProtocolException, IOException {
        // Exact size of the frame; for example, a 10-byte body gives a 15-byte write whose length
        // field is 11.
        ByteBuffer outbuf = ByteBuffer.allocate(1 + 4 + packet.getSize());
        outbuf.order(ByteOrder.BIG_ENDIAN);
        outbuf.putInt(1 + packet.getSize());
        outbuf.put((byte) packet.getType());
        try {
            packet.toBytes(outbuf);
        } catch (Exception e) {
            throw new IllegalProtocolException();
        }
        socket.getOutputStream().write(outbuf.array());
        socket.getOutputStream().flush();
    }
    
}
