/*
 * Outcomes of a connection attempt: success, socket failure or handshake failure.
 */
package com.ixraren.boxcontroller.coreservice;

enum ConnectResult {
	OK, ERROR_CREATE, ERROR_HANDSHAKE;
}
