/*
 * Holds one message log entry: the receipt time in epoch seconds and the message id.
 */
package com.ixraren.net.push;

@SuppressWarnings("nls")
class LogItem {

    LogItem(long time, String msgid) {
        this.time = time;
        this.msgid = msgid;
        System.out.println("PushMessageReceiverImpl MessageLogger LogItem [time: " + time + ", msgid: " + msgid + "]");
    }

    long time;

    String msgid;

}
