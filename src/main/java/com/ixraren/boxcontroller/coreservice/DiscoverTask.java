/*
 * Timer task that makes its UdpDiscovery send one discovery broadcast each time it runs.
 */
package com.ixraren.boxcontroller.coreservice;

import java.util.TimerTask;

class DiscoverTask extends TimerTask {

	final UdpDiscovery owner;

	DiscoverTask(UdpDiscovery owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.sendDiscover();
	}

}
