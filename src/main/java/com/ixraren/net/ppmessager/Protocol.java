/*
 * Defines the binary wire format of a messaging protocol. Each packet type is a subclass of Packet
 * that writes its fields into a ByteBuffer in a fixed order and reads them back in that same
 * order. getSize reports how many bytes toBytes will write. parsePacket reads a one-byte type
 * code, creates the matching subclass, and fills it through fromBytes. Every packet starts with a
 * 4-byte message_id, and strings go through Util as a 2-byte unsigned length followed by UTF-8
 * bytes. Some constructors draw a fresh id from a counter shared by all packet classes, while
 * classes such as ConnackPacket and PubackPacket take the id as an argument.
 */
package com.ixraren.net.ppmessager;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class Protocol {
	
	static final int PROTOCOL_VERSION = 2;
	/**
	 * 1 << 28 is 268,435,456 bytes (256 MiB).
	 */
	static final int MAX_PACKET_SIZE = 1 << 28;
	
	/**
	 * Type codes 1 to 17, each sent as one byte; parsePacket maps each code to its subclass, and
	 * each getType returns one of them.
	 */
	static class PacketType
	{
		static final int CONNECT = 1;
		static final int CONNACK = 2;
		static final int CONNREDIRECT = 3;
		static final int DISCONNECT = 4;
		static final int PUBLISH = 5;
		static final int PUBACK = 6;
		static final int SENDMSG = 7;
		static final int SENDACK = 8;
		static final int BATCHSEND = 9;
		static final int BATCHSENDACK = 10;
		static final int SUBSCRIBE = 11;
		static final int SUBACK = 12;
		static final int SUBREDIRECT = 13;
		static final int UNSUBSCRIBE = 14;
		static final int UNSUBACK = 15;
		static final int PINGREQ = 16;
		static final int PINGRESP = 17;
	}
	
	static abstract class Packet
	{
		/**
		 * Shared by every packet class: each getNextMessageID call returns the current value and
		 * then advances it by one, so the first id handed out is 1.
		 */
		static int next_message_id = 1;
		/**
		 * Stays 0 after the no-argument constructor until fromBytes replaces it with the value
		 * read from the buffer.
		 */
		int message_id = 0;
		
		Packet() {}
		
		Packet(int message_id) {
			this.message_id = message_id;
		}
		
		static int getNextMessageID() {
			return next_message_id++;
		}		
		
		/**
		 * Counts the 4 bytes of message_id; subclasses add their own fields on top of
		 * super.getSize(). The total leaves out the type byte, which parsePacket reads before
		 * fromBytes and toBytes never writes.
		 */
		int getSize()
		{
			return 4;
		}
		
		/**
		 * Subclasses call this first, so message_id is always the first 4 bytes of a packet body.
		 */
		void toBytes(ByteBuffer buffer) throws Exception
		{
			buffer.putInt(message_id);
		}

		/**
		 * Fields must be read in exactly the order toBytes wrote them; any other order misaligns
		 * every field after it.
		 */
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			message_id = buffer.getInt();
		}
		
		abstract int getType();
	}

	/**
	 * The buffer should hold exactly one packet body after the type byte, because PUBLISH, SENDMSG
	 * and BATCHSEND take every remaining byte as their message. Example: a buffer starting with
	 * 0x05 yields a PublishPacket.
	 */
	static Packet parsePacket(ByteBuffer buffer) throws Exception
	{
		// buffer.get() is signed, so bytes 0x80 to 0xFF become negative and reach the default
		// branch, like any other code outside 1 to 17.
		int type = buffer.get();
		Packet packet = null;
		
		switch (type)
		{
		case PacketType.CONNECT:
			packet = new ConnectPacket();
			break;
		case PacketType.CONNACK:
			packet = new ConnackPacket();
			break;
		case PacketType.CONNREDIRECT:
			packet = new ConnredirectPacket();
			break;
		case PacketType.DISCONNECT:
			packet = new DisconnectPacket();
			break;
		case PacketType.PUBLISH:
			packet = new PublishPacket();
			break;
		case PacketType.PUBACK:
			packet = new PubackPacket();
			break;
		case PacketType.SENDMSG:
			packet = new SendmsgPacket();
			break;
		case PacketType.BATCHSEND:
			packet = new BatchsendPacket();
			break;
		case PacketType.SENDACK:
			packet = new SendackPacket();
			break;
		case PacketType.BATCHSENDACK:
			packet = new BatchsendackPacket();
			break;
		case PacketType.SUBSCRIBE:
			packet = new SubscribePacket();
			break;
		case PacketType.SUBACK:
			packet = new SubackPacket();
			break;
		case PacketType.SUBREDIRECT:
			packet = new SubredirectPacket();
			break;
		case PacketType.UNSUBSCRIBE:
			packet = new UnsubscribePacket();
			break;
		case PacketType.UNSUBACK:
			packet = new UnsubackPacket();
			break;
		case PacketType.PINGREQ:
			packet = new PingreqPacket();
			break;
		case PacketType.PINGRESP:
			packet = new PingrespPacket();
			break;
		default:
			// Every unmatched code throws here, so packet is never null when fromBytes is called
			// below.
			throw new IllegalProtocolException();
		}
		
		packet.fromBytes(buffer);
		return packet;
	}
	

	static class ConnectPacket extends Packet
	{
		/**
		 * The constant 2 fits in a byte, so this narrowing assignment compiles without a cast;
		 * fromBytes overwrites it with whatever version was received.
		 */
		byte protocol_version = PROTOCOL_VERSION;
		byte flags;
		String client_identifier;
		String app;
		String appkey;
		
		ConnectPacket() {}
			
		ConnectPacket(String client_identifier, String app, String appkey) {
			super(getNextMessageID());
			this.client_identifier = client_identifier;
			this.app = app;
			this.appkey = appkey;
		}
		
		int getType() {
			return PacketType.CONNECT;
		}
		
		/**
		 * Example: the id plus the version and flags bytes give 6, then client_identifier "c1"
		 * (4), app "a" (3) and appkey "k" (3) bring the total to 16. A null string field throws
		 * NullPointerException here and in toBytes.
		 */
		int getSize()
		{
			// Sizes count the UTF-8 bytes that Util.putString writes.
			return super.getSize() + 1 + 1 + 
					Util.serializedStringLength(client_identifier) +
					Util.serializedStringLength(app) +
					Util.serializedStringLength(appkey);
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			buffer.put(protocol_version);
			buffer.put(flags);
			Util.putString(buffer, client_identifier);
			Util.putString(buffer, app);
			Util.putString(buffer, appkey);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			protocol_version = buffer.get();
			flags = buffer.get();
			client_identifier = Util.getString(buffer);
			app = Util.getString(buffer);
			appkey = Util.getString(buffer);
		}
		
		/**
		 * The values 1 and 2 use separate bits, so both can be set together in one byte.
		 */
		static final int AS_MASTER = 1;
		static final int AS_MAIN_CONNECTION = 2;
	}
	
	static class ConnackPacket extends Packet
	{
		byte return_code;
		/**
		 * Written as 4 bytes after the 1-byte return_code, which matches the 1 + 4 in getSize.
		 */
		int keepalive_period;
		
		ConnackPacket() {}
		
		ConnackPacket(int message_id, byte return_code, int keepalive_period)
		{
			super(message_id);
			this.return_code = return_code;
			this.keepalive_period = keepalive_period;
		}

		int getType() {
			return PacketType.CONNACK;
		}
		
		int getSize()
		{
			return super.getSize() + 1 + 4;
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			buffer.put(return_code);
			buffer.putInt(keepalive_period);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			return_code = buffer.get();
			keepalive_period = buffer.getInt();
		}

		/**
		 * isAccepted tests only for 0, so any other value, including codes not listed here, counts
		 * as not accepted.
		 */
		static final byte ACCEPTED = 0;
		static final byte REFUSED_UNACCEPTABLE_PROTOCOL_VERSION = 1;
		static final byte REFUSED_NOT_AUTHORIZED = 2;
		static final byte REFUSED_SERVER_UNAVAILABLE = 3;
		static final byte REFUSED_CLIENTID_OCCUPIED = 4;
		static final byte REFUSED_SERVER_BUSY = 5;
		
		boolean isAccepted() {
			return return_code == ACCEPTED;
		}
	}
	
	static class ConnredirectPacket extends Packet
	{
		String server;
		/**
		 * Sent as 2 bytes: toBytes keeps only the low 16 bits and fromBytes reads them as
		 * unsigned. So 65535 travels as short -1 and comes back as 65535, while 70000 would come
		 * back as 4464.
		 */
		int port;
		
		ConnredirectPacket() {}
		
		ConnredirectPacket(int message_id, String server, int port)
		{
			super(message_id);
			this.server = server;
			this.port = port;
		}

		int getType() {
			return PacketType.CONNREDIRECT;
		}
		
		int getSize()
		{
			return super.getSize() + Util.serializedStringLength(server) + 2;
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			Util.putString(buffer, server);
			buffer.putShort((short)port);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			server = Util.getString(buffer);
			port = buffer.getShort() & 0xFFFF;
		}
	}
	
	static class DisconnectPacket extends Packet
	{
		/**
		 * parsePacket also uses this constructor, so parsing a DISCONNECT draws an id from the
		 * counter before fromBytes replaces it with the received one.
		 */
		DisconnectPacket() {
			super(getNextMessageID());
		}

		int getType() {
			return PacketType.DISCONNECT;
		}
	}
	
	
	/**
	 * The message bytes go last with no length prefix; a reader finds their end only because they
	 * run to the end of the buffer.
	 */
	static class PublishPacket extends Packet
	{
		String topic_name;
		String msgid;
		int lifetime;
		byte[] message;
		
		PublishPacket() {}
		
		PublishPacket(String topic_name, String msgid, int lifetime, byte[] message) {
			super(getNextMessageID());
			this.topic_name = topic_name;
			this.msgid = msgid;
			this.lifetime = lifetime;
			this.message = message;
		}

		int getType() {
			return PacketType.PUBLISH;
		}
		
		/**
		 * Example: topic "t" (3), msgid "m1" (4), lifetime (4) and a 10-byte message give 4 + 3 +
		 * 4 + 4 + 10 = 25.
		 */
		int getSize()
		{
			return super.getSize() + 
					Util.serializedStringLength(topic_name) +
					Util.serializedStringLength(msgid) +
					4 + 
					(message == null? 0 : message.length);
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			Util.putString(buffer, topic_name);
			Util.putString(buffer, msgid);
			buffer.putInt(lifetime);
			// A null message writes nothing, and it reads back as an empty array rather than null.
			if (message != null)
				buffer.put(message);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			topic_name = Util.getString(buffer);
			msgid = Util.getString(buffer);
			lifetime = buffer.getInt();
			
			// Takes every remaining byte, so any trailing data in the buffer becomes part of
			// message.
			message = new byte[buffer.remaining()];
			buffer.get(message);
		}		
	}
	
	static class PubackPacket extends Packet
	{
		PubackPacket() {
		}
		
		PubackPacket(int message_id)
		{
			super(message_id);
		}

		int getType() {
			return PacketType.PUBACK;
		}	
	}
	
	static class SendmsgPacket extends Packet
	{
		boolean is_master;
		String topic_name;
		String client_identifier;
		byte[] message;
		
		SendmsgPacket() {}
		
		SendmsgPacket(boolean is_master, String topic_name, String client_identifier, byte[] message) {
			super(getNextMessageID());
			this.is_master = is_master;
			this.topic_name = topic_name;
			this.client_identifier = client_identifier;
			this.message = message;
		}

		int getType() {
			return PacketType.SENDMSG;
		}
		
		int getSize()
		{
			return super.getSize() + 
					1 + 
					Util.serializedStringLength(topic_name) +
					Util.serializedStringLength(client_identifier) + 
					(message == null? 0 : message.length);
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			// One byte, 1 for true and 0 for false; fromBytes treats only an exact 1 as true, so a
			// 2 would read as false.
			buffer.put((byte)(is_master?1:0));
			Util.putString(buffer, topic_name);
			Util.putString(buffer, client_identifier);
			if (message != null)
				buffer.put(message);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			is_master = buffer.get() == 1;
			topic_name = Util.getString(buffer);
			client_identifier = Util.getString(buffer);
			
			message = new byte[buffer.remaining()];
			buffer.get(message);
		}		
	}	
	
	static class SendackPacket extends Packet
	{
		SendackPacket() {
		}
		
		SendackPacket(int message_id)
		{
			super(message_id);
		}

		int getType() {
			return PacketType.SENDACK;
		}	
	}
	
	static class BatchsendPacket extends Packet
	{
		String topic_name;
		int starttime;
		ArrayList<String> clients;
		byte[] message;
		
		BatchsendPacket() {}
		
		BatchsendPacket(String topic_name, ArrayList<String> clients, byte[] message, int starttime) {
			super(getNextMessageID());
			this.topic_name = topic_name;
			this.starttime = starttime;
			this.clients = clients;
			this.message = message;
		}

		int getType() {
			return PacketType.BATCHSEND;
		}
		
		/**
		 * Example: clients "a" and "bc" add 3 + 4 = 7, and with topic "t" (3), starttime (4) and
		 * the count (4) the total before the message is 4 + 3 + 4 + 4 + 7 = 22. clients must not
		 * be null, or the loop throws NullPointerException.
		 */
		int getSize()
		{
			int size = 0;
			for (String client : clients)
				size += Util.serializedStringLength(client);
			
			return super.getSize() + Util.serializedStringLength(topic_name) +
					4 +
					4 + size +
					(message == null? 0 : message.length);
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			Util.putString(buffer, topic_name);
			buffer.putInt(starttime);
			// The count goes out as a 4-byte int before the strings, so fromBytes knows how many
			// strings to read.
			buffer.putInt(clients.size());
			for (String client : clients)
				Util.putString(buffer, client);
			buffer.put(message);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			topic_name = Util.getString(buffer);
			starttime = buffer.getInt();
			
			clients = new ArrayList<String>();
			// A count of zero or less leaves clients empty; otherwise exactly count strings are
			// read.
			for (int count = buffer.getInt(); count > 0; --count)
				clients.add(Util.getString(buffer));
			
			message = new byte[buffer.remaining()];
			buffer.get(message);
		}		
	}	

	static class BatchsendackPacket extends Packet
	{	
		BatchsendackPacket() {}
		
		BatchsendackPacket(int message_id) 
		{ 
			super(message_id); 
		}

		int getType() {
			return PacketType.BATCHSENDACK;
		}
	}
	
	static class SubscribePacket extends Packet
	{
		String topic_name;

		SubscribePacket() {}
		
		SubscribePacket(String topic_name) {
			super(getNextMessageID());
			this.topic_name = topic_name;
		}

		int getType() {
			return PacketType.SUBSCRIBE;
		}
		
		int getSize()
		{
			return super.getSize() + Util.serializedStringLength(topic_name);
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			Util.putString(buffer, topic_name);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			topic_name = Util.getString(buffer);
		}		
	}
	
	static class SubackPacket extends Packet
	{
		SubackPacket() {}
		
		SubackPacket(int message_id) {
			super(message_id);
		}

		int getType() {
			return PacketType.SUBACK;
		}	
	}
	
	static class SubredirectPacket extends Packet
	{
		String topic_name;
		String server;
		int port;
		
		SubredirectPacket() {}

		SubredirectPacket(String topic_name, String server, int port)
		{
			super(getNextMessageID());
			this.topic_name = topic_name;
			this.server = server;
			this.port = port;
		}

		int getType() {
			return PacketType.SUBREDIRECT;
		}
		
		int getSize()
		{
			return super.getSize() + 
					Util.serializedStringLength(topic_name) +
					Util.serializedStringLength(server) + 2;
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			Util.putString(buffer, topic_name);			
			Util.putString(buffer, server);
			// Masking with 0xFFFF and then casting gives the same low 16 bits as the cast alone;
			// fromBytes reads them back as unsigned, in 0 to 65535.
			buffer.putShort((short)(port & 0xFFFF));
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			topic_name = Util.getString(buffer);
			server = Util.getString(buffer);
			port = buffer.getShort() & 0xFFFF;
		}
	}
	
	static class UnsubscribePacket extends Packet
	{
		String topic_name;

		UnsubscribePacket() {}
		
		UnsubscribePacket(String topic_name) {
			super(getNextMessageID());
			this.topic_name = topic_name;
		}

		int getType() {
			return PacketType.UNSUBSCRIBE;
		}
		
		int getSize()
		{
			return super.getSize() + Util.serializedStringLength(topic_name);
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			Util.putString(buffer, topic_name);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			topic_name = Util.getString(buffer);
		}		
	}

	static class UnsubackPacket extends Packet
	{
		/**
		 * Unlike the other acknowledgements, this one carries a topic string after the id.
		 */
		String topic_name;
		
		UnsubackPacket() {}
		
		UnsubackPacket(int message_id, String topic_name)
		{
			super(message_id);
			this.topic_name = topic_name;
		}

		int getType() {
			return PacketType.UNSUBACK;
		}
		
		int getSize()
		{
			return super.getSize() + Util.serializedStringLength(topic_name);
		}
		
		void toBytes(ByteBuffer buffer) throws Exception
		{
			super.toBytes(buffer);
			Util.putString(buffer, topic_name);
		}
		
		void fromBytes(ByteBuffer buffer) throws Exception
		{
			super.fromBytes(buffer);
			topic_name = Util.getString(buffer);
		}
	}

	static class PingreqPacket extends Packet
	{
		/**
		 * As with DisconnectPacket, parsing draws an id from the counter first, and fromBytes then
		 * replaces it.
		 */
		PingreqPacket() {
			super(getNextMessageID());
		}

		int getType() {
			return PacketType.PINGREQ;
		}
	}

	static class PingrespPacket extends Packet
	{	
		PingrespPacket() {
			super(getNextMessageID());
		}
		
		/**
		 * Reuses the given id instead of drawing a new one from the counter.
		 */
		PingrespPacket(int message_id)
		{
			super(message_id);
		}

		int getType() {
			return PacketType.PINGRESP;
		}
	}
}
