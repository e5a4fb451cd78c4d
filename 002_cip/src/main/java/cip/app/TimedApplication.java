package cip.app;

import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * An abstract base class that provides a load method for applications
 * that need to update a particular aspect of the display periodically.
 *
 * <p>This class is intended for subclassing by test applications that
 * need to cause label changes on a periodic basis.</p>
 */
abstract class TimedApplication extends Application implements TimerListener 
{
    /**
     * The global iteration of interval index we use to ensure that returned
     * intervals are getting progressively longer for each time we have to
     * use them.
     */
    static int          nextIntervalIndex = 0;
    
    /**
     * The intervals handed out in turn to each loaded application.
     */
    static long[]       INTERVALS = { 3000, 5000, 7000, 11000, 13000,
                                        17000, 19000, 23000 };

    /**
     * The timer we use to manage our internal display updates.
     */
    SystemTimer         timer;

    protected boolean shouldLoad()
    {
        long                timeout;
        
        // The lock guards the shared counter across all instances. Loads get 3000, 5000, 7000 ms
        // and so on, in load order. A ninth load starts again at the beginning of the
        // eight-entry table.
        synchronized (INTERVALS) {
            timeout = INTERVALS[nextIntervalIndex];
            nextIntervalIndex = (nextIntervalIndex + 1) % INTERVALS.length;
        }
        // Timer callbacks go to a proxy made by the queue manager for this listener, not to this
        // object directly.
        timer = new SystemTimer((TimerListenerProxy)getQueueManager().createProxy(new TimerListenerSink(this),
						TimerListener.MESSAGE_KEY),
                          timeout, "TestApp");
        return true;
    }

    protected void releaseResources()
    {        
        // The timer is only created in shouldLoad, so this requires a completed load.
        timer.cancel();
        super.releaseResources();
    }
    
    public void timerFired(SystemTimer timer)
    {
        // Each firing brings the application forward. Subclasses call this before changing their
        // features.
        raise();
    }
    
    public void timerCanceled(SystemTimer timer)
    {
    }
    
    /* (non-Javadoc)
     * @see cip.app.Application#createInternalState()
     */
    protected Object createInternalState()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see cip.app.Application#getDefaultFeatureCount()
     */
    public int getDefaultFeatureCount()
    {
        return -1;
    }
}
