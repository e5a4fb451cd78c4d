package cip.push;

import cip.logger.LogLevel;
import cip.system.ModuleBase;
import cip.system.QueueRequest;
import cip.system.ServiceInterface;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;

import java.util.Vector;

/** This is the main module class for Push. It keeps track of pending requests, times them
 * out when their timer fires and passes submitted requests on to the handling thread.
 */
public class PushService extends ModuleBase implements PushInterface, TimerListener {
	
	private PushInterface pushInterface;
	private final PushThread pushThread = new PushThread();
	
    /**
     * Shared by all instances and read from both the push thread and the timer callback.
     */
    protected static Vector pendingRequests = new Vector();
    
    private static QueueRequest timerManager;
    
    /**
     * Each pending request has ten seconds to collect all of its results before timerFired times
     * it out.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final String TAG = "PushService";
    
    /** Invoked when a request's timer fires. Times the request out if it is still pending.
     * @param timer timer that fired
     */
    public void timerFired(Timer timer) {
    	// The attachment is the PendingRequest passed to the Timer constructor in addPending.
    	PendingRequest pending = (PendingRequest)timer.getAttachment();
    	// A request that finished before its timer fired was already removed by removePending, so
    	// only requests that are still open get timed out.
    	if (pendingRequests.contains(pending)) {
    		pending.timeOut();
    	}
    	
    }

    public void timerCanceled(Timer timer) {
    }
    
    /** Removes a pending request from the group of requests that still need to be addressed.
     * @param request that has been resolved.
     */
    protected static void removePending( PendingRequest request )
    {
        pendingRequests.removeElement( request );
        
        if (PushLog.isEnabled(LogLevel.DEBUG))
        {
            PushLog.log.debug(TAG, "?", "Pending Elements: " + pendingRequests.size());
        }
    }
    
    /** Adds a pending request to the group of pending requests anytime a new request is 
     * placed on the handling thread.</p>
     * Turns on a timer for the just added request. When the timer is fired the 
     * timerFired() function will be called.
     * @param request to be added.
     */
    protected static void addPending( PendingRequest request )
    {
        pendingRequests.addElement( request );
        // The timer is not stored, so it is never canceled here. A finished request is skipped in
        // timerFired instead. timerManager must already be set by onPreload.
        new Timer( timerManager, TIMEOUT_MS, 1,
                request, "PushService.addRequestPending");
        
        if (PushLog.isEnabled(LogLevel.DEBUG))
        {
            PushLog.log.debug(TAG, "?", "Number of pending URI's: " +
            		pendingRequests.size());
        }        
    }
    
    /** Adds the receiving URI's results to its corresponding pending requests results.
     * @param request that this URI is associated with.
     * @param uri string of the request xml.
     * @param responseCode the result's code, 0 for success.
     * @param data from the request that is being added.
     */
    public void onItemResult( PendingRequest request, String uri, int responseCode, String data ) 
    {
        // Matches by equals and stops at the first match.
        synchronized( pendingRequests ) {
            for( int i = 0; i < pendingRequests.size(); i++ ) {
                PendingRequest p = (PendingRequest)pendingRequests.elementAt( i );
               
                if( p.equals( request ) ) {
                    p.addItemResult(uri, data, responseCode);
                    break;
                }
            }
        }
    }
    
    public void submit( PushRequest request ) 
    {
        pushThread.enqueue( request );            
    }
    
    protected void onUnload() 
    {
    	super.onUnload();
    	
        // Unregisters the same class object that onPreload registered.
        SystemManager.unregister( pushInterfaceClass == null ? (pushInterfaceClass = loadClass("cip.push.g")) : pushInterfaceClass );
        
        // Open requests are dropped without a timeout result or a callback.
        pendingRequests.removeAllElements();
        
        pushThread.shutDown();
        
        UriRegistry.reset();
        HandlerRegistry.reset();
        
        PushLog.serviceRegistry.unregister( PushLog.SERVICE_KEY );

    }

    protected boolean onPreload() 
    {
    	
    	boolean ok = super.onPreload();
            
        if( ok ) {
            PushLog.serviceRegistry.register( PushLog.SERVICE_KEY, PushLog.SERVICE_FACTORY );            
            
            // Callers reach the service through this proxy, which getInterface returns, and not
            // through this object.
            pushInterface = (PushInterface) super.getQueueManager().registerInterface( new PushInterfaceProxy( this ), PushInterface.INTERFACE_ID );
            SystemManager.register( pushInterfaceClass == null ? (pushInterfaceClass = loadClass("cip.push.g")) : pushInterfaceClass, this );
            // Static, so each preload replaces the timer queue used by addPending.
            timerManager = new QueueRequest(super.getQueueManager());
        }
        return ok;
    }
    
    public ServiceInterface getInterface( Class interfaceId )
    {
    	ServiceInterface api = null;
    	
    	if (interfaceId.equals( pushInterfaceClass == null ? (pushInterfaceClass = loadClass("cip.push.g")) : pushInterfaceClass )) {
    		api = pushInterface;
    	} else {
    		api = super.getInterface( interfaceId );
    	}
    	
    	return api;
    }

	/**
	 * Turns the checked ClassNotFoundException into an error, so the inline class lookups need no
	 * try block.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
	/**
	 * Filled on first use by the conditional lookups and reused after that.
	 */
	static Class pushInterfaceClass;
}
