package com.ixraren.net.push;

/**
 * Byte values for a task's lifecycle states, stored in a one-byte status field.
 */
class Protocol$TaskStatus {
	final static byte TS_PENDING = 1;
	final static byte TS_RUNNING = 2;
	final static byte TS_COMPLETED = 3;
	final static byte TS_CANCELLED = 4;
}
