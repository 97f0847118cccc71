/*
 * Runs a loop at a fixed interval that passes listener.update the seconds since the previous
 * frame. setRunning(false) stops it after the current iteration.
 */
package app.media;

import zaltara.mi.a.AnimatedActivity;

public class FrameThread extends Thread{
	private long intervalMs=16L;
	private long startTime=0L;
	private long elapsedMs=0L;
	private float elapsedSeconds;
	private AnimatedActivity listener=null;
	private volatile Boolean running=true;
	
	public FrameThread(AnimatedActivity listener, long intervalMs){
		this.listener=listener;
		// A negative interval keeps the 16 ms default.
		if(intervalMs>=0L)this.intervalMs=intervalMs;
	}
	
	public void setRunning(boolean value){
		synchronized(running){running=value;}
	}
	
	@Override
	public void run(){
		startTime=System.currentTimeMillis();
		while(running){
			try{
				if(listener!=null){
					elapsedSeconds=(System.currentTimeMillis()-startTime)/1000f;
					elapsedMs=System.currentTimeMillis();
					startTime=System.currentTimeMillis();
					listener.update(elapsedSeconds);
					elapsedMs=System.currentTimeMillis()-elapsedMs;
				}else{
					elapsedMs=0;
				}
				// Sleeps for the interval minus the time the update took, never below zero. With a
				// 16 ms interval, a 10 ms update sleeps 6 ms and a 20 ms update sleeps 0.
				Thread.sleep(Math.max(intervalMs-elapsedMs, 0L));
			}catch(Exception e){}
		}
	}	
}
