/*
 * Measures playing time from start/stop segments on the elapsed-realtime clock, ignoring any
 * segment shorter than the threshold in milliseconds. With a threshold of 3000, a 2000 ms segment
 * adds nothing, while a 5000 ms one adds 5000 and raises pauseCount, which thus counts the
 * segments that reached the threshold. A startTime of 0 means no segment is running.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.os.SystemClock;

public class PlayTimeTracker {
	private long startTime;
	private long accumulated;
	private int pauseCount;
	private int thresholdMs;
	
	public int seekCount;
	public long lastPosition;
	public long totalTime;
	public long maxPosition;
	public boolean finished;
	
	public PlayTimeTracker(int threshold){
		thresholdMs = threshold;
	}
	
	public void start(){
		startTime = SystemClock.elapsedRealtime();
	}
	
	public void stop(){
		if (startTime != 0){
			long time = SystemClock.elapsedRealtime() - startTime;
			if (time < thresholdMs){
				time = 0;
			}else{
				pauseCount ++;
			}
			accumulated += time;
			
			startTime = 0;
		}
	}
	
	public int getPauseCount() {
	    if (getPlayedTime() == 0) {
            return 0;
        }
	    
	    if (startTime > 0 && SystemClock.elapsedRealtime() - startTime > thresholdMs) {
            return pauseCount + 1;
        }
        return pauseCount;
    }
	
	/**
	 * Restarts a running segment from now and zeroes the totals, but keeps the public fields,
	 * which reset clears as well.
	 */
	public void resetCounters() {
	    if (startTime > 0) {
            startTime = SystemClock.elapsedRealtime();
        }
	    pauseCount = 0;
	    accumulated = 0;
	}
	
	public void reset(){
		startTime = 0;
		accumulated = 0;
		pauseCount = 0;
		
		seekCount = 0;
		lastPosition = 0;
		totalTime = 0;
		maxPosition = 0;
		finished = false;
	}
	
	public long getPlayedTime(){
		if (startTime == 0){
			return accumulated;
		}else{
			long time = SystemClock.elapsedRealtime() - startTime + accumulated;
			if (time < thresholdMs){
				return 0;
			}
			return time;
		}
	}
}
