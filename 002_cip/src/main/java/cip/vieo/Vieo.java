/*
 * Module that, on load, looks up the call agent and VieoManager interfaces through SystemManager.
 * It passes them, together with the module's queue manager, to a VieoWorker and starts it. On
 * unload it stops that worker before the base class unload runs.
 */
package cip.vieo;

import cip.callagent.cc;
import cip.logger.LogLevel;
import cip.system.ModuleBase;
import cip.system.SystemManager;

public final class Vieo extends ModuleBase  {
    private VieoWorker worker;
    static Class cipCallAgentClass;
    static Class vieoClass;

    protected boolean onLoad() {
        // The Class object is cached in a static field, so later loads reuse it instead of calling
        // Class.forName again.
        cc callAgent = (cc)SystemManager.getModule(cipCallAgentClass == null ? (cipCallAgentClass = classForName("cip.callagent.cc")) : cipCallAgentClass).getInterface(cipCallAgentClass == null ? (cipCallAgentClass = classForName("cip.callagent.cc")) : cipCallAgentClass);

        VieoManager vieoInterface = (VieoManager)SystemManager.getModule(vieoClass == null ? (vieoClass = classForName("cip.vieo.VieoManager")) : vieoClass).getInterface(vieoClass == null ? (vieoClass = classForName("cip.vieo.VieoManager")) : vieoClass);

        if (Platform.isEnabled(LogLevel.INFO)) {
            Platform.logger.log(this.getClass().getName(), "?", "Vieo is loaded!!!!!");
        }

        worker = new VieoWorker(callAgent, getQueueManager(), vieoInterface);
        worker.start();
        return true;
    }

    
    /**
     * Returns the capacity of 7 that the ModuleBase queue uses for this module.
     */
    protected int getQueueCapacity() {
        return 7;
    }


    protected void onUnload() {
        // The worker is stopped first, so it is no longer running when the base class tears down
        // the module.
        worker.stop();
        super.onUnload();

        if (Platform.isEnabled(LogLevel.INFO)) {
            Platform.logger.log(this.getClass().getName(), "?", "Vieo is unloaded!!!!!");
        }

    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
