package cip.system;

/**
 * <code>SystemTimer</code> is used to start a timer in a thread. 
 * 
 *
 */
public class SystemTimer
{
	public static final int	REPEAT_INDEFINITELY = 0;
	public static final long MAX_INTERVAL = 1471228928L;
	/**
	 * Built with the two-argument constructor, so it is not scheduled on creation.
	 */
	public static final SystemTimer NULL_TIMER = new SystemTimer(null, "NULL_TIMER");
	private long fireTime;
	private long interval;
	private int repeatCount;
	private int timesFired = 0;
	private boolean running;
	private Object attachment = null;
	private TimerListenerProxy listener;
    /**
     * Resolved for each timer at creation, including NULL_TIMER during class initialization. The
     * system manager must supply a timer manager by then.
     */
    private final TimerManager timerManager = SystemManager.getTimerManager();
    public String description;
    private boolean cancelCallbackEnabled = true;

    /**
     * Schedules a timer that repeats until it is canceled.
     * 
     * @param listener
     *            The listener to be notified if the timer expires or is canceled
     * @param interval
     *            The timer interval (in milliseconds)
     * @param description
     *            A description of the timer
     */
	public SystemTimer(TimerListenerProxy listener, long interval, String description)
	{
		this(listener, interval, null, description);
	}

	/**
	 * Schedules a timer that expires once for every repeat cycle
	 * 
	 * @param listener
	 *            The listener to be notified if the timer expires or is canceled
	 * @param interval
	 *            The timer interval (in milliseconds)
	 * @param repeatCount
	 *            The number of repeat cycles
	 * @param description
	 *            A description of the timer
	 */
	public SystemTimer(TimerListenerProxy listener, long interval, int repeatCount, String description)
	{
		this(listener, interval, repeatCount, null, description);
	}

    /**
     * Schedules a timer that repeats until it is canceled. The caller can associate an attachment object with the timer.
     *
     * @param listener
     *            The listener to be notified if the timer expires or is canceled
     * @param interval
     *            The timer interval (in milliseconds)
     * @param attachment
     *            An object to associate with this timer
     * @param description
     *            A description of the timer
     */
	public SystemTimer(TimerListenerProxy listener, long interval, Object attachment, String description)
	{
		this(listener, interval, REPEAT_INDEFINITELY, attachment, description);
	}

	/**
	 * Constructor
	 * 
	 * @param listener
	 *            the TimerListener
	 * @param description
	 *            A description of the timer
     */
	public SystemTimer(TimerListenerProxy listener, String description)
	{
		// Neither validates nor schedules. Interval and repeat count stay 0, so a later
		// start(interval) repeats indefinitely.
		this.listener = listener;
		this.description = description;
	}

	/**
	 * Schedules a timer that expires once for every repeat cycle. The caller can associate an
	 * attachment object with the timer.
	 * 
	 * @param listener
	 *            The listener to be notified if the timer expires or is canceled
	 * @param interval
	 *            The timer interval (in milliseconds)
	 * @param repeatCount
	 *            The number of repeat cycles
	 * @param attachment
	 *            An object to associate with this timer
	 * @param description
	 *            A description of the timer
	 */
	public SystemTimer(TimerListenerProxy listener, long interval, int repeatCount, Object attachment, String description)
	{
		this(listener, description);
		// Validated before anything is stored or scheduled, so a bad argument leaves no running
		// timer.
		validate(interval, repeatCount);
		this.attachment = attachment;
		schedule(interval, repeatCount);
	}

	/**
	 * Starts the timer with the previously established repeat count.
	 * 
	 * @param interval
	 *            The timer interval (in milliseconds)
	 */
	public void start(long interval)
	{
		// Reuses the last repeat count. For a timer never scheduled that is 0, meaning repeat
		// indefinitely.
		startRepeating(interval, this.repeatCount);
	}

	public void start(long interval, int repeatCount)
	{
		// The same as startRepeating, under the name that callers use.
		startRepeating(interval, repeatCount);
	}

	/**
	 * Starts the timer with a user specified repeat count. A repeat count of 0
	 * indicates that the timer will be repetitive.
	 * <p>
	 * If the timer is already started/active, it is re-started to expire
	 * <code>interval</code> milliseconds from the time of the call to
	 * <code>startRepeating</code>. The number of times already fired is not reset.
	 * 
	 * @param interval
	 *            number of milliseconds until the timer expires
	 * @param repeatCount
	 *            number of times a repeating timer should expire before
	 *            stopping
	 */
	public void startRepeating(long interval, int repeatCount)
	{
		validate(interval, repeatCount);
		synchronized (this)
		{
			// A running timer is removed from the timer manager before being scheduled again.
			if (this.running)
			{
				deactivate();
			}
			schedule(interval, repeatCount);
		}
	}

	/**
	 * Public function for cancelling the timer
	 */
	public void cancel()
	{
		boolean callListener = false;
		synchronized (this)
		{
			if (this.running)
			{
				callListener = true;
				deactivate();
			}
		}

		// The listener is called outside the lock, and only if the timer was running. Cancelling
		// an idle timer stays silent.
		if (cancelCallbackEnabled && callListener && listener != null)
		{
			listener.timerCanceled(this);
		}
	}
	
	/**
	 * Disables the notification callback upon cancellation.
	 */
    public void suppressCancelCallback() {
        this.cancelCallbackEnabled = false;        
    }
    
	/**
	 * Returns whether the timer is running
	 * 
	 * @return whether the timer is running
	 */
	public boolean isRunning()
	{
		return this.running;
	}

	/**
	 * Retrieves this timer's attachment object.
	 * 
	 * @return This timer's attachment object
	 */
	public Object getAttachment()
	{
		return this.attachment;
	}

	/**
	 * private function to validate the interval and repeatCount
	 * 
	 * @param interval
	 *            where the timer expiration value
	 * @param repeatCount
	 *            where the number of repeat cycles
	 */
	private void validate(long interval, int repeatCount)
	{
		final int MAX_REPEAT_COUNT = 999999;
		// The interval must be 1 to MAX_INTERVAL ms. The repeat count must be 0 to 999999, where 0
		// means repeat indefinitely.
		if (interval <= 0 || interval > MAX_INTERVAL)
		{
			throw new IllegalArgumentException("Timer Interval(" + interval + ") must be between 1 and " + MAX_INTERVAL);
		}
		if (repeatCount < 0 || repeatCount > MAX_REPEAT_COUNT)
		{
			throw new IllegalArgumentException("Repeat Count(" + repeatCount + ") must be between 0 and " + MAX_REPEAT_COUNT);
		}
	}

	/**
	 * Internal system method to retrieve the remaining time on the timer.
	 * 
	 * @return The number of milliseconds to go until the timer expires
	 */
    long getRemainingTime() { return this.fireTime - this.timerManager.currentTime(); }

	/**
	 * Return the fire time of the event.
	 * 
	 * @return the fire time
	 */
    long getFireTime() { return this.fireTime; }

	/**
	 * notify the timer listener that the requested time is expired
	 */
    void fire()
	{
		boolean callListener = false;
		synchronized (this)
        {
			// A timer cancelled before this point finds running false and does nothing.
			if (this.running)
			{
				this.running = false;
				callListener = true;
				++this.timesFired;
				// Example: repeat count 3 fires three times and then stops. Repeat count 0 never
				// stops. timesFired is not reset by a restart.
				if ((this.timesFired >= this.repeatCount) && (this.repeatCount != REPEAT_INDEFINITELY))
				{
					; // repeat count reached
				}
				else
				{
					// The next expiry counts from the previous fire time, not from now, so a late
					// callback does not shift later expiries.
					this.fireTime += this.interval;
					activate();
				}
			}
        }

		if (callListener && this.listener != null)
		{
			// Called outside the lock, after the next expiry is scheduled, so the listener may
			// restart or cancel the timer.
			this.listener.timerFired(this);
        }
    }

    /**
     * Starts the timer with a user specified repeat count.
     * 
     * @param interval
     *            The timer interval (in milliseconds)
     * @param repeatCount
     *            The number of repeat cycles
     */
	
	private void schedule(long interval, int repeatCount)
    {
    	this.repeatCount = repeatCount;
        this.interval = interval;
        // The fire time is absolute, in the timer manager's clock. getRemainingTime subtracts the
        // same clock.
        this.fireTime = this.timerManager.currentTime() + interval;
        activate();
    }

    private void deactivate() {
        this.running = false;
        this.timerManager.cancel( this);
    }

    private void activate() {
        // running is set before scheduling, and fire() acts only on a running timer.
        this.running = true;
        this.timerManager.schedule( this);
    }
    
    public String toString() {
        StringBuffer strBuff = new StringBuffer(this.description);
        strBuff.append(" interval = ");
        strBuff.append(this.interval);
        strBuff.append(" repeatCount = ");
        strBuff.append(this.repeatCount);
        strBuff.append(" fireTime = ");
        strBuff.append(this.fireTime);
        strBuff.append(" isRunning = ");
        strBuff.append(this.running);
        strBuff.append(" timesFired = ");
        strBuff.append(this.timesFired);
        return strBuff.toString();
    }
}
