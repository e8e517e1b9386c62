package com.ixraren.net.push;

/**
 * Wire-level constants shared by the push packets; every packet's isValid or constructor compares
 * against these byte values.
 */
class Protocol {
	final static byte CURRENT_VERSION = 1;
	final static byte PUSH_TASK_TYPE_INDIVIDUAL = 1;
	final static byte PUSH_TASK_TYPE_TAG = 2;
}
