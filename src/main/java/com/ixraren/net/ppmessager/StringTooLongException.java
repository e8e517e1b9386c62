/*
 * Util.putString throws this when a string's UTF-8 form exceeds 65535 bytes.
 */
package com.ixraren.net.ppmessager;

public class StringTooLongException extends Exception
{
	StringTooLongException() {}
}
