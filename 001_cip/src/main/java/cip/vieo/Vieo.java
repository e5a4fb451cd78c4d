/*
 * Module entry point. On load it looks up the call agent and Vieo manager services, builds the
 * OverviewHandler on this module's queue manager and attaches it. On unload it detaches the
 * handler before the base class unloads, and its message queue runs at priority 7.
 */
package cip.vieo;

import cip.callagent.CallAgentListener2;
import cip.logger.LogLevel;
import cip.system.ModuleBase;
import cip.system.SystemManager;

/**
 *  <b>Vieo</b> module that connects the call agent to the Vieo manager
 *  
 */
public final class Vieo extends ModuleBase {
    // OBJECT DATA
    private OverviewHandler overview;
   
    protected boolean onLoad() {
		CallAgentListener2 callAgentCmd = (CallAgentListener2)SystemManager.getService(CallAgentListener2.class).getInterface(CallAgentListener2.class);
		VieoManager vm = (VieoManager)SystemManager.getService(VieoManager.class).getInterface(VieoManager.class);
		
		if (LogHelper.isEnabled(LogLevel.INFO_LEVEL))
			LogHelper.log.info(getClass().getName(), "?", "Vieo is loaded!!!!!");
	
		overview = new OverviewHandler(callAgentCmd, getQueueManager(), vm);
	    overview.attach();

		return true;
    }
    
	/**
     * Returns the priority of the module's message queue
     * 
     */
    protected int getQueuePriority () {
		return 7;
    }
    
    protected void onUnload () {
		// Detaching first releases the proxies and subscriptions created on this module's queue
		// manager before the base unload runs.
		overview.detach();
		super.onUnload ();
		
		if (LogHelper.isEnabled(LogLevel.INFO_LEVEL))
			LogHelper.log.info(getClass().getName(), "?", "Vieo is unloaded!!!!!");
    }
}
