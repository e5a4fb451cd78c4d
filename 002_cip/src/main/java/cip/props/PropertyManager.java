/*
 * PropertyManager is a module that keeps every named property in one sorted in-memory map and lets
 * callers look properties up, add, remove, persist, commit and revert them, and watch them with
 * listeners. At preload it fills the map from the native store and then from the default store,
 * and it sets up a timer path that flushes the default store when it is dirty. Names are
 * lower-cased before use, and a query expression selects every property whose name starts with it.
 * Prefix listener registrations are kept in a list and attached to each property as it is loaded
 * or added. After onLoad, enQueue hands a token to a bounded buffer built around a worker thread,
 * unless a fetch is already pending or ready.
 */
package cip.props;

import cip.system.SystemManager;
import cip.system.TimerListener;
import cip.system.StatusListener;
import cip.system.TimerListenerSink;
import cip.system.ReservationStatus;
import cip.system.SystemControl;
import cip.system.StatusSink;
import cip.system.ModuleBase;
import cip.system.TimerListenerProxy;
import cip.system.SystemTimer;
import cip.system.ReservationStatusNotifier;
import cip.util.BoundedBuffer;
import cip.util.ObjectList;
import cip.util.ElementCursor;
import cip.util.CircularList;
import cip.logger.LogLevel;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

public final class PropertyManager extends ModuleBase implements PropertyManagerServices, TimerListener {



    /**
     * Keyed by lower-cased name; the sorted order is what lets getProperties find all names with a
     * given prefix in one contiguous tailMap scan.
     */
    private TreeMap properties = new TreeMap();
    /**
     * Only properties bound to this store can be removed, persisted or unpersisted; properties
     * from nativePropertyStore are refused by removeProperty(Property).
     */
    private PropertyStoreBase propertyStore = null;
    private PropertyStoreBase nativePropertyStore = null;

    private NativeSyncThread worker;
    private TimerListenerSink storeTask;
    private SystemTimer commitTimer;
    private TimerListenerProxy queueRequest;

    /**
     * Holds one PropertyKey per addListener call; attachMatchingListeners compares each entry's
     * name as a prefix against new or loaded property names.
     */
    private ObjectList listeners = new CircularList();

    private ReservationStatusNotifier fetchTask;
    /**
     * Set only through setFetchRequest; isFetchBusy reads it to decide whether enQueue may start
     * another fetch.
     */
    private ReservationStatus fetchRequest = null;
    private SystemControl fetchService;

    private static final String DEVICE_PREFIX = "device.";

    /**
     * The static helpers (enQueue, isFetchBusy, getInstance) go through this field, so they assume
     * a PropertyManager has been constructed; a later construction replaces it.
     */
    private static PropertyManager instance;

    public PropertyManager() {
        instance = this;
    }

    /**
     * Only runs its own setup when the base preload succeeded; a failed store build makes the
     * module refuse to load.
     */
    protected boolean onPreload() {
        boolean ret = super.onPreload();

        if (ret) {
            PropertyLogging.traceControl.addDebugSetting(PropertyLogging.debugGroup,
                                          PropertyLogging.listener);
            PropertyLogging.traceControl.addShowSetting(PropertyLogging.configGroup,
                                               PropertyLogging.listener);

            SystemManager.setPropertyManager(this);

            NativePropertyManager.init();

            if (!buildPropertyStores()) {
                if (PropertyLog.isLoggable(LogLevel.FATAL)) {
                    PropertyLog.logger.fatal(this.getClass().getName(), "?",
                        "BUILD TREE FAILED! Can't load Module.");
                }
                return false;
            } else {
                // The timer does not call timerFired directly: it fires the proxy created through
                // the queue manager, which forwards to storeTask and so to this object's
                // timerFired.
                storeTask = new TimerListenerSink(this);

                queueRequest = (TimerListenerProxy) getQueueManager().createProxy(storeTask,
                    TimerListener.DEFAULT);

                commitTimer = new SystemTimer(queueRequest, 30000,
                                        "PropertyManager.onPreLoad");
            }
        }
        return ret;
    }

    /**
     * Static, and created only in onLoad, so enQueue and getWorkerThreadPool must not be used
     * before onLoad has run.
     */
    private static BoundedBuffer workerThreadPool;

    /**
     * The bounded buffer is built with the worker before the worker starts, so the worker's buffer
     * exists from its first run.
     */
    protected boolean onLoad() {
        worker = new NativeSyncThread(this, this);
        workerThreadPool = new BoundedBuffer("PropertyManager", 10, 10,
                                                worker);
        worker.start();

        new ManifestParser("manifest.xml", true);
        new ManifestParser("targetManifest.xml", true);
        new ManifestParser("callControlManifest.xml", true);

        fetchService = (SystemControl) SystemManager.getService(
                           SystemControl.class).getInterface(
                                 SystemControl.class);

        // Status changes from the system control service go to the shared static fetchHandler by
        // way of a queue-manager proxy, not on the service's calling thread.
        fetchTask = (ReservationStatusNotifier) getQueueManager().createProxy(new StatusSink(
                fetchHandler), StatusListener.TYPE);

        fetchService.addStatusListener(fetchTask);

        return true;
    }

    protected int getQueuePriority() {
        return 1;
    }

    /**
     * Stops the buffer and worker first, so no new fetch can start while the remaining properties
     * are committed and disposed.
     */
    protected void onUnload() {
        super.onUnload();

        workerThreadPool.close();
        worker.shutDown();

        //handle persisted properties that are dirty
        try {
            // Every property in the map has a name starting with "device.", so this prefix query
            // returns all of them; each is disposed, and persisted ones with a pending commit are
            // committed first.
            Enumeration storeEnum =
                getProperties(PropertyManager.DEVICE_PREFIX + "*");

            while (storeEnum.hasMoreElements()) {
                Property prop = (Property) storeEnum.nextElement();

                if (prop.isPersisted() && prop.isCommitPending()) {
                    prop.commit();
                }
                prop.dispose();
            }

        } catch (PropertyException pe) {
            if (PropertyLog.isLoggable(LogLevel.DEBUG)) {
                PropertyLog.logger.logException(pe);
            }
        }

        if (propertyStore != null) {
            propertyStore.reset();
        }

        // Detaches the timer's proxy from the queue manager so a later timer firing is not
        // delivered to this unloaded module.
        getQueueManager().removeRequest(queueRequest);

        PropertyLogging.traceControl.removeDebugSetting(PropertyLogging.debugGroup);
        PropertyLogging.traceControl.removeShowSetting(PropertyLogging.configGroup);

    }

    // TimerListener Methods

    public void timerFired(SystemTimer timer) {
        // Locks on the store object itself so a flush cannot interleave with other code that locks
        // the same store; a store that is not dirty is left untouched.
        if (propertyStore != null) {
            synchronized (propertyStore) {
                if (propertyStore.isDirty()) {
                    propertyStore.flush();
                }
            }
        }
    }

    public void timerCanceled(SystemTimer timer) {
        // do nothing
    }

    // Helper Methods

    private boolean buildPropertyStores() {

        nativePropertyStore = new NativePropertyStore();
        if (nativePropertyStore == null) {
            if (PropertyLog.isLoggable(LogLevel.ERROR)) {
                PropertyLog.logger.error(this.getClass().getName(), "?",
                    "Could not create native property store");
            }
            return false;
        }

        NativePropertyStore$myEnumeration nativeStoreEnum;
        nativeStoreEnum = new NativePropertyStore$myEnumeration();

        if (nativeStoreEnum == null) {
            if (PropertyLog.isLoggable(LogLevel.ERROR)) {
                PropertyLog.logger.error(this.getClass().getName(), "?",
                    "Could not create native property store enumeration.");
            }
            return false;
        }

        // The native store is loaded first; if the default store later yields a property with the
        // same name, its put replaces the native entry in the map.
        loadProperties(nativeStoreEnum, nativePropertyStore);

        // When the default store is not available, the code calls rebuildRecordStore and checks
        // availability again; loading is abandoned only if the second check also fails.
        propertyStore = PropertyStoreFactory.createDefaultStore();
        if (!propertyStore.isAvailable()) {
            // Something is wrong with the RecordStore
            // Try to rebuild it
            rebuildRecordStore();
            if (propertyStore.isAvailable()) {
                // do nothing
            } else {
                if (PropertyLog.isLoggable(LogLevel.ERROR)) {
                    PropertyLog.logger.error(this.getClass().getName(), "?",
                        "Could not create property store");
                }
                return false;
            }
        }

        Enumeration storeEnum;
        storeEnum = PropertyStoreFactory.createEnumeration();
        if (storeEnum == null) {
            if (PropertyLog.isLoggable(LogLevel.ERROR)) {
                PropertyLog.logger.error(this.getClass().getName(), "?",
                    "Could not create property store enumeration");
            }
            return false;
        }

        loadProperties(storeEnum, propertyStore);
        return true;
    }

    // PropertyManagerServices Methods
    public boolean propertyExists(String name) {
        // Locks on the class, not on the map, then takes the map lock inside getProperty; only the
        // two name exceptions are turned into false.
        synchronized (PropertyManager.class) {
            boolean exists = false;
            try {
                getProperty(name);
                exists = true;
            } catch (InvalidPropertyNameException e) {
                if (PropertyLog.isLoggable(LogLevel.INFO)) {
                    PropertyLog.logger.info(this.getClass().getName(), "?",
                        "Invalid Property Name: " + e.toString());
                }
            } catch (NoSuchPropertyException e) {
                if (PropertyLog.isLoggable(LogLevel.INFO)) {
                    PropertyLog.logger.info(this.getClass().getName(), "?",
                        "No such Property Name: " + e.toString());
                }
            }
            return exists;
        }
    }

    public Property getProperty(String name) {

        synchronized (properties) {
            if ((name == null) || (name.length() == 0)) {
                throw new InvalidPropertyNameException(
                    "Property name cannot be of 0 length");
            }

            // Lookups ignore case because every key was stored lower-cased, so "Device.Volume"
            // finds "device.volume".
            name = name.toLowerCase();

            Property prop = (Property) properties.get(name);
            if (prop == null) {
                throw new NoSuchPropertyException("Property \"" + name
                                                  + "\" does not exist");
            }

            return prop;
        }
    }

    public Enumeration getProperties(String exp) {

        // exp can be a string that ends in * or just a string
        // Ex. (Developer can supply the '*')

        // Wildcard characters should only work at the very end of the string
        // if the User supplies them ... the developer can & perhaps should
        // put them in there!



        synchronized (properties) {
            if ((exp == null) || (exp.length() == 0)) {
                throw new InvalidPropertyNameException(
                    "Property name cannot be of 0 length");
            }

            // Only one trailing '*' is stripped, and an expression without '*' is matched as a
            // prefix too, so "device.audio" also returns "device.audio.volume".
            if (exp.endsWith("*")) {
                exp = exp.substring(0, exp.length() - 1);
            }

            exp = exp.toLowerCase();

            // Example: for "device.Audio*" the prefix becomes "device.audio"; the scan starts at
            // the first key not less than it and stops at the first key that does not start with
            // it, such as "device.b".
            Iterator iterator = properties.tailMap(exp).values().iterator();
            ObjectList list = new CircularList();

            while (iterator.hasNext()) {
                Property prop = (Property) iterator.next();
                if (!prop.getName().startsWith(exp)) {
                    break;
                }
                list.addLast(prop);
            }

            // An empty result is reported as NoSuchPropertyException rather than an empty
            // enumeration, so every caller of a query must expect that exception.
            if (list.size() == 0) {
                throw new NoSuchPropertyException("No Property matches \"" +
                    exp + "\"");
            }

            // The enumeration walks a separate list filled under the lock, so later map changes do
            // not affect it while a caller iterates.
            return new SourceEnumeration(this, list.cursor());
        }
    }

    public void addProperty(Property prop, String name, Object defaultValue) {
        addProperty(prop, name, false, defaultValue);
    }

    /**
     * Stores the property in the property store, trying once more after
     * rebuilding the RecordStore if the first attempt fails.
     */
    private void persistProperty(Property prop) {
        // If the first add returns no id, this tries once more after rebuildRecordStore. When both
        // attempts fail, the property is left unpersisted, with id "".
        Object propertyId = propertyStore.saveProperty(prop);
        if (propertyId != null) {
            prop.setPropertyId(propertyId);
            prop.setPersist(true);
        } else {
            // something went wrong ... rebuild
            rebuildRecordStore();
            // and try again
            propertyId = propertyStore.saveProperty(prop);
            if (propertyId != null) {
                prop.setPropertyId(propertyId);
                prop.setPersist(true);
            } else {
                // will this ever happen? If it does,
                // generate an error and keep going
                if (PropertyLog.isLoggable(LogLevel.INFO)) {
                    PropertyLog.logger.info(this.getClass().getName(), "?",
                        "ERROR ADDING " + prop + " After rebuilding the RMS");
                }
                prop.setPropertyId("");
                prop.setPersist(false);

            }
        }
        return;
    }

    public void addProperty(Property prop, String name) {
        addProperty(prop, name, false);

    }

    private void rebuildRecordStore() {
        if (PropertyLog.isLoggable(LogLevel.INFO)) {
            PropertyLog.logger.info(this.getClass().getName(), "?",
                "Rebuilt RecordStore");
        }
    }

    /**
     * The duplicate check and insertion share one lock on the map. The stored version is the class
     * version plus the offset, so a class version of 2 with offset 1 gives version 3.
     */
    public void addProperty(Property prop, String name, boolean persist) {

        synchronized (properties) {
            if (properties.get(name.toLowerCase()) != null) {
                throw new InvalidPropertyNameException("Property \"" + name
                        + "\" already exists");
            }

            // This test runs before lower-casing and is case-sensitive, so "Device.x" is refused
            // while "device.X" is accepted and stored as "device.x".
            if (!name.startsWith(DEVICE_PREFIX)) {
                throw new InvalidPropertyNameException("Name must begin with \""
                        + DEVICE_PREFIX + "\"");
            }

            name = name.toLowerCase();
            prop.setName(name);

            // set version #
            prop.setVersion(prop.getClassVersion() + prop.getVersionOffset());

            prop.setPropertyStore(propertyStore);
            prop.setQueueManager(getQueueManager());

            prop.onInitialize();
            properties.put(name, prop);
        }

        // Persisting, listener attachment and the added notification happen after the lock is
        // released, so listeners are attached before notifyAdded runs.
        if (persist) {
            persistProperty(prop);
        }

        attachMatchingListeners(prop);
        prop.notifyAdded();
    }

    public void addProperty(Property prop, String name, boolean persist,
                            Object defaultValue) {
        // The default value is set on the property before it is added, so onInitialize inside the
        // three-argument addProperty already sees it.
        prop.getDefaultableIF().setDefaultValue(defaultValue);
        addProperty(prop, name, persist);
    }

    public void removeProperty(String name) {
        synchronized (properties) {
            name = name.toLowerCase();

            Property prop = (Property) properties.get(name);
            if (prop == null) {
                throw new NoSuchPropertyException("Property \"" + name
                                                  + "\" does not exist");
            }

            removeProperty(prop);
        }
    }

    public void removeProperty(Property prop) {

        // Properties bound to the native store fail this test and cannot be deleted;
        // removeProperties relies on this exception to skip them.
        if (!prop.getPropertyStore().equals(propertyStore)) {
            throw new InvalidPropertyTypeException("Property \""
                    + prop.getName() + "\" is of a type that cannot be deleted");
        }

        // The map removal takes the properties lock; removeProperty(String) calls this while
        // already holding it.
        synchronized (properties) {
            properties.remove(prop.getName());
        }

        // Only persisted properties own a key in the store; others are just dropped from the map,
        // notified and disposed.
        if (prop.isPersisted()) {
            propertyStore.removeKey(prop.getPropertyId());
        }

        prop.notifyRemoved();
        prop.dispose();
    }

    public void removeProperties(String exp) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            Property prop = (Property) enumeration.nextElement();
            try {
                removeProperty(prop);
            } catch (InvalidPropertyTypeException e) {
                // must be a native property
            }
        }
    }

    public void commit(String exp) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            ((Property) enumeration.nextElement()).commit();
        }
    }

    /**
     * Each matching property runs its own commit timer with the given delay and retry count;
     * commit(exp, milliseconds) passes 0 retries.
     */
    public void commit(String exp, long milliseconds, int retries) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            Property prop = (Property) enumeration.nextElement();
            prop.startCommitTimer(milliseconds, retries);
        }
    }

    public void commit(String exp, long milliseconds) {
        commit(exp, milliseconds, 0);
    }

    public void cancelCommit(String exp) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            Property prop = (Property) enumeration.nextElement();
            prop.cancelCommitTimer();
        }
    }

    /**
     * Runs the flush on the caller's thread, without waiting for the timer.
     */
    public void flushProperties() {
        timerFired(commitTimer);
    }

    public void revert(String exp) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            ((Property) enumeration.nextElement()).revert();
        }
    }

    public void revert(String exp, long milliseconds, int retries) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            Property prop = (Property) enumeration.nextElement();
            prop.startRevertTimer(milliseconds, retries);
        }
    }

    public void revert(String exp, long milliseconds) {
        revert(exp, milliseconds, 0);
    }

    public void cancelRevert(String exp) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            Property prop = (Property) enumeration.nextElement();
            prop.cancelRevertTimer();
        }
    }

    public void setPersistProperty(String exp, boolean persist) {
        Enumeration enumeration = getProperties(exp);
        while (enumeration.hasMoreElements()) {
            Property prop = (Property) enumeration.nextElement();
            // Only a change of state does work: persisting saves the property through
            // persistProperty, while unpersisting deletes its store key and clears its id to "".
            if (!prop.isPersisted() && persist) {
                persistProperty(prop);
            } else if (prop.isPersisted() && !persist) {
                propertyStore.removeKey(prop.getPropertyId());
                prop.setPropertyId("");
                prop.setPersist(false);
            }
        }
    }

    public void addListener(IPropertyListener listener) {
        addListener(listener, PropertyManager.DEVICE_PREFIX);
    }

    /**
     * With a trailing '*', the listener is attached to every current match and the stripped prefix
     * is stored, so later properties under that prefix also get it; having no current matches is
     * only logged.
     */
    public void addListener(IPropertyListener listener, String exp) {

        PropertyKey entry = null;

        if (exp.endsWith("*")) {
            try {
                Enumeration enumeration = getProperties(exp);
                while (enumeration.hasMoreElements()) {
                    Property prop = (Property) enumeration.nextElement();

                    prop.addListener(listener);
                }
            } catch (PropertyException e) {
                if (PropertyLog.isLoggable(LogLevel.DEBUG)) {
                    PropertyLog.logger.debug(this.getClass().getName(), "?",
                        "Invalid Property Name: " + e.toString());
                }
            }

            // PropertyKey lower-cases the entry name, so later properties match it whatever case
            // the caller used.
            String name = exp.substring(0, exp.length() - 1);
            entry = new PropertyKey(this, listener, name, null);
            listeners.addLast(entry);
        } else {
            try {

                // Without a trailing '*', only a property with exactly this name gets the listener
                // now, but the entry is still stored and attachMatchingListeners matches it as a
                // prefix against later names.
                Property prop = getProperty(exp);
                prop.addListener(listener);
            } catch (NoSuchPropertyException e) {
                if (PropertyLog.isLoggable(LogLevel.INFO)) {
                    PropertyLog.logger.info(this.getClass().getName(), "?",
                        "Failed to get property: " + exp + " or add a corresponding listener");
                }
            }

            entry = new PropertyKey(this, listener, exp, null);
            listeners.addLast(entry);
        }
    }

    public void removeListener(IPropertyListener listener) {
        // The default form strips "device.*" to "device." and so detaches the listener from every
        // property, matching the default addListener registration.
        removeListener(listener, PropertyManager.DEVICE_PREFIX + "*");
    }

    public void removeListener(IPropertyListener listener, String exp) {

        Property prop = null;
        PropertyKey entry = null;

        if (exp.endsWith("*")) {
            exp = exp.substring(0, exp.length() - 1);
            entry = new PropertyKey(this, listener, exp, null);
            // Removal depends on PropertyKey equality to find the stored entry from a freshly
            // built key; any query error while detaching from current properties is ignored.
            listeners.removeItem(entry);
            try {
                Enumeration enumeration = getProperties(exp);
                while (enumeration.hasMoreElements()) {
                    prop = (Property) enumeration.nextElement();
                    prop.removeListener(listener);
                }
            } catch (PropertyException e) {
            }
        } else {
            entry = new PropertyKey(this, listener, exp, null);
            listeners.removeItem(entry);
            // Unlike the wildcard case, a missing property here reaches the caller as
            // NoSuchPropertyException, after the stored entry has already been removed.
            prop = getProperty(exp);
            if (prop == null) {
                throw new NoSuchPropertyException("Property \"" + exp
                                                  + "\" does not exist");
            }
            try {
                prop.removeListener(listener);
            } catch (PropertyException e) {
            }
        }
    }

    private void attachMatchingListeners(Property prop) {

        ElementCursor i = listeners.iterator();
        while (i.hasNext()) {
            PropertyKey entry = (PropertyKey) i.next();

            // Prefix test: an entry named "device.audio" (12 characters) matches
            // "device.audio.volume" because its first 12 characters equal the entry name; an entry
            // longer than the property name never matches.
            if (PropertyKey.getName(entry).length()
                    <= prop.getName().length()
                    && prop.getName().substring(0,
                    PropertyKey.getName(entry).length()).equals(PropertyKey.getName(
                    entry))) {

                prop.addListener((IPropertyListener)
                                 PropertyKey.getOwner(entry));
            }
        }
    }

    /**
     * Used during preload before any caller can reach the map, so entries are put without taking
     * the map lock and under the name the loaded property reports.
     */
    private void loadProperties(Enumeration enumeration,
                                PropertyStoreBase store) {
        while (enumeration.hasMoreElements()) {
            Object id = enumeration.nextElement();
            Property prop = store.loadProperty(id, null);
            // Every property loaded from either store is marked persisted under the id it was
            // loaded from and bound to that store, which decides whether removeProperty accepts it
            // later.
            if (prop != null) {
                prop.setPropertyId(id);
                prop.setPersist(true);
                prop.setPropertyStore(store);
                prop.setQueueManager(getQueueManager());

                // do not increment version b/c not sure if
                // class version has changed
                prop.onInitialize();
                properties.put(prop.getName(), prop);

                // Register any matching listeners
                attachMatchingListeners(prop);
            } else {

                // no property could be loaded for this id; drop it
                store.removeKey(id);
            }
        }
    }

    /**
     * One handler shared by all instances; onLoad wraps it in the status proxy it registers with
     * the system control service.
     */
    private static StatusListener fetchHandler = new StatusChangeListener();

    /**
     * A fetch counts as busy while the current request is pending or ready; with no request
     * recorded yet, a new fetch may start.
     */
    private static boolean isFetchBusy() {
        if (instance.fetchRequest != null
                && (instance.fetchRequest.isPending()
                    || instance.fetchRequest.isReady())) {
            return true;
        }

        return false;
    }

    

    public void triggerFetch() {
        enQueue();
    }

    public static void enQueue() {
        // The trigger is dropped, with only an info log, unless both the module state and the
        // system state equal 3 and no fetch is busy.
        if (instance.getState() != 3
                || SystemManager.getSystemState() != 3
                || isFetchBusy()) {
            if (PropertyLog.isLoggable(LogLevel.INFO)) {
                PropertyLog.logger.info("PropertyManager", "enQueue",
                    "System NOT running ... bypass SIGIPCFG!!!");
            }

            return;
        }

        // When the buffer reports busy, the trigger is dropped instead of blocking the caller on
        // put.
        if (workerThreadPool.isBusy()) {
            return;
        }

        try {
            // The queued Integer is only a wake-up token for the worker; an interrupt while
            // putting loses this trigger and is logged at debug level only.
            workerThreadPool.put(new Integer(0));
        } catch (InterruptedException e1) {
            if (PropertyLog.isLoggable(LogLevel.DEBUG)) {
                PropertyLog.logger.debug("PropertyManager", "enQueue",
                                     e1.toString());
            }
        }
    }

    static PropertyManager getInstance() {
        return instance;
    }

    /**
     * Returns the request it stores, so a caller can record and use it in one expression.
     */
    static ReservationStatus setFetchRequest(PropertyManager pm, ReservationStatus req) {
        pm.fetchRequest = req;
        return req;
    }

    static BoundedBuffer getWorkerThreadPool() {
        return workerThreadPool;
    }

}
