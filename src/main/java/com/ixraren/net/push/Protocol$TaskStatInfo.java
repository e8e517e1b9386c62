package com.ixraren.net.push;

import java.nio.ByteBuffer;

/**
 * Fixed 9 bytes: a status byte, then two 4-byte counters.
 */
class Protocol$TaskStatInfo {
	byte status;
	int push_ack_count, effective_push_ack_count;
	
	void fromBytes(ByteBuffer bb) {
		status = bb.get();
		push_ack_count = bb.getInt();
		effective_push_ack_count = bb.getInt();
	}
	
	ByteBuffer toBytes() {
		ByteBuffer bb = ByteBuffer.allocate(1+4+4);
		bb.put(status);
		bb.putInt(push_ack_count);
		bb.putInt(effective_push_ack_count);
		
		return bb;
	}
}
