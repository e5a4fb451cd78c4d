/*
 * Receives call agent unit events and builds the line layer. Each reported connection gets a
 * LineHandler, which the ProxyManager attaches and stores under the connection's call index, and a
 * removed line is detached from there. attach creates the dispatcher proxy and attaches the
 * ProxyManager. enable and disable then add or remove that proxy as a handler on the call agent;
 * disable first detaches all lines and calls.
 */
package cip.vieo;

import cip.app.Feature;
import app.FeatureListener;
import cip.callagent.CallAgentUnitDispatcher;
import cip.callagent.CallAgentObserver2;
import cip.callagent.CallAgentProxy;
import cip.callagent.CallAgentUnit;
import cip.callagent.CallFeature2;
import cip.callagent.DialedNumberLine;
import cip.callagent.CallAgentListener2;
import cip.logger.LogLevel;
import cip.system.Proxy;
import cip.system.QueueManager;

/**
 *  <b>OverviewHandler</b> creates a line handler for each connection of the call agent
 *  
 */
final class OverviewHandler implements FeatureListener, CallAgentUnit 
{
	// OBJECT DATA
    private QueueManager scheduler;
	private Proxy subscription;
	private final CallAgentListener2 callAgent;
	private final VieoManager manager;
	private final ProxyManager proxyManager;
	private boolean enabled = false;
	
    // CONSTRUCTORS
	public OverviewHandler(CallAgentListener2 callAgent, QueueManager scheduler, 
				VieoManager manager) {
		
		this.callAgent = callAgent;
		this.scheduler = scheduler;
		this.manager = manager;
		
		// The ProxyManager is created here, but it does not subscribe to anything until attach.
		proxyManager = new ProxyManager(this, manager, scheduler);
		
	    if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
	        LogHelper.log.info(getClass().getName(), 
	                "?", 
	                "Vieo Overview created");
	    }
	}

	public void open() {
	}

	public void close()	{
	}

	/**
	 * The line id and name both come from connectionStatus. addLine attaches the handler before
	 * storing it under the call index, and any existing entry for that index is overwritten.
	 */
	public void addConnection( int connectionId, CallFeature2 connectionStatus, 
			Feature connectionProps, CallAgentObserver2 line) {
	    LineHandler handler = new LineHandler( line, scheduler, manager,
				proxyManager,
				connectionStatus.getCallIndex(), connectionStatus.getDisplayName());
		proxyManager.addLine(new Integer(connectionStatus.getCallIndex()), handler);
		}

    public void addLine(CallFeature2 line)
    {
    }



    /**
     * Uses the call index as the key, the same key addConnection used; an unknown index does
     * nothing.
     */
    public void removeLine(CallFeature2 line)
    {
    	proxyManager.removeLine(new Integer(line.getCallIndex()));
    }

	public void insertEndpoint(int beforeIndex, DialedNumberLine status)
	{
	}

	public void addEndpoint(DialedNumberLine csbp)
	{
	}

	public void removeEndpoint(DialedNumberLine csbp)
	{
	}

	public void insertCall(int beforeIndex, Feature call)
	{
	}

	public void addCallItem(Feature callProps)
	{
	}

	public void removeCallItem(Feature callProps)
	{
	}

	public void featureChanged(Feature props, int feature)
	{
	}

	public void setEnabled(boolean enabled)
	{
	}

	public void resetEnabled(boolean enabled)
	{
		this.enabled = false;
	}

	

	public void addCalls(Feature[] calls)
	{
	}

	public void dial(String dnis)
	{
	}

	public void dialWithType(String dnis, int portId, int callType)
	{
	}

	public void dialPort(String dnis, int portId)
	{
	}

	public void dialWithSecurity(String dnis, int portId, int callType, int callSecurityType)
	{
	}

	public void setMode(int mode)
	{
	}

	/**
	 * enable casts and registers this subscription, so attach must run before it.
	 */
	protected void attach()
    {
		subscription = scheduler.createProxy(new CallAgentUnitDispatcher(this), 
				CallAgentUnit.messageFamily);
		proxyManager.attach();
    }
	
    /**
     * ProxyManager.detach calls stop when the service is enabled, which disables this handler and
     * detaches all lines and calls before its proxies are released. The unit subscription is
     * released last.
     */
    protected void detach() {
    	resetEnabled(false);
    	proxyManager.detach();
	    scheduler.release(subscription);
	    
	    if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
	        LogHelper.log.info(this.getClass().getName(), 
	                "?", 
	                "Vieo Overview disposed");
	    }
	}
    
    /**
     * Registers the dispatcher proxy made in attach as a handler, so call agent unit events start
     * arriving; ProxyManager.start calls this.
     */
    protected void enable() {
        if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
            LogHelper.log.info(this.getClass().getName(), 
                    "?", 
                    "XXXX callAgentCmdSink.subscribe((ICallAgentListener.Proxy)callAgentEventProxy)");
        }
    	callAgent.addHandler((CallAgentProxy)subscription);
        if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
            LogHelper.log.info(this.getClass().getName(), 
                    "?", 
                    "Vieo enabled");
        }
    }
    
    /**
     * Every line and call handler is detached before the handler is removed from the call agent.
     */
    protected void disable() {
        if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
            LogHelper.log.info(this.getClass().getName(), 
                    "?", 
                    "XXXX callAgentCmdSink.unsubscribe((ICallAgentListener.Proxy)callAgentEventProxy)");
        }
    	proxyManager.disable();
		callAgent.removeHandler((CallAgentProxy)subscription);
        if (LogHelper.isEnabled(LogLevel.INFO_LEVEL)) {
            LogHelper.log.info(this.getClass().getName(), 
                    "?", 
                    "Vieo disabled");
        }
    }
    
}
