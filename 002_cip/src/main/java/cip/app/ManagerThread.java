package cip.app;

import cip.system.ServiceThread;
import cip.util.BoundedBuffer;

/**
 * The <code>ManagerThread</code> class receives the requests of the
 * ApplicationManager. Requests are queued and executed one at a time
 * by the ManagerThread.
 */
class ManagerThread extends ServiceThread 
{
    /**
     * Queue where request are placed by clients and retrieved by the 
     * ManagerThread for processing.
     */
    private BoundedBuffer queue;

    /**
     * Holds the request object for the currently processing
     * service request.
     */
    private QueueEntry current;
    
    /**
     * Maximum number of slots in the request queue.
     */
    private final static int QUEUE_CAPACITY = 10;
    
    /**
     * Number of milliseconds the ManagerThread will
     * await its callback Condition before timing out.
     * e.g. 20 seconds
     */
    private final static int AWAIT_TIMEOUT_MS = 20000;
    private final ApplicationManager manager;

    /**
     * Class constructor.
     * @param manager manager containing this
     */
    private ManagerThread (ApplicationManager manager) {
        super (null, "ApplicationManagerThread");
        this.manager = manager;
        current = null;          
        // The queue holds up to QUEUE_CAPACITY (10) entries.
        queue = new BoundedBuffer("ApplicationManagerThread", QUEUE_CAPACITY, QUEUE_CAPACITY, this);
        setPriority(9);  
        // The thread is started last, after the queue and manager are set, so serviceLoop never
        // sees them unset.
        start();
    }
    
    /**
     * Loop obtaining data from the queue and executing the service request.
     */
    public void doRun() {      
        while (isRunning()) 
        {
            try {
                QueueEntry entry =(QueueEntry) queue.take();
                // current is set before processing, so currentOf reports the entry while it runs.
                setCurrent(entry);
                ApplicationManager.processEntry(manager, QueueEntry.firstOf(entry), QueueEntry.secondOf(entry), QueueEntry.typeOf(entry));
                // With a callback, the whole queue waits up to AWAIT_TIMEOUT_MS (20000 ms) before
                // the next entry is taken.
                if(QueueEntry.callbackOf(entry) != null) {                
                    QueueEntry.callbackOf(entry).awaitMillis(AWAIT_TIMEOUT_MS);                     
                }
                // current is cleared only after the wait. An InterruptedException skips this line
                // and leaves it set.
                setCurrent(null);
            } catch (InterruptedException e) {
                // The loop keeps running while isRunning holds, so an interrupt only ends the
                // current wait.
                AppLog.debugLogger.logError(getClass().getName(), "?", "Application Manager Thread is Interrupted");               
            } 
        }
    }
    
    protected void afterRun() {
        super.afterRun();
    }

    protected void cleanup() {
        // Closes the queue when the thread cleans up.
        queue.close();
    }
    
    /**
     * Returns the reference to the queue entry of the service
     * request currently being executed by the ManagerThread,
     * or null if no request is proccessing.
     */
    private QueueEntry getCurrent() {
        return current;
    }

    /**
     * Set the current queue entry.
     */
    private void setCurrent(QueueEntry entry) {
        current = entry;
    }
    
    /**
     * Puts a queue entry on the bounded buffer.
     * @param entry the entry to queue
     */
    private void enqueue (QueueEntry entry) {
        try {
            queue.put(entry);
        } catch (InterruptedException e) {
            // An interrupted put is logged, and the entry is not queued.
            AppLog.debugLogger.logError(getClass().getName(), "?", "Error while inserting a message into Application Manager thread queue");
        }
    }

    ManagerThread (ApplicationManager manager, Object access) {
        this(manager);
    }

    static QueueEntry currentOf(ManagerThread thread) {
        return thread.getCurrent();
    }

    static void enqueueEntry(ManagerThread thread, QueueEntry entry) {
        thread.enqueue(entry);
    }
}
