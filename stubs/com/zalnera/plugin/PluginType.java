/* Stand-in for the plugin framework's plugin kinds (com.zalnera.plugin.PluginType) the app launches. */
package com.zalnera.plugin;

public enum PluginType {
	CLOUD, PPKUAICHUAN
}
