package cip.system;

/**
 * The 002 name of SystemTimer.
 */
public class Timer extends SystemTimer
{
	/** A timer that is never scheduled, for "no timer". */
	public static final Timer NONE = new Timer(null, "NONE"), NULL_TIMER = NONE;

	public Timer(TimerListenerProxy listener, long interval, String description)
	{
		super(listener, interval, description);
	}

	public Timer(TimerListenerProxy listener, long interval, int repeatCount, String description)
	{
		super(listener, interval, repeatCount, description);
	}

	public Timer(TimerListenerProxy listener, long interval, Object attachment, String description)
	{
		super(listener, interval, attachment, description);
	}

	public Timer(TimerListenerProxy listener, String description)
	{
		super(listener, description);
	}

	public Timer(TimerListenerProxy listener, long interval, int repeatCount, Object attachment, String description)
	{
		super(listener, interval, repeatCount, attachment, description);
	}

	// The calls under the names that callers use.
	public boolean isActive()
	{
		return isRunning();
	}

	public void schedule(long interval, int repeatCount)
	{
		startRepeating(interval, repeatCount);
	}

	public void restart(long interval)
	{
		start(interval);
	}

	public void restart(long interval, int repeatCount)
	{
		startRepeating(interval, repeatCount);
	}

	/** Starts the timer again with the interval (as restart). */
	public void reset(long interval)
	{
		start(interval);
	}

	/** As cancel. */
	public void stop()
	{
		cancel();
	}
}
