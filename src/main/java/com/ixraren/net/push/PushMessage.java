/*
 * Holds one pushed message and its wire form: a version byte, a flags byte, the msgid string, then
 * content filling the rest of the packet. Parsing takes flags from the sender, while messages
 * built here start with version 1 and no flags, so isNeedAck, isAckContainUsername and isNeedStat
 * all return false for them.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.StringTooLongException;
import com.ixraren.net.ppmessager.Util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class PushMessage {
	byte version;
	byte flags;
	String msgid = "";
	byte[] content = new byte[0];
	
	static final byte FLAG_NEED_ACK = 0x01;
	static final byte FLAG_ACK_CONTAIN_USERNAME = 0x02;
	static final byte FLAG_NEED_STAT = 0x04;
	
	public PushMessage() {}
	
	/**
	 * A null msgid or null content is replaced with an empty value so toBytes can size and write
	 * it.
	 */
	public PushMessage(String msgid, byte[] content) {
		this.version = Protocol.CURRENT_VERSION;
		this.flags = 0x00;
		this.msgid = msgid != null ? msgid : "";
		this.content = content != null ? content : new byte[0];
	}
	
	public void fromBytes(ByteBuffer bb) throws UnsupportedEncodingException {
		version = bb.get();
		flags = bb.get();
		msgid = Util.getString(bb);
		// Every byte left after msgid becomes content, so the buffer must hold exactly one
		// message.
		content = new byte[bb.remaining()];
		bb.get(content);
	}
	
	public void fromBytes(byte[] bytes) throws UnsupportedEncodingException {
		fromBytes(ByteBuffer.wrap(bytes));
	}
	
	public byte[] getContent() {
		return content;
	}
	
	public String getMsgID() {
		return msgid;
	}
	
	public boolean isAckContainUsername() {
		return (flags & FLAG_ACK_CONTAIN_USERNAME) != 0x00;
	}
	
	public boolean isNeedAck() {
		return (flags & FLAG_NEED_ACK) != 0x00;
	}

	public boolean isNeedStat() {
		return (flags & FLAG_NEED_STAT) != 0x00;
	}

	public ByteBuffer toBytes() throws StringTooLongException {
		// msgid is written with a 2-byte length prefix
		ByteBuffer bb = ByteBuffer.allocate(1 + 1 + Util.serializedStringLength(msgid) + content.length);

		bb.put(version);
		bb.put(flags);
		Util.putString(bb, msgid);
		bb.put(content);
		
		return bb;
	}
}
