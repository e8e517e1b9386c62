/*
 * Defines the binary packets used for push-task control, each with fromBytes to parse from a
 * ByteBuffer at the packet start and toBytes to build a newly allocated buffer of exactly the
 * needed size. The constants give the protocol version, the two task types, and the response codes
 * and task status values carried in those packets. toBytes leaves the buffer positioned at its
 * end, so callers take the backing array or flip it before reading. Numbers are written in
 * ByteBuffer's default big-endian order.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.StringTooLongException;
import com.ixraren.net.ppmessager.Util;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class Protocol {
	final static byte CURRENT_VERSION = 1;
	final static byte PUSH_TASK_TYPE_INDIVIDUAL = 1;
	final static byte PUSH_TASK_TYPE_TAG = 2;

	static class ResponseCode {
		final static byte RC_OK = 0;
		final static byte RC_MASTER_PRIVILEGE_NEEDED = 1;
		final static byte RC_TASK_NOT_EXIST = 2;
		final static byte RC_REQUEST_REJECTED = 3;
		final static byte RC_INTERNAL_ERROR = 31;
	}

	static class TaskStatus {
		final static byte TS_PENDING = 1;
		final static byte TS_RUNNING = 2;
		final static byte TS_COMPLETED = 3;
		final static byte TS_CANCELLED = 4;
	}

	static class ResponsePacket {
		byte code = ResponseCode.RC_OK;
		byte[] info;

		ResponsePacket() {}

		ResponsePacket(byte code, byte[] info) {
			this.code = code;
			this.info = info;
		}

		/**
		 * Takes the first byte as the code and every remaining byte as info, so a one-byte buffer
		 * gives an empty info array and the buffer ends fully consumed.
		 */
		void fromBytes(ByteBuffer bb) {
			code = bb.get();
			info = new byte[bb.remaining()];
			bb.get(info);
		}

		boolean isOk() {
			return code == ResponseCode.RC_OK;
		}

		/**
		 * Needs info to be non-null, which the no-argument constructor does not set; a code with 3
		 * info bytes yields a 4-byte buffer.
		 */
		ByteBuffer toBytes() {
			ByteBuffer bb = ByteBuffer.allocate(1 + info.length);
			bb.put(code);
			bb.put(info);

			return bb;
		}

	}

	/**
	 * Fixed 9-byte record: a status byte followed by two 4-byte counters, written and read in the
	 * same order.
	 */
	static class TaskStatInfo {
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

	static class AppendClientsPacket {
		String taskid;
		List<String> clients;

		AppendClientsPacket() {
		}

		AppendClientsPacket(String taskid, List<String> clients) {
			this.taskid = taskid;
			this.clients = clients;
		}

		/**
		 * No client count is sent, so strings are read until nothing remains and the packet must
		 * fill the rest of the buffer; a buffer holding only the task id gives an empty list.
		 */
		void fromBytes(ByteBuffer bb) throws UnsupportedEncodingException {
			taskid = Util.getString(bb);
			clients = new ArrayList<String>();
			while (bb.remaining() > 0)
				clients.add(Util.getString(bb));
		}

		/**
		 * Sums the serialized sizes first so the buffer is allocated once, at the size the writes
		 * below fill.
		 */
		ByteBuffer toBytes() throws StringTooLongException {
			// each string is written with a 2-byte length prefix
			int size = Util.serializedStringLength(taskid);
			for (String client : clients)
				size += Util.serializedStringLength(client);

			ByteBuffer bb = ByteBuffer.allocate(size);
			Util.putString(bb, taskid);
			for (String client : clients)
				Util.putString(bb, client);

			return bb;
		}
	}

	static class CreatePushTaskPacket {
		byte version;
		/**
		 * -1 matches neither task type, so a packet that was never parsed or built fails isValid.
		 */
		byte type = -1;
		long begintime, endtime;
		byte[] message;
		List<String> peerinfos;

		CreatePushTaskPacket() {
		}

		CreatePushTaskPacket(byte type, long begintime, long endtime, byte[] message, List<String> peerinfos) {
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
			// Times are read as unsigned 32-bit values: stored bytes FF FF FF FF give 4294967295
			// rather than -1.
			begintime = bb.getInt() & 0xffffffffL;
			endtime = bb.getInt() & 0xffffffffL;

			peerinfos = new ArrayList<String>();

			// Both lengths come before the message bytes, and each is checked against the
			// remaining bytes before use, so a negative or oversized value raises
			// BufferUnderflowException instead of a bad allocation or read.
			int messagesize = bb.getInt(), infossize = bb.getInt();
			if (messagesize < 0 || messagesize > bb.remaining())
				throw new BufferUnderflowException();
			message = new byte[messagesize];
			bb.get(message);
			if (infossize < 0 || infossize > bb.remaining())
				throw new BufferUnderflowException();

			// Narrows the limit to the info section so string parsing stops after exactly
			// infossize bytes, then restores the old limit; any bytes after that section stay
			// unread.
			int oldlimit = bb.limit();
			bb.limit(bb.position() + infossize);
			while (bb.remaining() > 0)
				peerinfos.add(Util.getString(bb));
			bb.limit(oldlimit);
		}

		boolean isTagPushTask() {
			return type == Protocol.PUSH_TASK_TYPE_TAG;
		}

		/**
		 * True only for version 1, a type of 1 (individual) or 2 (tag), and begintime not after
		 * endtime.
		 */
		boolean isValid() {
			return version == Protocol.CURRENT_VERSION && (type == Protocol.PUSH_TASK_TYPE_INDIVIDUAL || type == Protocol.PUSH_TASK_TYPE_TAG) && begintime <= endtime;
		}

		ByteBuffer toBytes() throws StringTooLongException {
			// each string is written with a 2-byte length prefix
			int infossize = 0;
			for (String info : peerinfos)
				infossize += Util.serializedStringLength(info);

			// Layout is version, type, begin, end, message length, infos length, message bytes,
			// then the peer info strings, which is the order fromBytes reads.
			ByteBuffer bb = ByteBuffer.allocate(1 + 1 + 4 + 4 + 4 + message.length + 4 + infossize);
			bb.put(version);
			bb.put(type);
			// The cast keeps the low 32 bits, so times from 0 to 4294967295 survive a round trip
			// through fromBytes.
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
}
