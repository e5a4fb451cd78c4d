/*
 * Tracks the calls on one line. attach registers a dispatcher proxy with the line and a listener
 * on the line's property, after which call events arrive on this object. A call update creates,
 * attaches and stores a CallHandler keyed by the call, detaching any earlier handler for that key.
 * An answered event removes and detaches the handler, an ended event also registers it with the
 * shared ProxyManager, and a held event removes it from there. detach undoes attach and detaches
 * every handler still held here.
 */
package cip.vieo;

import cip.app.Feature;
import app.FeatureListener;
import cip.callagent.CallAgentListener;
import cip.callagent.CallAgentObserver2;
import cip.callagent.CallAgentProxy2;
import cip.callagent.CallEventListener2;
import cip.callagent.CallHandle;
import cip.callagent.CallKey;
import cip.callagent.CallEventListenerDispatcher;
import cip.callagent.IntegerArrayKey;
import cip.callagent.LineProperty;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.Proxy;
import cip.system.QueueManager;
import cip.system.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  <b>LineHandler</b> keeps the call handlers of one line
 *  
 */
final class LineHandler implements FeatureListener, CallEventListener2
{

    // OBJECT DATA
    private final CallAgentObserver2 line;

    private QueueManager scheduler;

    private Proxy lineSubscription;

    private VieoManager manager;

    private ProxyManager callManager;

    /**
     * Maps each call key to its CallHandler, with at most one handler per key; every stored
     * handler has been attached.
     */
    private final Hashtable calls = new Hashtable();

    protected int lineId;

    protected String lineName;

    /**
     * Registered on the line property in attach and removed again in detach.
     */
    private IPropertyListener propertyListener = 
            new LinePropertyListener(this);

    
    
    public LineHandler(CallAgentObserver2 line, QueueManager scheduler, VieoManager manager, 
    		ProxyManager callManager, int lineId, String lineName) {
        this.lineId = lineId;
        this.line = line;
        this.scheduler = scheduler;
        this.manager = manager;
        this.callManager = callManager;
        this.lineName = lineName;
    	System.out.println("Vieo Line created ");
    }


    public void featureChanged(Feature feature, int change)
    {
    }



    public void onFeatureChanged(IntegerArrayKey key, boolean zombie)
    {
    }



    public void featureChanged(Feature feature)
    {
    }



    /**
     * The new handler is attached before it is stored, so every handler in the table has
     * registered its proxy. The replaced handler is detached after the swap, so the key never maps
     * to a detached handler.
     */
    public void onCallUpdate(CallKey call, CallAgentListener callControl)
    {
    	CallKey callHandle = call;
        CallHandler inst = new CallHandler(call, callControl, 
                        scheduler, manager, callManager);
        inst.attach();
        CallHandler previous = (CallHandler) calls.put(callHandle, inst);
        if (previous != null) {
            previous.detach();
        }
    }



    /**
     * The entry is removed before the handler is detached; an unknown call is only logged at info
     * level.
     */
    public void onCallAnswered(CallKey call)
    {
    	CallKey callHandle = call;
    	CallHandler inst = findCall(callHandle);
	    if (inst!=null) {
	        calls.remove(callHandle);
	        inst.detach();
	    }
	    else {
	        if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
	            LogHelper.log.info(getClass().getName(), 
	                    "?", 
	                    "Vieo Line callDisposed call NOT FOUND!!!");
	        }
	    }
    }

    /**
     * Returns null when the key is absent.
     */
    private CallHandler findCall(CallHandle call)
    {
        if (calls.containsKey(call))
            return (CallHandler) calls.get(call);
        else
            return null;
    }



    /**
     * The handler is not removed from this table. It stays here and is also registered with the
     * ProxyManager under the call's id, so both can reach it. Nothing happens if the call is
     * unknown.
     */
    public void onCallEnded(CallKey call)
    {
    	CallKey callHandle = call;
    	CallHandler inst = findCall(callHandle);
    	if (inst!=null) {
			inst.setCall(call);
            callManager.addCall(callHandle, inst);
        }
    }



    public void onStatus(boolean status, int values, long flags)
    {
    }



    public void onStart()
    {
    }



    public void onStop()
    {
    }



    /**
     * Only the ProxyManager's entry is dropped; the handler kept in this line's table remains.
     */
    public void onCallHeld(CallKey callHandle)
    {
    	callManager.removeCall(callHandle);
    }

    
    
    /**
     * The listener is called once right after it is registered, so it sees the current property
     * value without waiting for a change. If the property lookup fails, the line still receives
     * call events and the failure is only logged at debug level.
     */
    protected void attach()
    {
        lineSubscription = scheduler.createProxy(new CallEventListenerDispatcher(this),
                        CallEventListener2.DISPATCHER);
        line.onOffer((CallAgentProxy2) lineSubscription);

        try
        {
            Property lineProps = SystemManager.getPropertyManager().getProperty(
                            LineProperty.lineKey(lineId));
            lineProps.addListener(propertyListener);
            propertyListener.propertyChanged(lineProps);
        }
        catch (PropertyException ex)
        {
            if (LogHelper.isEnabled(LogLevel.DEBUG_LEVEL))
                LogHelper.log.debug(this.getClass().getName(), 
                                        "?", 
                                        ex.getMessage());
        }
    }
    
    
    
    /**
     * The line subscription is removed and its proxy released first; then every stored handler is
     * detached and the table is emptied. A failure to remove the property listener is only logged.
     */
    protected void detach() {
		System.out.println("Vieo Line Dispose ");
		
		line.onRelease((CallAgentProxy2)lineSubscription);
    	scheduler.release(lineSubscription);
    	
	    Enumeration enumeration = calls.elements();
	    while (enumeration.hasMoreElements()) {
	    	
	        CallHandler call = (CallHandler) enumeration.nextElement();
	        call.detach();
	    }
	    
	    calls.clear();
        
	    try {
            SystemManager.getPropertyManager().removeListener(
            		propertyListener, LineProperty.lineKey(lineId));
       } catch (PropertyException ex) {
            if (LogHelper.isEnabled(LogLevel.DEBUG_LEVEL))
                LogHelper.log.debug(this.getClass().getName(), 
                			"?", 
                			ex.getMessage());
        }
        
    }
    
    
}
