/*
 * Central registry of the Vieo layer. It holds LineHandlers by call index and CallHandlers by call
 * id, and it serves VieoService requests that arrive as messages. attach creates a message proxy
 * subscribed to the Vieo manager and a call state proxy registered with the call agent service.
 * start and stop switch the enabled flag that CallHandler checks and enable or disable the
 * overview. Requests about a call or line look it up first and do nothing when it is unknown.
 */
package cip.vieo;

import cip.callagent.CallAgentStatusProxy;
import cip.callagent.CallHandle;
import cip.callagent.CallState;
import cip.callagent.CallStateDispatcher;
import cip.callagent.CallStateListener;
import cip.callagent.CallStatus;
import cip.callagent.CtiResult;
import cip.callagent.CallAgentService2;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.system.Proxy;
import cip.system.QueueManager;
import cip.system.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  <b>ProxyManager</b> keeps the line and call handlers and serves the VieoService messages
 *  
 */
final class ProxyManager implements CallStateListener, VieoService {
    // OBJECT DATA
    private final VieoManager manager;

    private Proxy proxy;
    
    private Proxy subscription;

    private CallAgentService2 callAgent;

    private QueueManager scheduler;

    private final OverviewHandler overview;

    private final Hashtable lines = new Hashtable();

    private final Hashtable calls = new Hashtable();
    
    /**
     * CallHandler.onCallLine reads this to drop updates. It is set true only after the overview is
     * enabled and set false before the overview is disabled.
     */
    protected boolean enabled = false;
    
    private IPropertyListener propertyListener = new ProxyPropertyListener(this);
    
    // CONSTRUCTORS
    public ProxyManager(OverviewHandler overview, VieoManager manager, 
    			QueueManager scheduler) {
        this.overview = overview;
        this.manager = manager;
        this.scheduler = scheduler;
        
        if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
            LogHelper.log.info(this.getClass().getName(), 
                    "?", 
                    "Vieo Proxy created");
        }
    }
    
    // VieoService
    public void start() {
		overview.enable();
		enabled = true;
    }
    
    public void stop() {
		enabled = false;
		overview.disable();
    }
    
    /**
     * Dials only for a line index present in the table; callAgent is set in attach, so this needs
     * attach to have run.
     */
    public void selectLine(int id, String number) {
        if (findLine(new Integer(id)) != null) {
            callAgent.dialAtIndex(id, number);
        }
    }
    
    // CallStateListener
    public void onCallStateChanged(CtiResult result, CallStatus status, CallState state,
                    String param)
    {
		if (result == CtiResult.OK)
		{
		}
		else if (result == CtiResult.BUSY || result == CtiResult.BUSY_RESPONSE)
		{
		}

    }

    /**
     * A call added through the service makes the tracked call's handler send CallFeature.END.
     */
    public void callAdded(CallHandle call) {
        CallHandler inst = findCall(call);
        if (inst!=null) {
        	inst.onStop();
        }
    }
    
    /**
     * A call removed through the service makes the tracked call's handler send CallFeature.ANSWER.
     */
    public void callRemoved(CallHandle call) {
        CallHandler inst = findCall(call);
        if (inst!=null) {
			inst.onStart();
        	return;
        }
    }
    
    // Operations
    protected void attach() {
    	// Messages from the Vieo manager are queued on this proxy, and MessageDispatcher replays
    	// them as start, stop, selectLine, callAdded and callRemoved on this object.
    	proxy = scheduler.createProxy(new MessageDispatcher(this), 
    			VieoService.FAMILY);
    	manager.subscribeVieoListener((VieoService)proxy);
        subscription = scheduler.createProxy(new CallStateDispatcher(this),
                        CallStateListener.family);
        callAgent = (CallAgentService2) SystemManager
			.getService(CallAgentService2.class).getInterface(
							CallAgentService2.class);
        callAgent.addListener((CallAgentStatusProxy)subscription);
    }

    /**
     * This stops the service if still started, which detaches all handlers, then drops references
     * and releases both proxies.
     */
    protected void detach()
    {
		// stop goes through overview.disable, which detaches all handlers, so the clears that
		// follow only drop references.
		if (enabled) {
			stop();
		}
		calls.clear();
		lines.clear();
    	manager.unsubscribeVieoListener((VieoService)proxy);
		scheduler.release(proxy);
		callAgent.removeListener((CallAgentStatusProxy)subscription);
        scheduler.release(subscription);
    }

    /**
     * Every line is detached first, which also detaches the calls in that line's own table; then
     * every call registered here is detached, and both tables are emptied.
     */
    protected void disable() {
        Enumeration enumeration = lines.elements();
        while (enumeration.hasMoreElements()) {
            LineHandler inst = (LineHandler) enumeration.nextElement();
            if (inst!=null) {
                inst.detach();
            }
        }

        Enumeration enumeration1 = calls.elements();
        while (enumeration1.hasMoreElements()) {
            CallHandler call = (CallHandler) enumeration1.nextElement();
            if (call!=null) {
                call.detach();
            }
        }
        lines.clear();
        calls.clear();
    }

    /**
     * The line is attached before it can be found in the table.
     */
    protected void addLine(Integer key, LineHandler line) {
        line.attach();
        lines.put(key, line);
    }

    public void removeLine(Integer connIndex) {
        LineHandler line = findLine(connIndex);
        if (line!=null) {
            lines.remove(connIndex);
            line.detach();
        }
    }

    LineHandler findLine(Integer key) {
        if (lines.containsKey(key)) {
            return (LineHandler) lines.get(key);
        }
        else {
            return null;
        }
    }

    /**
     * The call is stored under its integer id, not under the handle, so findCall and removeCall
     * must use the same getId value.
     */
    protected void addCall(CallHandle key, CallHandler call) {
        calls.put(new Integer(key.getId()), call);
    }

    public void removeCall(CallHandle call) {
        CallHandler inst = findCall(call);

    	if (inst != null) {
			calls.remove(new Integer(call.getId()));
    	}
    }

    /**
     * Returns null when no handler is stored for the call's id.
     */
    private CallHandler findCall(CallHandle call) {
        if (calls.containsKey(new Integer(call.getId()))) {
            return (CallHandler) calls.get(new Integer(call.getId()));
        }
        else {
            return null;
        }
    }
}
