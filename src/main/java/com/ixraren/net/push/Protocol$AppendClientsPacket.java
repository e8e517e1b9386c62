package com.ixraren.net.push;

import com.ixraren.net.ppmessager.StringTooLongException;
import com.ixraren.net.ppmessager.Util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Body layout: the task id, then client strings back to back until the buffer ends, with no count
 * field.
 */
class Protocol$AppendClientsPacket {
	String taskid;
	List<String> clients;

	Protocol$AppendClientsPacket() {
	}

	Protocol$AppendClientsPacket(String taskid, List<String> clients) {
		this.taskid = taskid;
		this.clients = clients;
	}

	/**
	 * Consumes the whole remaining buffer, so the caller must limit bb to this packet's bytes. An
	 * empty remainder gives an empty client list.
	 */
	void fromBytes(ByteBuffer bb) throws UnsupportedEncodingException {
		taskid = Util.getString(bb);
		clients = new ArrayList<String>();
		while (bb.remaining() > 0)
			clients.add(Util.getString(bb));
	}

	ByteBuffer toBytes() throws StringTooLongException {
		// each string is written with a 2-byte length prefix
		int size = taskid.getBytes().length + 2;
		for (String client : clients)
			size += client.getBytes().length + 2;
		
		ByteBuffer bb = ByteBuffer.allocate(size);
		Util.putString(bb, taskid);
		for (String client : clients)
			Util.putString(bb, client);
		
		// The buffer is returned with its position at the end, not flipped; callers read it
		// through array() or must flip it first.
		return bb;
	}
}
