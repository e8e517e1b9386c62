/*
 * Login failure reasons mapped from numeric codes 1 through 5. fromCode turns any other code,
 * including 0 or negatives, into Other.
 */
package com.ixraren.net.ppmessager;

public enum LoginError {

	UnacceptableProtocolVersion, 
	NotAuthorized, 
	ServerUnavailable, 
	ClientIdOccupied, 
	ServerBusy, 
	Other;

	public static LoginError fromCode(int code) {
		switch (code) {
		case 1:
			return UnacceptableProtocolVersion;
		case 2:
			return NotAuthorized;
		case 3:
			return ServerUnavailable;
		case 4:
			return ClientIdOccupied;
		case 5:
			return ServerBusy;
		default:
			return Other;
		}
	}

}
