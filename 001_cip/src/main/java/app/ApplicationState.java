package app;

import cip.util.BaseValue;

/**
 * This class encapsulates valid application state values.
 *
 */
public class ApplicationState extends BaseValue {
    public final static ApplicationState IDLE = new ApplicationState();
    public final static ApplicationState STARTING = new ApplicationState();
    public final static ApplicationState ACTIVE = new ApplicationState();
    public final static ApplicationState PAUSED = new ApplicationState();
    public final static ApplicationState STOPPING = new ApplicationState();
    public final static ApplicationState STOPPED = new ApplicationState();
    public final static ApplicationState FAILED = new ApplicationState();
    public final static ApplicationState SUSPENDED = new ApplicationState();
    public final static ApplicationState TERMINATED = new ApplicationState();
    
    /**
     * The constructor is private, so these nine constants are the only instances. This class adds
     * no fields to tell them apart.
     */
    private ApplicationState() {
    }
}
