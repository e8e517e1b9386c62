/*
 * Builds the acknowledgement for a received push message as msgid, then a flags byte, then
 * username. The two-argument constructor sets the username flag only for a non-empty name, and
 * setDup adds the duplicate bit, so both together give flags 0x03.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.StringTooLongException;
import com.ixraren.net.ppmessager.Util;

import java.nio.ByteBuffer;

public class PushAck {
	String msgid = "";
	String username = "";
	byte flags;
	
	static final byte FLAG_FOR_DUPLICATED_MESSAGE = 0x01;
	static final byte FLAG_CONTAIN_USERNAME = 0x02;
	
	public PushAck(String msgid) {
		this.msgid = msgid;
	}
	
	PushAck(String msgid, String username) {
		this.msgid = msgid;
		this.username = username;
		
		if (!username.isEmpty())
			this.flags |= FLAG_CONTAIN_USERNAME;
	}
	
	void setDup() {
		this.flags |= FLAG_FOR_DUPLICATED_MESSAGE;
	}
	
	public ByteBuffer toBytes() throws StringTooLongException {
		ByteBuffer bb = ByteBuffer.allocate(Util.serializedStringLength(msgid) + 1 + Util.serializedStringLength(username));
		
		Util.putString(bb, msgid);
		bb.put(flags);
		Util.putString(bb, username);
		
		return bb;
	}
}
