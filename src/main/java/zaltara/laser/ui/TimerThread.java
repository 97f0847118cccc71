package zaltara.laser.ui;

public class TimerThread extends Thread{
	private BaseActivity activity=null;
	private long startTime=-1L;
	private volatile Boolean running=true;
	private volatile boolean paused=false;
	
	public TimerThread(BaseActivity activity, long startTime){
		this.activity=activity;
		this.startTime=startTime;
	}
	
	public synchronized void setRunning(boolean value){
		running=value;
		notify();
	}
	
	// While paused the thread waits and calls nothing; after the pause the next tick counts from
	// then, so no missed ticks follow at once.
	public synchronized void setPaused(boolean value){
		paused=value;
		notify();
	}
	
	@Override
	public void run(){
		// A negative startTime counts the first tick from now. The interval is read on each tick.
		long nextTick=(startTime<0L ? System.currentTimeMillis() : startTime)+activity.timerInterval;
		while(running){
			try{
				synchronized(this){
					if(paused){
						while(paused && running)wait();
						nextTick=System.currentTimeMillis()+activity.timerInterval;
					}
				}
				Thread.sleep(Math.max(nextTick-System.currentTimeMillis(), 0L));
				if(running && !paused)activity.onTimerTick();
				nextTick+=activity.timerInterval;
			}catch(Exception e){}
		}
	}	
}
