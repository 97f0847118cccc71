package zaltara.laser.ui;

public class TimerThread extends Thread{
	private asokdfab activity=null;
	private long startTime=-1L;
	private Boolean running=true;
	
	public TimerThread(asokdfab activity, long startTime){
		this.activity=activity;
		this.startTime=startTime;
	}
	
	public void setRunning(boolean value){
		synchronized(running){running=value;}
	}
	
	@Override
	public void run(){
		// A negative startTime counts the first tick from now. The interval is read on each tick.
		long nextTick=(startTime<0L ? System.currentTimeMillis() : startTime)+activity.timerInterval;
		while(running){
			try{
				Thread.sleep(Math.max(nextTick-System.currentTimeMillis(), 0L));
				if(running)activity.onLayoutReady();
				nextTick+=activity.timerInterval;
			}catch(Exception e){}
		}
	}	
}
