package cip.system;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;

import java.util.Vector;

/**
 * The <code>ModuleBase</code> abstract implements common behavior
 * for modules: state transitions with listener notification, the
 * module's queue manager and the threads running in the module.
 * Service introspection is available using <code>getInterface(...)</code>
 * to ask for a specific service.
 */
public abstract class ModuleBase
    implements MessageSink, ModuleHooks, ModuleCallbacks {

    /**
     * Parameter keys are PARAMETER_BASE_PREFIX + shortName + PARAMETER_BASE_SUFFIX + name, so
     * shortName "tftp" and name "retries" give "device.system.modules.tftp.params.retries".
     */
    public static final String PARAMETER_BASE_PREFIX =
        "device.system.modules.";

    public static final String PARAMETER_BASE_SUFFIX =
        ".params.";


    // CONSTANTS..............................................................

    // Possible values for the state field
    public static final int CREATED = 0;
    /**
     * States only move forward: CREATED, PRELOADING, LOADING, LOADED, UNLOADING, UNLOADED. A
     * failed onPreload or onLoad jumps straight to UNLOADED.
     */
    public static final int PRELOADING = 1;
    public static final int LOADING = 2;
    public static final int LOADED = 3;
    public static final int UNLOADING = 4;
    public static final int UNLOADED = 5;

    /**
     * The {@link ListenerManager} maintains a listener registry
     * for this {@link ModuleBase}.
     * Other objects can use the registry to register for
     * unique listener types to get specific event notifications.
     */
    private final ListenerManager listenerManager =
        new ListenerManager(ModuleListener.class);

    static final int DEFAULT_QUEUE_SIZE = 10;

    private String shortName;

    private String descriptiveName;

    private int moduleId;
     
    /**
     * The {@link QueueManager} creates the {@link ModuleInterfaceType}
     * proxy of this module.
     */
    private QueueManager queueManager;

    /**
     * Holds the state of this {@link ModuleBase}.
     * State changes trigger notifications to
     * entities registered for <CODE>ModuleListener</CODE> callbacks.
     * All transitions are managed by the setState method.
     */
    private int state;

    /**
     * Stores the {@link ModuleInterfaceType} interface returned by
     * getInterface.
     */
    private ModuleInterfaceType moduleInterface;

    /**
     * Running threads get added here.
     */
    private final Vector threads = new Vector();


    // CONSTRUCTION...........................................................

    /**
     * Construct to initial state.
     */
    public ModuleBase() {
        // Field initializers have already run, so listenerManager exists here. CREATED has no case
        // in setState, so no listener is notified.
        setState(CREATED);
    }

    // ABSTRACT METHOD IMPLEMENTATIONS........................................

    protected int getQueueSize() {
        return SystemManager.getDefaultQueueSize();
    }

    protected int getQueueCapacity() {
        return 5;
    }

    protected boolean isQueueEnabled() {
        return true;
    }

    protected boolean usesFixedQueue() {
        return false;
    }

    /**
     * Returns the module id assigned in preload.
     * @see ModuleBase#preload(int, String, String) 
     */
    public final int getModuleId() {
        return moduleId;
    }

    // METHODS FROM ModuleCallbacks...........................................

    public ServiceInterface getInterface(Class type) {
        // Only ModuleInterfaceType is answered here, and it is null until preload. Any other type
        // gives null; subclasses add types by overriding and falling back to this method.
        ModuleInterfaceType iface = null;
        if (type.equals(ModuleInterfaceType.class)) {
            iface = moduleInterface;
        }
        return iface;
    }

    public final String getShortName() {
        return shortName;
    }

    public String getDescriptiveName() {
        return descriptiveName;
    }

    public int getState() {
        return state;
    }

    public void unload() {
        // Only a loaded module is unloaded; otherwise ignore.
        if (state == LOADED) {
            setState(UNLOADING);
            onUnload();
        }
    }

    public ModuleThread[] getThreads() {
        ModuleThread[] ts;
        // Copies under the lock so callers get a snapshot while threads keep adding and removing
        // themselves.
        synchronized (threads) {
            ts = new ModuleThread[threads.size()];
            threads.copyInto(ts);
        }
        return ts;
    }

    /**
     * Called from ModuleThread.run before the body runs; removeThread is called from its outer
     * finally.
     */
    void addThread(ModuleThread thread) {
        synchronized (threads) {
            threads.addElement(thread);
        }
    }

    void removeThread(ModuleThread thread) {
        synchronized (threads) {
            threads.removeElement(thread);
        }
    }

    // METHODS FROM MessageSink...............................................

    /**
     * Does nothing by default; subclasses override it to handle
     * messages sent to the module.
     * 
     * @param message 
     */
    public void sinkMessage(Message message) {
    }

    public void addListener(ServiceInterface serviceInterface, Class type) {
        listenerManager.add(serviceInterface, type);
    }

    public void removeListener(ServiceInterface serviceInterface, Class type) {
        listenerManager.remove(serviceInterface, type);
    }

    /**
     * Registers a listener for ModuleListener events.
     * @param listener
     */
    public void addListener(ModuleListener listener) {
        listenerManager.add(listener, ModuleListener.class);
    }

    /**
     * Removes a listener from ModuleListener events.
     * @param listener
     */
    public void removeListener(ModuleListener listener) {
        listenerManager.remove(listener, ModuleListener.class);
    }

    // METHODS FROM Object....................................................

    public String toString() {
        // For example, "\"Tftp\"/tftp(3)". Before preload the names print as null and the id as 0.
        return "\"" + descriptiveName + "\"/" + shortName +
            "(" + moduleId + ")";
    }


    // NOTIFIER METHODS FROM ModuleBase.......................................

    protected boolean onPreload() {
        return true;
    }

    protected boolean onLoad() {
        return true;
    }

    protected void onUnload() {
        releaseQueue();
    }


    // OTHER METHODS..........................................................

    protected void releaseQueue() {
        // Only acts during UNLOADING, which is reachable only from LOADED, so queueManager is set
        // by then. Repeated calls do nothing.
        if (state == UNLOADING) {
            queueManager.shutdown();
            setState(UNLOADED);
        }
    }

    /**
     * Returns the queue manager of this module.
     */
    public final QueueManager getQueueManager() {
        return queueManager;
    }

    protected final void setState(int newState) {
        // The state is assigned before notifying, so listeners calling getState() see the new
        // value. Callbacks run on the caller's thread, inside the module lock when called from
        // preload or load.
        this.state = newState;
        ServiceInterface[] listeners = listenerManager.getListeners(
            ModuleListener.class);
        int length = listeners.length;
        switch (newState) {
        case PRELOADING:
            for (int i = 0; i < length; i++) {
                ((ModuleListener) listeners[i]).onPreloading(this);
            }
            break;
        case LOADING:
            for (int i = 0; i < length; i++) {
                ((ModuleListener) listeners[i]).onLoading(this);
            }
            break;
        case LOADED:
            for (int i = 0; i < length; i++) {
                ((ModuleListener) listeners[i]).onLoaded(this);
            }
            break;
        case UNLOADING:
            for (int i = 0; i < length; i++) {
                ((ModuleListener) listeners[i]).onUnloading(this);
            }
            break;
        case UNLOADED:
            for (int i = 0; i < length; i++) {
                ((ModuleListener) listeners[i]).onUnloaded(this);
            }
            break;
        default:
            // nothing
        }
    }

    /**
     * Preloads this module.
     * The notifier method {@link #onPreload onPreload()} is called while this
     * module is in the <CODE>PRELOADING</CODE> state and allows concrete
     * subclasses to perform initializations; if it fails, the module goes
     * to the <CODE>UNLOADED</CODE> state.
     */
    final boolean preload(int moduleId, String shortName, String descriptiveName) {
        boolean result = false;
        if (state == CREATED) {
            // The queue manager and proxy exist before onPreload runs, so subclasses may call
            // getQueueManager() in onPreload.
            Screen screen = new Screen(this);
            // A fixed queue takes only the capacity. Otherwise size, capacity and the enabled flag
            // all come from the overridable getters.
            if(usesFixedQueue()) {
                queueManager = new QueueManager(this, shortName,
                    getQueueCapacity());
            } else {
                queueManager =
                        new QueueManager(this, shortName, getQueueSize(), getQueueCapacity(), this.isQueueEnabled());
            }
            moduleInterface = (ModuleInterfaceType) queueManager.createProxy(
                new ScreenAdapter(screen), ModuleInterfaceType.INTERFACE_KEY);
            // The second test under the lock lets only one caller move CREATED to PRELOADING and
            // run onPreload.
            synchronized (this) {
                // Re-test to see if the lock was beat.
                if (state == CREATED) {
                    // Id and names are set before PRELOADING listeners fire, so they can read
                    // them.
                    this.moduleId = moduleId;
                    this.shortName = shortName;
                    this.descriptiveName = descriptiveName;
                    setState(PRELOADING);
                    result = onPreload();
                    // After a failed preload the module is UNLOADED, and unload() will ignore it.
                    if (!result) {
                        queueManager.shutdown();
                        setState(UNLOADED);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Loads this module.
     * The notifier method
     * {@link #onLoad onLoad()} is called before returning
     * and allows concrete subclasses to perform initializations before this
     * module is considered to be in the <CODE>LOADED</CODE>
     * state.
     */
    final boolean load() {
        boolean result = false;
        // Load only follows a successful preload. In any other state it returns false and changes
        // nothing.
        if (state == PRELOADING) {
            synchronized (this) {
                // Re-test to see if the lock was beat.
                if (state == PRELOADING) {
                    setState(LOADING);
                    result = onLoad();
                    if (!result) {
                        queueManager.shutdown();
                    }
                    // LOADED only when onLoad returns true.
                    setState(result ? LOADED : UNLOADED);
                }
            }
        }
        return result;
    }

    /**
     * Returns parameter for this module.
     * The parameter key used is of the form
     * <CODE>device.system.modules.<MODULE_NAME>.params.<NAME></CODE>
     * and is obtained by calling
     * <CODE>PropertyManagerServices.getProperty(...)</CODE>.
     * @param name The parameter name.
     * @return The parameter, or null if not found.
     */
    public Property getParameter(String name) {
        Property property = null;
        PropertyManagerServices services =
            SystemManager.getPropertyManagerServices();
        try {
            // A PropertyException is swallowed, so the caller gets null just as for a missing key.
            property = services.getProperty(PARAMETER_BASE_PREFIX + shortName +
                PARAMETER_BASE_SUFFIX + name);
        } catch (PropertyException e) {
            // nothing
        }
        return property;
    }
}
