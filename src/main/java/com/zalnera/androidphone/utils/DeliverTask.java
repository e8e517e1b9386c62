/*
 * Runnable that hands a finished data task to the callback of the OrderFetchTask that created it,
 * so the result reaches that callback on whatever thread runs this.
 */
package com.zalnera.androidphone.utils;

class DeliverTask implements Runnable {
	
    final com.zalnera.android.data.task.DataTask response;
    final OrderFetchTask dispatcher;

    DeliverTask(OrderFetchTask dispatcher, com.zalnera.android.data.task.DataTask response) {
        this.dispatcher = dispatcher;
        this.response = response;
    }

    @Override
    public void run() {
        dispatcher.callback.onResult(response);
    }

}
