package cip.props;

import cip.system.Listener;
import cip.system.ListenerRegistry;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Property is base class for an object oriented properties for the CIP
 */
public abstract class Property implements
        IPropertyListener$Source,
        Persistable {
    /**
     * Property's name for lookup is the key.
     */
    private String name = null;

    /**
     * Associated PropertyStore used to retrieve Property.
     */
    private PropertyStoreBase propertyStore = null;

    /**
     * If property should persist on subsequest restart.
     */
    private boolean persist = false;

    /**
     * If the value of the property has changed.
     */
    private boolean changed = false;

    /**
     * Key used to load this property from the PropertyStore.
     */
    private Object propertyId = "";

    /**
     * Version of the property stored in the repository applies only to persisted
     * properties.
     */
    private int version = -1;
    
    /**
     * Task run when the commit timer fires.
     */
    private TimerListener commitTask;
    
    /**
     * The sink wraps commitTask. The proxy, created per start from queueManager, is what the
     * commit timer fires through.
     */
    private TimerListenerSink commitHandle;
    
    private TimerListenerProxy commitSchedule;
    
    /**
     * Used to delay committing the property to the repository.
     */
    private SystemTimer commitTimer = null;

    /**
     * Task run when the revert timer fires.
     */
    private TimerListener revertTask;
    
    /**
     * Same pairing as for the commit timer, for the revert timer.
     */
    private TimerListenerSink revertHandle;
    
    private TimerListenerProxy revertSchedule;
    
    /**
     * Used to delay reverting the property using persisted value.
     */
    private SystemTimer revertTimer = null;
    
    /**
     * Property's validator.
     */
    protected ValidatorIF validator = 
            AcceptAllValidator.INSTANCE;
	
	/**
	 * Hold an error message when a value fails validation.
	 */
	private String validateError = "";
	
	/**
	 * Only setPersistentValue and the constructor assign this value.
	 */
	private Object persistentValue;
    
    private QueueManager queueManager;

    /**
     * Holds the listener objects for this Property.
     */
    private final ListenerRegistry listenerManager = 
            new ListenerRegistry(IPropertyListener.class);

    /**
     * Provide a simple flag interface to the PropertyStore.
     */
    private Provisional provisional = 
            new PropertyProvisionalValue(Property.this, null);
    
    /**
     * Provide a set default and revert to default interface. Property
     * implementors that wish to use this feature must override the type safe
     * versions of readDefaultValue and writeDefaultValue
     */
    private Defaultable defaultable = null;

    /**
     * Property change notification codes.
     */
    private static final char ADDED = '0';

    /**
     * These codes are used only by notifyListeners. Any code other than ADDED or REMOVED is
     * delivered as propertyChanged.
     */
    private static final char REMOVED = '1';

    private static final char CHANGED = '2';

    /**
     * this() runs first, so the timer tasks and sinks exist before the value is stored.
     */
    protected Property(final Object persistentValue) {
    	this();
        this.persistentValue = persistentValue;
    }
    
    /**
     * Tasks and sinks are made once here. Proxies and timers are made only when a timer is first
     * started.
     */
    protected Property() {
        super();
        commitTask = new CommitTimerTask(this);
        commitHandle = new TimerListenerSink(commitTask);
        
        revertTask = new RevertTimerTask(this);
        revertHandle = new TimerListenerSink(revertTask);
    }
    
    /**
     * This must be set before either timer is started or disposed; otherwise the queueManager
     * calls throw NullPointerException.
     */
    protected final void setQueueManager(final QueueManager queueManager) {
        this.queueManager = queueManager;
    }

    /**
     * Start commit timer.
     * 
     * @param milli
     *            <code>long</code> timer delay in milliseconds.
     * @param interval
     *            <code>int</code> timer interval in milliseconds; set to 0
     *            if timer is not repeating.
     * @return true when the timer is started, <code>boolean</code>,
     *         false when the timer is already running.
     */
    protected final boolean startCommitTimer(final long milli,
                                             final int interval) {
        // Only one commit timer exists at a time. While commitTimer is non-null, a call returns
        // false and the first schedule stays.
        if (commitTimer == null) {
            commitSchedule = 
                    (TimerListenerProxy) queueManager.createProxy(commitHandle,
                            TimerListener.NO_OP_TYPE);
            
            // An interval of 0 picks the one-shot timer. For example, (5000, 1000) fires after 5 s
            // and then every second.
            if (interval != 0) {
                commitTimer = new SystemTimer(commitSchedule, milli,
                        interval, "Property Commit Timer");
            } else {
                commitTimer = new SystemTimer(commitSchedule, milli,
                        "Property Commit Timer");
            }
            
            return true;
        }
        return false;
    }

    /**
     * Start revert timer.
     * 
     * @param milli
     *            <code>long</code> delay.
     * @param interval
     *            <code>int</code> interval in milliseconds if timer is set
     *            to repeat.
     * @return true when the timer is started, <code>boolean</code>,
     *         false when the timer is already running.
     */
    protected final boolean startRevertTimer(final long milli,
                                             final int interval) {
        // Only one revert timer exists at a time. While revertTimer is non-null, a call returns
        // false.
        if (revertTimer == null) {
            revertSchedule = 
                    (TimerListenerProxy) queueManager.createProxy(revertHandle,
                            TimerListener.NO_OP_TYPE);
            
            // An interval of 0 picks the one-shot timer; a non-zero interval repeats every
            // interval milliseconds.
            if (interval != 0) {
                revertTimer = new SystemTimer(revertSchedule, milli,
                        interval, "Property Revert Timer");
            } else {
                revertTimer = new SystemTimer(revertSchedule, milli, "Property Revert Timer");
            }
            
            return true;
        }
        return false;
    }

    /**
     * Stop commit timer.
     * 
     * @return true when the timer is stopped, <code>boolean</code>, false
     *         when the timer was not running.
     */
    protected final boolean cancelCommitTimer() {
        // The field stays non-null after cancel. Only isCommitPending clears it, and until then
        // startCommitTimer returns false.
        if (commitTimer != null) {
            commitTimer.cancel();
            return true;
        }
        return false;
    }

    /**
     * Stop revert timer.
     * 
     * @return true when the timer is stopped, <code>boolean</code>, false
     *         when timer was not running
     */
    protected final boolean cancelRevertTimer() {
        if (revertTimer != null) {
            revertTimer.cancel();
            return true;
        }
        return false;
    }

    /**
     * Cancels and clears the commit timer if it is running.
     * 
     * @return true if timer was running, <code>boolean</code>.
     */
    protected final boolean isCommitPending() {
        // Clearing the field lets the next startCommitTimer build a fresh proxy and timer.
        if (commitTimer != null) {
            commitTimer.cancel();
            queueManager.release(commitSchedule);
            commitTimer = null;
            return true;
        }
        return false;
    }

    /**
     * Add IPropertyListener to Property's listener list.
     * 
     * @param listener
     *            <code>IPropertyListener</code> to add.
     */
    public final void addListener(final IPropertyListener listener) {
        listenerManager.addListener(listener, IPropertyListener.class);
    }

    /**
     * Remove IPropertyListener from Property's listener list.
     * 
     * @param listener
     *            <code>IPropertyListener</code> to remove.
     */
    public final void removeListener(final IPropertyListener listener) {
        listenerManager.removeListener(listener, IPropertyListener.class);
    }

    /**
     * Only IPropertyListener registrations are taken; other message types are ignored. The session
     * must implement IPropertyListener, or the cast throws ClassCastException.
     */
    public final void addListener(final Listener session,
                                  final Class messageType) {
        if (messageType.equals(IPropertyListener.class)) {
            final IPropertyListener listener = 
                    (IPropertyListener) session;
            addListener(listener);
        }

    }

    public final void removeListener(final Listener session,
                                     final Class messageType) {
        if (messageType.equals(IPropertyListener.class)) {
            final IPropertyListener listener = 
                    (IPropertyListener) session;
            removeListener(listener);
        }
    }

    /**
     * Retrieve the unique identifier of this Property. PropertyStore
     * implementors specify a hard-coded id with the Property. Used to lookup
     * this Property in the Property Store.
     * 
     * @return id of this Property, <code>Object</code>
     */

    public final Object getPropertyId() {
        return propertyId;
    }

    /**
     * Set the unique identifier.
     * 
     * @param i
     *            PropertyId, <code>Object</code>
     */
    protected final void setPropertyId(final Object i) {
        propertyId = i;
    }

    /**
     * Retrieve unique name of Property.
     * 
     * @return the name of Property, <code>String</code>.
     */
    public final String getName() {
        return name;
    }

    /**
     * Set the unique name of Property.
     * 
     * @param n
     *            String
     */
    protected final void setName(final String n) {
        name = n;
    }

    /**
     * Returns the PropertyStore used to initialize this Property.
     * 
     * @return PropertyStore
     */
    protected final PropertyStoreBase getPropertyStore() {
        return propertyStore;
    }

    /**
     * Sets the PropertyStore used to initialize this Property.
     * 
     * @param store
     *            PropertyStore
     */
    protected final void setPropertyStore(final PropertyStoreBase store) {
        propertyStore = store;
    }

    /**
     * Retrieve version number of the Property.
     * 
     * @return version number of the property, <code>int</code>.
     */
    private int getStoredVersion() {
        return version;
    }

    /**
     * Retreive API version number of the Property.
     * 
     */
    protected final int getVersion() {
        return version - getVersionOffset();
    }

    /**
     * Set the version for the underlying PropertyStore.
     * 
     * @param version
     *            version number of the property, <code>int</code>.
     */
    protected final void setVersion(final int version) {
        this.version = version;
    }

    /**
     * Set the persistence flag.
     * 
     * @param persist
     *            <code>boolean</code>, true if this Property should be saved;
     *            false otherwise.
     */
    protected final void setPersist(final boolean persist) {
        this.persist = persist;
    }

    /**
     * Retrieve persisted flag of Property.
     * 
     * @return true if this Property should be persisted; false otherwise.
     */
    public final boolean isPersisted() {
        return persist;
    }

    /**
     * Notifies listeners that a Property has been added.
     *  
     */
    protected final void notifyAdded() {
        notifyListeners(ADDED);
    }

    /**
     * Notifies listeners that a Property has been removed.
     *  
     */
    protected final void notifyRemoved() {
        notifyListeners(REMOVED);
    }

    /**
     * Notifies listeners that a Property has been changed.
     *  
     */
    protected final void notifyChanged() {
        notifyListeners(CHANGED);
    }

    /**
     * Call the appropriate method for all listeners of Property changes.
     * 
     * @param changeEvent
     *            depends on the notification: {ADDED | REMOVED |
     *            CHANGED}.
     * @see #notifyAdded
     * @see #notifyRemoved
     * @see #notifyChanged
     */
    private void notifyListeners(final char changeEvent) {
        // The loop walks the array returned by the registry and skips null slots.
        final Listener[] listeners = 
                listenerManager.getListeners(IPropertyListener.class);
        final int n = listeners.length;

        for (int i = 0; i < n; i++) {
            final IPropertyListener listener = 
                    (IPropertyListener) listeners[i];
            if (listener != null) {
                if (changeEvent == ADDED) {
                    listener.propertyAdded(this);
                } else if (changeEvent == REMOVED) {
                    listener.propertyRemoved(this);
                } else {
                    listener.propertyChanged(this);
                }
            }
        }
    }

    /**
     * Start timer to commit value.
     * 
     * @param delay
     *            <code>long</code> delay in milliseconds.
     * @param period
     *            <code>int</code> period in milliseconds.
     */
    public final void commit(final long delay, final int period) {
        startCommitTimer(delay, period);
    }

    /**
     * Start timer to commit the property changes.
     * 
     * @param delay
     *            <code>long</code> delay in milliseconds.
     */
    public final void commit(final long delay) {
        commit(delay, 0);
    }

    /**
     * Cancel pending timer.
     */
    public final void cancelCommit() {
        cancelCommitTimer();
    }

    /**
     * Commit the property changes to the repository.
     */
    public final void commit() {
        // Only a changed property is saved, and only when persisted and bound to a store. The flag
        // is cleared even when nothing was written.
        if (changed) {
            if ((persist) && (propertyStore != null)) {
                    // Property's key used to persist the attributes likely the
                    // same key used to load the property.
                    propertyStore.saveAttributes(getPropertyId(), this);
            }
            changed = false;
        }
    }

    /**
     * Commit the property changes and then notify the system listeners.
     */
    public final void commitPropertyAndNotify() {
        // Forcing changed makes commit always take the save path. Listeners hear of the change
        // only after the save.
        changed = true;
        commit();
        notifyChanged();
    }

    /**
     * Start timer to revert to persisted value.
     * 
     * @param delay
     *            <code>long</code> delay in milliseconds.
     * @param period
     *            <code>int</code> period in milliseconds.
     * 
     */
    public final void revert(final long delay, final int period) {
        startRevertTimer(delay, period);
    }

    /**
     * Start timer to revert.
     * 
     * @param delay
     *            <code>long</code> delay in milliseconds.
     */
    public final void revert(final long delay) {
        revert(delay, 0);
    }

    /**
     * Cancel pending timer for reverting to persisted value.
     */
    public final void cancelRevert() {
        cancelRevertTimer();
    }

    /**
     * Reset the property value to its saved value.
     */
    public final void revert() {
        // The store reloads attributes into this same instance. Listeners are told of the change
        // even when nothing was reloaded.
        if (changed) {
            if ((persist) && (propertyStore != null)) {
                propertyStore.loadProperty(getPropertyId(), this);
            }
            changed = false;
            notifyChanged();
        }
    }

    public final void setValidator(final ValidatorIF validator) {
        this.validator = validator;
    }

    /**
     * Read object's simple type from DataInputStream, register type, fromString
     * string to object id, and make call to object's element setter.
     * 
     * @param input
     *            <code>DataInput</code> to read property data from.
     * 
     * @throws IOException
     *             on IO error.
     */
    protected final void readProperty(final DataInput input)
            throws IOException {
        // Stream layout: name, stored version, attributes, a default-present flag, then the
        // default if the flag is true. This must mirror writeProperty.
        setName(input.readUTF());
        setVersion(input.readInt());

        if (removeOnVersionMismatch()) {
            // The stored version includes the offset; class version 3 with offset 1 must read 4.
            // On a mismatch no attributes are consumed.
            if (getStoredVersion() == getClassVersion() + this.getVersionOffset()) {
                readAttributes(input);
            } else {
                throw new PropertyVersionException(name + " Versions do not match "
                        + getStoredVersion() + " " + (getClassVersion() + this.getVersionOffset()));
            }
        } else {
            readAttributes(input);
        }
        
        // With the plain Property$DefaultableImpl, a true flag here raises RuntimeException.
        if (input.readBoolean()) {
            getDefaultableIF().readDefaultValue(input);
        }
    }

    /**
     * Write object's simple type to DataOutputStream and make call to object's
     * element getter.
     * 
     * @param output
     *            <code>DataOutput</code> to write property data to.
     * 
     * @throws IOException
     *             on IO errors.
     */
    protected final void writeProperty(final DataOutput output)
            throws IOException {
        output.writeUTF(getName());

        // Writing always stamps the current class version plus offset, so getVersion then equals
        // getClassVersion.
        setVersion(getClassVersion() + getVersionOffset());
        output.writeInt(getStoredVersion());

        writeAttributes(output);
        
        // The base getDefaultableIF returns the defaultable field itself, so this writes false.
        // Only an override returning another object with a non-null default writes one.
        if (!getDefaultableIF().equals(defaultable)) {
            if (getDefaultableIF().getDefaultValue() != null) {		    
		        output.writeBoolean(true);
                getDefaultableIF().writeDefaultValue(output);
            } else {
                output.writeBoolean(false);
            }
        } else {
            output.writeBoolean(false);
        }
    }

    /**
     * Write class name to DataOutput.
     * 
     * @param output
     *            <code>DataOutput</code> to write property data to.
     * @throws IOException
     *             on IO errors.
     */
    protected final void writeClass(final DataOutput output) throws IOException {
        output.writeUTF(getClass().getName());
    }

    /**
     * Marks the Property as changed and notifies listeners.
     *  
     */
    public final void setPropertyChanged() {
        // This lets a listener that calls hasChanged or commit during notification see the change.
        changed = true; //Important should be in this order.
        // the notification may return a value.
        notifyChanged();
    }

    /**
     * Sets the changed flag of the Property.
     */
    final void setPropertyChanged(boolean changed) {
        // This sets the flag without notifying listeners.
        this.changed = changed;
    }
    
    /**
     * Returns true if the value of Property has changed from persisted value,
     * false otherwise.
     * 
     * @return true if value has changed, <code>boolean</code>.
     */
    public final boolean hasChanged() {
        return changed;
    }

    /**
     * Override to perform internals initialization.
     *  
     */
    protected void onInitialize() {
    	//No-op
    }

    /**
     * Stop any timers that are running and remove all listeners.
     *  
     */
    protected void dispose() {
    	// Proxies are released only for timers that were ever started. A cancelled but uncleared
    	// timer is released here too.
    	if (commitTimer != null) {
    		commitTimer.cancel();
            queueManager.release(commitSchedule);
    	}
    	if (revertTimer != null) {
    		revertTimer.cancel();
            queueManager.release(revertSchedule);
    	}
        
        // All IPropertyListener registrations are dropped, not just those this class added.
        listenerManager.unregisterClass(IPropertyListener.class);
    }

    /**
     * Return the version of the class.
     * 
     * @return version number for this implementation, <code>int</code>.
     */
    public abstract int getClassVersion();
    
    
    /**
     * This offset is added to the class version when stored and subtracted in getVersion; stored 4
     * reads back as 3.
     */
    int getVersionOffset() {
        return 1;
    }
    
    /**
     * When true, readProperty rejects any stored version other than the current one. An override
     * returning false reads attributes regardless.
     */
    public boolean removeOnVersionMismatch() {
        return true;
    }

    /**
     * Write any element data of the object. Used when class has version
     * control.
     * 
     * @param output
     *            <code>DataOutput</code> to write property data to.
     * @throws IOException
     *             on IO errors.
     */
    public abstract void writeAttributes(DataOutput output)
        throws IOException;

    /**
     * Read any element data of the object.
     * 
     * @param input
     *            <code>DataInput</code> to read property data from.
     * @throws IOException
     *             on IO errors.
     */
    public abstract void readAttributes(DataInput input)
        throws IOException;

    /**
     * Update internal property values with values from string.
     * 
     * @param props
     *            <code>String</code> to parse.
     * @throws PropertyFormatException
     *             on invalid format.
     */
    public void fromString(final String props) {
    	// By default every string is rejected; types that support parsing override this.
    	throw new PropertyFormatException("fromString not supported");
    }

    public Provisional getProvisionalIF() {
        return provisional;
    }

    /**
     * The object is made on first use, and later calls return the same instance.
     */
    public Defaultable getDefaultableIF() {
        if (defaultable == null) {
            defaultable = new Property$DefaultableImpl(this);
        }
        return defaultable;
    }
    
    public final String getValidateError() {
        return validateError;
    }

    public final void setValidateError(String string) {
        validateError = string;
    }
    
    /* Static */
    
    /**
     * This method checks to see if the property exists
     *  
     */
    public static boolean propertyExists(String name) {
        return SystemManager.getPropertyManager().propertyExists(name);
    }

    /**
     * This method returns the property object
     */
    public static Property getProperty(String name) {
        return SystemManager.getPropertyManager().getProperty(name);
    }

    /**
     * This method adds a property to the PropertyManager
     */
    public static void addProperty(String name, Property newProp) {
        SystemManager.getPropertyManager().addProperty(newProp, name);
    }

    /**
     * This method adds a property to the PropertyManager
     */
    public static void addProperty(String name, Property newProp,
            boolean persistIt) {
        SystemManager.getPropertyManager().addProperty(newProp, name,
                persistIt);
    }

    /**
     * This method removes a property from the PropertyManager
     */
    public static void removeProperty(String name) {
        SystemManager.getPropertyManager().removeProperty(name);
    }
    
    /**
     * Sets the value of the persistent value in the property.  
     * Validates the value using the associated ValidatorIF.
     * Leaves the value unchanged and returns false if validation fails.
     *
     * @return true if successfully set value
     */
    public final boolean setPersistentValue( Object v ) {
        return setPersistentValue( v, true );
    }

    /**
     * Sets the value of the persistent value in the property.
     * Validates the value against the associated ValidatorIF only when
     * validate is true.
     * 
     */
    final boolean setPersistentValue( Object v, boolean validate ) {
        // With validate false, the validator is bypassed. A rejected value leaves both the value
        // and the changed flag untouched.
        if ( validate ) {
            if ( !validator.isValid( this, v ) ) {
                return false;
            }
        }      
        this.persistentValue = v;
        // On success, listeners are always notified, even if the value is equal to the old one.
        setPropertyChanged();
        return true;
    }


    /**
     * Returns the persistent value obtained from the property store.
     */
    public final Object getPersistentValue() {
        return persistentValue;
    }

    /* Accessors for the timer tasks and the provisional value, which live in their own classes. */

    static SystemTimer _access$0(Property p, SystemTimer t) {
        return p.commitTimer = t;
    }

    static QueueManager _access$1(Property p) {
        return p.queueManager;
    }

    static TimerListenerProxy _access$2(Property p) {
        return p.commitSchedule;
    }

    static SystemTimer _access$3(Property p, SystemTimer t) {
        return p.revertTimer = t;
    }

    static TimerListenerProxy _access$4(Property p) {
        return p.revertSchedule;
    }

    static Object _access$5(Property p, Object v) {
        return p.persistentValue = v;
    }

}
// END OF CLASS Property
