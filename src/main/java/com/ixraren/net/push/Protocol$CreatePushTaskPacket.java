package com.ixraren.net.push;

import com.ixraren.net.ppmessager.StringTooLongException;
import com.ixraren.net.ppmessager.Util;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout: version, type, begintime, endtime, message length, peer-info length, message bytes, then
 * the peer-info strings.
 */
class Protocol$CreatePushTaskPacket {
	byte version;
	byte type = -1;
	long begintime, endtime;
	byte[] message;
	List<String> peerinfos;
	
	Protocol$CreatePushTaskPacket() {
	}
	
	Protocol$CreatePushTaskPacket(byte type, long begintime, long endtime, byte[] message, List<String> peerinfos) {
		this.version = Protocol.CURRENT_VERSION;
		this.type = type;
		this.begintime = begintime;
		this.endtime = endtime;
		this.message = message;
		this.peerinfos = peerinfos;
	}

	void fromBytes(ByteBuffer bb) throws UnsupportedEncodingException {
		version = bb.get();
		type = bb.get();
		// Times are unsigned 32-bit on the wire. Masking keeps values above 0x7fffffff positive
		// instead of sign-extending them.
		begintime = bb.getInt() & 0xffffffffL;
		endtime = bb.getInt() & 0xffffffffL;
		
		peerinfos = new ArrayList<String>();
		
		// Both lengths are read before either body, matching the order toBytes writes them.
		int messagesize = bb.getInt(), infossize = bb.getInt();
		// A negative or oversized length would make the array allocation or the read fail, so it
		// is reported as an underflow.
		if (messagesize < 0 || messagesize > bb.remaining())
			throw new BufferUnderflowException();
		message = new byte[messagesize];
		bb.get(message);
		if (infossize < 0 || infossize > bb.remaining())
			throw new BufferUnderflowException();
		
		int oldlimit = bb.limit();
		// The limit confines string parsing to the declared peer-info block, so bytes after it are
		// never read as peer infos.
		bb.limit(bb.position() + infossize);
		while (bb.remaining() > 0)
			peerinfos.add(Util.getString(bb));
		// Restores the caller's limit so the buffer stays usable after this packet.
		bb.limit(oldlimit);
	}
	
	boolean isTagPushTask() {
		return type == Protocol.PUSH_TASK_TYPE_TAG;
	}
	
	/**
	 * Rejects any other version, unknown task types, and a window whose begintime is after
	 * endtime. Equal times pass.
	 */
	boolean isValid() {
		return version == Protocol.CURRENT_VERSION && (type == Protocol.PUSH_TASK_TYPE_INDIVIDUAL || type == Protocol.PUSH_TASK_TYPE_TAG) && begintime <= endtime;
	}
	
	ByteBuffer toBytes() throws StringTooLongException {
		// each string is written with a 2-byte length prefix
		int infossize = 0;
		for (String info : peerinfos)
			infossize += info.getBytes().length + 2;
		
		// Fixed header: version 1, type 1, two times 4 each, two lengths 4 each, so 18 bytes plus
		// the bodies.
		ByteBuffer bb = ByteBuffer.allocate(1 + 1 + 4 + 4 + 4 + message.length + 4 + infossize);
		bb.put(version);
		bb.put(type);
		// Only the low 32 bits are kept, matching the unsigned 32-bit read in fromBytes.
		bb.putInt((int) begintime);
		bb.putInt((int) endtime);
		bb.putInt(message.length);
		bb.putInt(infossize);
		bb.put(message);
		
		for (String info : peerinfos)
			Util.putString(bb, info);
		
		return bb;
	}
}
