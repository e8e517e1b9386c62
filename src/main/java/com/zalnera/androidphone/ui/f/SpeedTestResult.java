/*
 * Holds one download measurement and renders it as a JSON-style object string for the speed-test
 * log.
 */
package com.zalnera.androidphone.ui.f;

public class SpeedTestResult {
	public String url;
	public String serverIp;
	public String localIp;
	public int httpStatus;
	/**
	 * Bytes actually written before the loop ended; totalTime is whole seconds clamped to 1..10
	 * and downloadSpeed is fileSize divided by totalTime.
	 */
	public long fileSize;
	public long totalTime;
	public long downloadSpeed;
	public String version;
	public String dateTime;

	@Override
	public String toString() {
		StringBuilder log = new StringBuilder();
		log.append("{")
		.append("\"url\":\"").append(url).append("\", ")
		.append("\"serverip\":\"").append(serverIp).append("\", ")
		.append("\"localip\":\"").append(localIp).append("\", ")
		.append("\"httpstatus\":").append(httpStatus).append(", ")
		.append("\"filesize\":").append(fileSize).append(", ")
		.append("\"totaltime\":").append(totalTime).append(", ")
		.append("\"downloadspeed\":").append(downloadSpeed).append(", ")
		.append("\"version\":\"").append(version).append("\",")
		.append("\"datetime\":\"").append(dateTime).append("\"}");

		return log.toString();
	}
}
