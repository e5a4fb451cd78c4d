package app;

import cip.app.Application;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

abstract class TimedTestApplication
	extends Application
	implements TimerListener
{
	static int index = 0;

	static long[] delays = new long[] {
		3000, 5000, 7000, 11000, 13000, 17000, 19000, 23000};

	SystemTimer timer;

	protected boolean startTimer()
	{
		long delay;
		synchronized (delays)
		{
			// Instances share the delay table and index under one lock. Each start takes the next
			// delay, and a ninth start wraps back to the first delay.
			delay = delays[index];
			index = (index + 1) % delays.length;
		}
		timer =
			new SystemTimer(
				(TimerListenerProxy) getQueueManager().createProxy(
					new TimerListenerSink(this),
					TimerListener.NO_OP_TYPE),
				delay,
				"TestApp");
		return true;
	}

	protected void releaseResources()
	{
		timer.cancel();
		super.releaseResources();
	}

	// ---------- Timer listener ----------
	public void timerFired(SystemTimer timer)
	{
		raise();
	}

	public void timerCanceled(SystemTimer timer)
	{
	}

	protected Object getNothing()
	{
		return null;
	}

	public int getPriority()
	{
		return -1;
	}

}
