/*
 * Helpers that convert between "host:port" text and socket addresses, and that write and read
 * length-prefixed UTF-8 strings in a ByteBuffer for the packet classes. putString, getString and
 * serializedStringLength must all agree on the 2-byte prefix.
 */
package com.ixraren.net.ppmessager;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class Util
{	
	public static InetSocketAddress string2InetAddr(String address) throws Exception
	{
		// The text must contain exactly one colon. "host" alone, or an IPv6 literal such as
		// "::1:80", splits into a different count and throws IllegalArgumentException; a
		// non-numeric port throws NumberFormatException.
		String[] ss = address.split(":");
		if (ss.length != 2) throw new IllegalArgumentException();
		InetSocketAddress a = new InetSocketAddress(ss[0], Integer.parseInt(ss[1]));
		return a;
	}
	
	public static byte[] inetAddr2Bytes(InetSocketAddress address)
	{
		// Writes "host:port" using the host string, so bytes2InetAddr can parse the result back.
		return (address.getHostString() + ":" + address.getPort()).getBytes();
	}
	
	static InetSocketAddress bytes2InetAddr(byte[] bytes) throws Exception
	{
		// Decodes with the platform default charset, the same one inetAddr2Bytes uses to encode.
		return string2InetAddr(new String(bytes));
	}
	
	public static void putString(ByteBuffer buffer, String value) throws StringTooLongException
	{
		byte[] ba = value.getBytes(StandardCharsets.UTF_8);
		// 65535 is the largest length the unsigned 2-byte prefix can hold. A 65535-byte string is
		// written as short -1, and getString reads that back as 65535.
		if (ba.length > 65535) throw new StringTooLongException();
		buffer.putShort((short)(ba.length & 0xFFFF));
		buffer.put(ba);
	}
	
	public static String getString(ByteBuffer buffer) throws UnsupportedEncodingException
	{
		// The mask undoes sign extension, so lengths from 32768 to 65535 stay positive. If fewer
		// bytes remain than the prefix says, buffer.get throws BufferUnderflowException.
		int len = buffer.getShort() & 0xFFFF;
		byte[] b = new byte[len];
		buffer.get(b);
		return new String(b, "UTF-8");
	}
	
	/**
	 * Byte length of the UTF-8 encoding plus the 2-byte prefix; "abc" gives 5.
	 */
	public static int serializedStringLength(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8).length + 2;
	}
}
