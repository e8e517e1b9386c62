/*
 * Checked exception for a gateway reply that could not be decoded, as thrown by
 * GatewayClient.query.
 */
package com.ixraren.net.ppmessager;

class IllegalProtocolException extends Exception {
}
