package com.ixraren.net.push;

import java.nio.ByteBuffer;

/**
 * Layout: one code byte, then info filling the rest of the buffer.
 */
class Protocol$ResponsePacket {
	byte code = Protocol$ResponseCode.RC_OK;
	byte[] info;
	
	Protocol$ResponsePacket() {}
	
	Protocol$ResponsePacket(byte code, byte[] info) {
		this.code = code;
		this.info = info;
	}
	
	/**
	 * info takes every remaining byte, so bb must end where this packet ends. A bare code byte
	 * gives an empty info array.
	 */
	void fromBytes(ByteBuffer bb) {
		code = bb.get();
		info = new byte[bb.remaining()];
		bb.get(info);
	}
	
	boolean isOk() {
		return code == Protocol$ResponseCode.RC_OK;
	}
	
	ByteBuffer toBytes() {
		// info must be non-null here, since the no-arg constructor leaves it unset.
		ByteBuffer bb = ByteBuffer.allocate(1 + info.length);
		bb.put(code);
		bb.put(info);
		
		return bb;
	}
	
}
