/*
 * Creates the socket for a host and port, so callers can change how connections are opened.
 */
package com.ixraren.net.ppmessager;

import java.io.IOException;
import java.net.Socket;

interface ISocketFactory {

	Socket createSocket(String host, int port) throws IOException;

}
