/*
 * Receiver lifecycle: LATENT before start, RUNNING after, CLOSED for good.
 */
package com.ixraren.net.push;

@SuppressWarnings("nls")
enum State {

    LATENT, RUNNING, CLOSED;
}
