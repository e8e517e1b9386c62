/*
 * Callbacks for discovery starting, each discovered RemoteDevice, and discovery stopping.
 */
package com.ixraren.boxcontroller.coreservice;

public interface DiscoveryListener {

    void onDiscoveryStarted();
    
    void onDeviceDiscovered( RemoteDevice device );
 
    void onDiscoveryStopped();
}
