package com.ixraren.net.push;

/**
 * Single-byte result codes carried in ResponsePacket.code. RC_OK is 0 and is the default for a new
 * packet.
 */
class Protocol$ResponseCode {
	final static byte RC_OK = 0;
	final static byte RC_MASTER_PRIVILEGE_NEEDED = 1;
	final static byte RC_TASK_NOT_EXIST = 2;
	final static byte RC_REQUEST_REJECTED = 3;
	final static byte RC_INTERNAL_ERROR = 31;
}
