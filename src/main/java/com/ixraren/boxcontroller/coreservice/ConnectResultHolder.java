/*
 * Wraps one ConnectResult as the AsyncTask result handed to onPostExecute.
 */
package com.ixraren.boxcontroller.coreservice;

class ConnectResultHolder {

	final ConnectResult result;

	ConnectResultHolder(ConnectResult result) {
		this.result = result;
	}

}
