package cip.system;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;

import java.util.Vector;

/**
 * Abstract base class representing a System Module. All System modules must
 * inherit from this class and may override the onPreload and onLoad methods.
 * 
 */
public abstract class ModuleBase implements MessageSink2, SystemModule, InterfaceProvider 
{
  public static final String PARAMETER_BASE_PREFIX = "device.system.modules.";
  public static final String PARAMETER_BASE_SUFFIX = ".params.";

  /**
   * Module created but not loaded
   */
  public static final int CREATED = 0;

  /**
   * Module is in the process of preloading
   */
  public static final int PRELOADING = 1;

  /**
   * Module is in the process of loading
   */
  public static final int LOADING = 2;

  /**
   * Module has successfully been initialized and loaded
   */
  public static final int LOADED = 3;

  /**
   * Module is in the process of unloading
   */
  public static final int UNLOADING = 4;

  /**
   * Module has unloaded
   */
  public static final int UNLOADED = 5;
  /**
   * Built in a field initializer so it exists before the constructor's setState call, which reads
   * it.
   */
  private final ListenerRegistry listenerManager = new ListenerRegistry(moduleListenerClass == null ? (moduleListenerClass = classForName("cip.system.ModuleListener")) : moduleListenerClass);

  static final int DEFAULT_QUEUE_SIZE = 10;

  private String shortName;

  private String descriptiveName;

  private int moduleId;

  private QueueManager messageQueueManager;

  private int state;

  private Unloadable moduleInterface;

  private final Vector threads = new Vector();
  static Class moduleClass;
  static Class moduleListenerClass;

  /**
   * Constructs the module.
   */
  public ModuleBase() {
    // CREATED matches no case in setState, so no listener is notified.
    setState(CREATED);
  }

  /**
   * Returns the module's default message queue initial length. Subclasses can
   * choose to override this to provide control over queue sizing.
   * 
   * @return the configured queue size
   * 
   */
  protected int getInitialQueueLength() {
    // Defaults to the system's maximum module count, not DEFAULT_QUEUE_SIZE.
    return SystemManager.getMaxModules();
  }

  /**
   * Returns the module's default queue priority. Subclasses can choose to
   * override this to provide control over queue priority.
   * 
   * @return the configured queue priority
   * 
   */
  protected int getQueuePriority() {
    return 5;
  }

  /**
   * Returns whether the module's queue may be resized. Subclasses can choose to
   * override this to provide control over the ability to resize the queue.
   * 
   * @return true if the module's queue may be resized
   * 
   */
  protected boolean getQueueResizable() {
    return true;
  }

  /**
   * Returns whether the module's default queue has just sufficient size to
   * support this module's internal use of control messages. Subclasses can
   * choose to override this to use the default queue provided by the system
   * rather than allocate their own.
   * 
   * @return true if the module can use the system sink for its control messages
   * 
   */
  protected boolean getUsesSystemQueue() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  protected MessageSink2 getGlobalSink(MessageFamily family) {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public final int getModuleId() {
    return moduleId;
  }

  /**
   * {@inheritDoc}
   */
  public Listener getInterface(Class type) {
    Unloadable u = null;

    // Only that one type is served; any other returns null. The interface stays null until preload
    // creates it.
    if (type.equals(moduleClass == null ? (moduleClass = classForName("cip.system.Unloadable")) : moduleClass)) {
      u = moduleInterface;
    }

    return u;
  }

  /**
   * {@inheritDoc}
   */
  public final String getShortName() {
    return shortName;
  }

  /**
   * {@inheritDoc}
   */
  public String getDescriptiveName() {
    return descriptiveName;
  }

  /**
   * {@inheritDoc}
   */
  public int getState() {
    return state;
  }

  /**
   * {@inheritDoc}
   */
  public void unload() {
    // Ignored unless LOADED. UNLOADING is set before onUnload, so a repeated call does nothing.
    if (state == LOADED) {
      setState(UNLOADING);
      onUnload();
    }
  }

  /**
   * {@inheritDoc}
   */
  public ServiceThread[] getThreads() {
    ServiceThread[] threadArray;

    // Copied under the vector's lock, so callers get a snapshot that later thread starts and exits
    // do not change.
    synchronized (threads) {
      threadArray = new ServiceThread[threads.size()];
      threads.copyInto(threadArray);
    }

    return threadArray;
  }

  /**
   * Called as service threads start and exit. getThreads reports this list.
   */
  void threadStarted(ServiceThread t) {
    synchronized (this.threads) {
      this.threads.addElement(t);
    }
  }

  void threadExited(ServiceThread t) {
    synchronized (this.threads) {
      this.threads.removeElement(t);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void sinkMessage(Event event) {
  }

  /**
   * {@inheritDoc}
   */
  public void addListener(Listener listener, Class listenerClass) {
    listenerManager.addListener(listener, listenerClass);
  }

  /**
   * {@inheritDoc}
   */
  public void removeListener(Listener listener, Class listenerClass) {
    listenerManager.removeListener(listener, listenerClass);
  }

  /**
   * Add a Module Listener to this module
   * 
   */
  public void addListener(ModuleListener listener) {
    listenerManager.addListener(listener, moduleListenerClass == null ? (moduleListenerClass = classForName("cip.system.ModuleListener")) : moduleListenerClass);
  }

  /**
   * Remove a Module Listener from this module
   * 
   */
  public void removeListener(ModuleListener listener) {
    listenerManager.removeListener(listener, moduleListenerClass == null ? (moduleListenerClass = classForName("cip.system.ModuleListener")) : moduleListenerClass);
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    // Example: descriptive name Net, short name net and ID 3 give "Net"/net(3).
    return String.valueOf(String.valueOf((new StringBuffer("\"")).append(descriptiveName).append("\"/").append(shortName).append("(").append(moduleId).append(")")));
  }

  /**
   * Processing for preloading of a module. The default implementation returns
   * true. Override this method to perform processing that cannot be done in the
   * module's constructor.
   * 
   * @return true if the module has been successfully preloaded, or false if it
   *         will not be loaded.
   */
  protected boolean onPreload() {
    return true;
  }

  /**
   * Initializes the module. Create, initialize and start all the threads this
   * module runs. The default implementation returns true. Override this method
   * to perform the processing required to bring the module into the LOADED state.
   * 
   * @return true if the module has been successfully initialized and loaded, or
   *         false if it will not be loaded.
   */
  protected boolean onLoad() {
    return true;
  }

  /**
   * Performs module unload processing. The default implementation calls
   * {@link #unloaded()} at once. Overrides of this method must call
   * {@link #unloaded()} once the module has finished unloading.
   */
  protected void onUnload() {
    // The default unload finishes at once. An override that never calls unloaded() leaves the
    // module UNLOADING.
    unloaded();
  }

  /**
   * Completes unloading of the module: disposes of the message queue and sets
   * the state to UNLOADED. Has no effect unless the module is UNLOADING.
   */
  protected void unloaded() {
    // Only an UNLOADING module disposes its queue, so a second call does nothing.
    if (state == UNLOADING) {
      messageQueueManager.dispose();
      setState(UNLOADED);
    }
  }

  /**
   * returns the listener manager used to publish this system event
   */
  protected ListenerRegistry getListenerManager() {
    return this.listenerManager;
  }

  /**
   * Returns the Queue Manager for the module
   */
  public final QueueManager getQueueManager() {
    return messageQueueManager;
  }

  /**
   * Set the state variable to the passed value and notify the module listeners.
   * 
   * @param newState
   *          the new module state to be set
   */
  protected final void setState(int newState) {
    state = newState;
    // The state is stored before listeners are told, so getState inside a callback sees the new
    // value. CREATED and unknown values notify no one.
    Listener[] list = listenerManager.getListeners(moduleListenerClass == null ? (moduleListenerClass = classForName("cip.system.ModuleListener")) : moduleListenerClass);

    int listenerCount = list.length;

    switch (newState) {
    case PRELOADING:

      for (int i = 0; i < listenerCount; ++i) {
        ((ModuleListener) list[i]).onPreloading(this);
      }
      break;

    case LOADING:

      for (int i = 0; i < listenerCount; ++i) {
        ((ModuleListener) list[i]).onLoading(this);
      }
      break;

    case LOADED:

      for (int i = 0; i < listenerCount; ++i) {
        ((ModuleListener) list[i]).onLoaded(this);
      }
      break;

    case UNLOADING:

      for (int i = 0; i < listenerCount; ++i) {
        ((ModuleListener) list[i]).onUnloading(this);
      }
      break;

    case UNLOADED:

      for (int i = 0; i < listenerCount; ++i) {
        ((ModuleListener) list[i]).onUnloaded(this);
      }
      break;
    }
  }

  /**
   * @param id
   *          The assigned module ID
   * @param shortName
   *          The module short name
   * @param descriptiveName
   *          The descriptive module name
   * @return A status flag indicating whether the module preloaded successfully
   */
  final boolean preload(int id, String shortName, String descriptiveName) {
    boolean result = false;

    if (state == CREATED) {
      final UnloadSink sink = new UnloadSink(this);

      // The system queue takes only a priority. Otherwise size and resizability come from the
      // overridable getters.
      if (getUsesSystemQueue()) {
        messageQueueManager = new QueueManager(this, shortName, getQueuePriority());
      } else {
        messageQueueManager = new QueueManager(this, shortName, getInitialQueueLength(), getQueuePriority(), getQueueResizable());
      }

      // The queue and proxy are built before the lock. The inner check below lets only one caller
      // set the ID, the names and the state.
      moduleInterface = (Unloadable) messageQueueManager.createProxy(new ManagerSink(sink), Unloadable.TYPE);

      synchronized (this) {
        if (state == CREATED) {
          this.moduleId = id;
          this.shortName = shortName;
          this.descriptiveName = descriptiveName;

          // The ID and names are set before PRELOADING is announced, so listeners see them in
          // toString.
          setState(PRELOADING);
          result = onPreload();
          // A failed preload goes straight to UNLOADED. load() then refuses, because the state is
          // no longer PRELOADING.
          if (!result) {
            messageQueueManager.dispose();
            setState(UNLOADED);
          }
        }
      }
    }

    return result;
  }

  /**
   * Loads the specified module. This notifies registered listeners of the
   * module's state change and then calls
   * <code>onLoad()</code> to perform any implementation specific load
   * processing.
   * 
   * @return A status flag indicating whether the module loaded successfully
   */
  final boolean load() {
    boolean result = false;

    // Loading requires a successful preload. Any other state returns false without notifying
    // anyone.
    if (state == PRELOADING) {
      synchronized (this) {
        if (state == PRELOADING) {
          setState(LOADING);
          result = onLoad();
          if (!result) {
            messageQueueManager.dispose();
          }
          // Listeners see LOADING and then exactly one of LOADED or UNLOADED.
          setState(result ? LOADED : UNLOADED);
        }
      }
    }

    return result;
  }

  /**
   * Gets a configuration parameter associated with this module.
   * 
   * @param name
   *          The name of the requested parameter
   */
  public Property getParameter(String name) {
    Property p = null;
    PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

    try {
      // Example: short name net and name mtu look up device.system.modules.net.params.mtu. A
      // PropertyException is swallowed and yields null.
      p = propertyManager.getProperty(String.valueOf(String.valueOf((new StringBuffer("device.system.modules.")).append(shortName).append(".params.").append(name))));
    } catch (PropertyException e) {
    }

    return p;
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Rethrown as an Error so it can be thrown from field initializers, which cannot throw
      // checked exceptions.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
