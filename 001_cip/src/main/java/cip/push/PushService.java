package cip.push;

import cip.logger.LogLevel;
import cip.system.Listener;
import cip.system.ModuleBase;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;

import java.util.Vector;

/**
 * Module that owns the pending-request list and its timeouts, and registers itself as the
 * PushRequestHandler service while loaded.
 */
public class PushService extends ModuleBase implements PushRequestHandler, TimerListener {
	
	/**
	 * This is PushService. 
	 * Main class that handles the pending requests.
	 */
	private PushRequestHandler handler;
	private final PushThread dispatcher = new PushThread();
	/**
	 * Static, so every instance shares one list; a request counts as pending only while it is in
	 * here.
	 */
	protected static Vector pendingRequests = new Vector();
	/**
	 * Only set in onPreload, so addPending relies on the module having been preloaded first.
	 */
	private static TimerListenerProxy timerManager;
	private static final int timeoutMillis = 10000;
	private static final String serviceName = "PushService";
    static Class pushRequestHandlerClass;
	
	/**
	 * This timer is triggered if a URI times out
	 * @param ht the timer carrying the pending request
	 */
	public void timerFired(SystemTimer ht) {
		// Each request's timer fires even if it already completed; the contains check keeps a
		// finished request from being timed out again.
		PendingRequest request = (PendingRequest)ht.getAttachment();
        if (pendingRequests.contains(request)) {
			request.timeOut();
        }
	}

	/**
	 * Nothing to undo when a timer is cancelled.
	 */
	public void timerCanceled(SystemTimer ht) {
	}

	/**
	 * Removes a request from pending
	 * @param reqest the pending request
	 */
	protected static void removePending(PendingRequest reqest) {
        pendingRequests.removeElement(reqest);
		if(PushLogging.isLoggable(LogLevel.INFO_LEVEL))
			PushLogging.eventService.info("PushService", "?", "Pending Elements: " + pendingRequests.size());
	}
	
	/**
	 * Adds a pending request and starts its timeout timer
	 * @param reqest the pending request to be added
	 */
	protected static void addPending(PendingRequest reqest) {
		pendingRequests.addElement(reqest);
		// Every pending request gets its own timer; with timeoutMillis 10000 it fires after ten
		// seconds.
		new SystemTimer(timerManager, timeoutMillis, 1, reqest, "PushService.addRequestPending");
		if(PushLogging.isLoggable(LogLevel.INFO_LEVEL))
			PushLogging.eventService.info("PushService", "?", "Number of pending URI's: " + pendingRequests.size());
	}
	
	/**
	 * Adds a result entry to the matching pending request.
	 * @param request the pending request
	 * @param entryId id of the entry
	 * @param entryCode the entry's code, 0 for success
	 * @param entry the entry
	 */
	public void updateResult(PendingRequest request, String entryId, int entryCode, String entry) {
		// Only requests still pending are updated, so a result arriving after completion or
		// timeout is dropped.
		synchronized(pendingRequests) {
			for(int i=0; i < pendingRequests.size(); i++) {
				PendingRequest p = (PendingRequest)pendingRequests.elementAt(i);
				if(p.equals(request)) {
					p.addEntry(entryId, entry, entryCode);
					break;
				}
			}
		}
	}

	/** 
	 * Submits a message to the Dispatch thread
	 */
	public void submit(PushMessage message) {
		dispatcher.enqueue(message);
	}

	/**
	 * Unregisters the service, drops the pending requests, stops the
	 * dispatcher and clears the UriRegistry and XmlRegistry.
	 */
	protected void onUnload() {
		// Undoes the registrations from onPreload. Clearing the registries resets their default
		// response handlers.
		super.onUnload();
		SystemManager.unregisterService((pushRequestHandlerClass != null ? pushRequestHandlerClass : (pushRequestHandlerClass = loadClass("cip.push.PushRequestHandler"))));
		//clean the vector
		pendingRequests.removeAllElements(); 
		dispatcher.shutDown();
		UriRegistry.clear();
		XmlRegistry.clear();
		PushLogging.loggerService.unregister(PushLogging.debugRecord);
	}
	
	/**
	 * Attaches itself to the QueueManager and registers itself
	 * as the PushRequestHandler service.
	 */
	protected boolean onPreload() {
		// Nothing is registered unless the base module preloaded.
		boolean flag = super.onPreload();
		if(flag)
        {
		    PushLogging.loggerService.register(PushLogging.debugRecord, PushLogging.defaultHandler);
			// getInterface hands out this queue-attached handler rather than this, so callers
			// reach the service through the queue manager.
			handler = (PushRequestHandler)getQueueManager().attach(new PushRequestSink(this), PushRequestHandler.factory);
			SystemManager.registerService((pushRequestHandlerClass != null ? pushRequestHandlerClass : (pushRequestHandlerClass = loadClass("cip.push.PushRequestHandler"))), this);
			timerManager = new TimerListenerProxy(super.getQueueManager());
		}
		return flag;
	}

    /**
     * Answers with the queue-attached handler for the class loaded from "cip.push.PushRequestHandler"; any other
     * class goes to the base module.
     */
    public Listener getInterface(Class i)
    {
        Listener l = null;
        if(i.equals((pushRequestHandlerClass != null ? pushRequestHandlerClass : (pushRequestHandlerClass = loadClass("cip.push.PushRequestHandler")))))
            l = handler;
        else
            l = super.getInterface(i);
        return l;
    }

    /**
     * Wraps ClassNotFoundException in an unchecked error so lazy lookups can sit inside
     * expressions; callers cache the result in a static field.
     */
    static Class loadClass(String s)
    {
        Class c;
        try
        {
            c = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return c;
    }
}
