package cip.app;

import app.AppEntry;
import app.KeyActionType;
import app.TaskBarModel;
import cip.comp.HelpItem;
import app.io.SafeFileWriter;
import cip.l10n.MessageCatalog;
import cip.system.SystemManager;
import cip.util.NotImplementedException;
import ipphone.xml.XmlWritable;

/**
 * An abstract line that is displayed within the context of an Application
 * LineMenu.
 *
 * <p>The Line represents a single line on the display that can be selected
 * by users by pressing the appropriate line button.</p>
 */
public abstract class Feature implements XmlWritable 
{
    /**
     * Flag to indicate that the feature should not be invoked by
     * the line key handling mechanism, but only deliberately.
     */
    public static final int INVOKE_DIRECT = 0;

    /**
     * Flag to indicate that the feature should be invoked by default,
     * which includes the key release.
     */
    public static final int INVOKE_DEFAULT = 1;
    
    /**
     * Flag to indicate that the feature should be invoked when a key
     * goes down.
     */
    public static final int INVOKE_DOWN = 2;

    /**
     * Flag to indicate that the feature should be invoked when a key
     * goes up.
     */
    public static final int INVOKE_UP = 4;

    /**
     * Flag to indicate that the feature should be invoked upon a key
     * being held.
     */
    public static final int INVOKE_REPEAT = 8;

    /**
     * Flag to indicate that the feature should be invoked upon a key
     * being released.
     */
    public static final int INVOKE_RELEASE = 16;

    /**
     * The time a key must be held before it counts as a long press.
     */
    private static final int    ANNUNCIATE_TIMEOUT = 2000;

    /**
     * Amount of time we use to display our notification when 
     * pressing keys on an inactive feature.
     */
    private static final int    INACTIVE_FEATURE_NOTIFY_TIMEOUT	= 3000;
    
    /**
     * Value used to indicate that there is no help associated 
     * with this instance of the class.
     */
    public static final int     NO_HELP = 0;
    
    /**
     * Our core identification number, to be used to signify feature
     * help is defined in the platform.
     */
    public static final int     CORE_APP = 0;

    /**
     * A null line instance that can be installed to make forcing consistency
     * in applications easier.
     */
    public static final Feature NULL_FEATURE = new app.PlainFeature( "", true, 0, null);

    /**
     * Identifies a feature that is in the normal state.
     */
    public static final int 	STATE_NORMAL = 0;

    /**
     * The events on which the feature gets invoked.
     */
    private int			invocationFlags;
    
    /**
     * The platform layer that is managing this feature.
     */
    private app.ApplicationWindowListener		manager;
    
    /**
     * The label that gets associated with this line.
     */
    private String		label;
    
    /**
     * Value which indicates if we are enabled.
     */
    private boolean		enabled;
    
    /**
     * The state of the feature, which may need to be preserved for feature
     * toggles and other nefarious behaviors.
     */
    private int			state;        
    
    /**
     * The arbitrary data we have attached to the line.
     */
    private Object		data;
    
    /**
     * This line help id.
     */
    private int			helpIndex;
    
    /**
     * The application id associated with this feature's help data.
     */
    private int			helpAppId;
    
    /** 
     * Records the time when we last press this key, perhaps initiating 
     * key hold logic in the feature handler.
     */
    private long		lastPressTime = Long.MAX_VALUE;
    
    /**
     * A flag indicating whether or not we're down or not.
     */
    private boolean		keyDown = false;

    /** 
     * A flag indicating whether or not we have seen a long press.
     */
    private boolean		longPressed = false;

    /**
     * A flag indicating whether or not we have long press enabled.
     */
    private boolean		longPressEnabled = true;

    /**
     * The helpItem we use to display our feature's help data.
     */
    private HelpItem	helpItem;
    
    /**
     * The notification message we use to notify the user about disabled
     * features.
     */
    private AppEntry	notification = null;

    /**
     * Enabled override.
     */
    private Boolean             enabledOverride = null;

    /**
     * Creates an uninitialized line.
     */
    protected Feature() {}
    
    /**
     * The shorter constructors fill in INVOKE_DEFAULT, NO_HELP and CORE_APP for the arguments they
     * omit.
     */
    public Feature(String label, boolean enabled, int state, Object data) 
    {
	this(label, INVOKE_DEFAULT, enabled, state, data, NO_HELP, CORE_APP);
    }
    
    public Feature(String label, int invokeFlags, boolean enabled, int state, Object data) 
    {
	this(label, invokeFlags, enabled, state, data, NO_HELP, CORE_APP);
    }
    
    public Feature(String label, boolean enabled, int state, Object data, int helpIndex) 
    {
	this(label, INVOKE_DEFAULT, enabled, state, data, helpIndex, CORE_APP);
    }
    
    public Feature(String label, int invokeFlags, boolean enabled, int state, Object data, int helpIndex) 
    {
	this(label, invokeFlags, enabled, state, data, helpIndex, CORE_APP);
    }
    
    public Feature(String label, boolean enabled, int state, 
	Object data, int helpIndex, int helpAppId) 
    {
	this(label, INVOKE_DEFAULT, enabled, state, data, helpIndex, helpAppId);
    }
    
    public Feature(String label, int invokeFlags, boolean enabled, int state, 
	Object data, int helpIndex, int helpAppId) 
    {
	// The label is trimmed here and a null label stays null. setLabel does not trim.
	this.label = label != null ? label.trim() : null;
	this.invocationFlags = invokeFlags;
	this.enabled = enabled;
	this.state = state;
	this.data = data;
	this.helpIndex = helpIndex;
	this.helpAppId = helpAppId;
    }
    
    public Feature copy ()
    {
	// Subclasses that support copying must override this and use copyTo.
	throw new NotImplementedException();
    }
    
    /**
     * Key-press state, help item, notification and enabled override are not copied, so a copy
     * starts with none of them. data and manager are shared by reference.
     */
    protected Feature copyTo(Feature ret) 
    {
	ret.helpAppId = this.helpAppId;
	ret.data = this.data;
	ret.enabled = this.enabled;
	ret.helpIndex = this.helpIndex;
	ret.invocationFlags = this.invocationFlags;
	ret.label = this.label;
	ret.manager = this.manager;
	ret.state = this.state;
	
	return ret;
    }
        
    public final int getInvocationFlags() { return invocationFlags; }
    public final void setInvocationFlags(int invokeFlags) { this.invocationFlags = invokeFlags; }
    
    /**
     * Determines whether or not this feature wants an invocation for the 
     * given event.
     *
     * @param event The event that just occurred.
     *
     * @return A value of true if this feature wants notification of the 
     * event.
     */
    public final boolean wantsInvocation(KeyActionType event) {
	return wantsInvocation(getInvokeReason(event));
    }

    /**
     * Determines whether or not this feature wants an invocation for the 
     * given invocation reason.
     *
     * @param reason The reason for the operation.
     *
     * @return A value of true if this feature wants notification of the 
     * reason.
     */
    public final boolean wantsInvocation (int reason) {
	// updateKeyState always runs first, even when a later clause would answer true. With the
	// DEFAULT flag (1), DOWN (2) gives 1 & 2 = 0, which is false. UP is true through the second
	// clause, and DIRECT is always true. NO_HELP is just zero here.
	return (!updateKeyState(reason) &&
	     ((invocationFlags & reason) != NO_HELP))
	    || (((reason == INVOKE_UP) && ((invocationFlags & INVOKE_DEFAULT) != NO_HELP)))
	    || (reason == INVOKE_DIRECT);
    }
    
    /**
     * Converts an audio route event to the invocation reason that 
     * corresponds to it.
     *
     * @param event The event that just occurred.
     *
     * @return The audio route event converted to an invocation reason.
     */
    public static int getInvokeReason (KeyActionType event) {
	int	reason;
	
	// Any event other than DOWN, UP, REPEAT or RELEASE maps to INVOKE_DEFAULT.
	if (event == KeyActionType.FIRST)
	    reason = INVOKE_DOWN;
	
	else if (event == KeyActionType.SECOND)
	    reason = INVOKE_UP;

	else if (event == KeyActionType.THIRD)
	    reason = INVOKE_REPEAT;
	
	else if (event == KeyActionType.FOURTH)
	    reason = INVOKE_RELEASE;
	
	else
	    reason = INVOKE_DEFAULT;
	
	return reason;
    }

    /**
     * Updates the key state for this feature given the given invocation
     * reason and the current state of the feature.
     *
     * @param reason The reason for the operation.
     *
     * @return A value of true if a long press had already been seen.
     */
    private boolean updateKeyState (int reason) {
	// Returns the long-press state from before this event, so the REPEAT that crosses the
	// threshold itself returns false. Only later repeats return true and are suppressed.
	boolean	processed = longPressed;

	// Any reason other than REPEAT resets keyDown and longPressed.
	if (reason == INVOKE_REPEAT) {
	    if (!longPressed) {
		if (keyDown) {
		    // Example: repeats at 0, 1000 and 2500 ms. The first starts the clock, and at 2500 ms
		    // the 2500 ms elapsed exceeds 2000, so the press counts as long. With longPressEnabled
		    // false, a press never becomes long.
		    if (longPressEnabled && (System.currentTimeMillis() - lastPressTime) > ANNUNCIATE_TIMEOUT) {
			longPressed = true;

			if ((invocationFlags & INVOKE_RELEASE) == INVOKE_RELEASE)
			    onInvoke(INVOKE_RELEASE);
		    }
		} else {
		    // The first REPEAT only starts the hold clock. The initial Long.MAX_VALUE keeps the
		    // elapsed time negative until then.
		    lastPressTime = System.currentTimeMillis();
		    keyDown = true;
		}
	    }
	} else {
	    longPressed = false;
	    keyDown = false;
	}

	return processed;
    }

    /**
     * Enables or disables long press notification for this feature.
     *
     * @param enable A value of true to enable the notification.
     */
    public void setLongPressEnabled (boolean enable) {
	longPressEnabled = enable;
    }

    /**
     * Gets the data attached to this line.
     *
     * @return The data attached to this line, or null if there is none.
     */
    public final Object getData() { return data; }
    
    /**
     * Sets the data attached to this line. All existing data is cleared.
     *
     * @param data The data to be attached to this line, or null to
     * clear all data.
     */
    public final void setData(Object data) { 
	setData(data, true); 
    }
    
    /**
     * Sets the data attached to this line. All existing data is cleared.
     *
     * @param data The data to be attached to this line, or null to
     * clear all data.
     */
    public final void setData(Object data, boolean updateClients) { 
	this.data = data; 
	// Clients are notified even when the new data equals the old.
	if (updateClients) changed(); 
    }
    
    /**
     * Gets a string rep form of the line.
     *
     * @return The string representation.
     */
    public final String getLabel() { return label; } 
    
    /**
     * Sets the label on the line.
     *
     * @param label The string that is to be used as the label.
     */
    public final void setLabel(String label) { 
	setLabel(label, true); 
    }
    
    /**
     * Sets the label on the line.
     *
     * @param label The string that is to be used as the label.
     */
    public final void setLabel(String label, boolean updateClients) {
	// An equal label changes nothing and sends no update.
	if (this.label == null ? label != null : !this.label.equals(label)) {
	    this.label = label;
	    if (updateClients)
		changed();
	}
    }
    
    /**
     * Determines if this feature is enabled for selection.
     *
     * @return A value of true if the feature is enabled.
     */
    public boolean isEnabled() {
	// An override, when set, takes precedence over the stored flag.
	return (enabledOverride == null) ? enabled : enabledOverride.booleanValue();
    }
    
    /** As setEnabled (002 service screens enable the dial softkey by the call features' value). */
    public void setCaption(boolean on) { setEnabled(on); }

    /**
     * Sets whether or not this feature is enabled.
     *
     * @param on A value of true to enable the feature, and false
     * to disable it.
     */
    public void setEnabled(boolean on) { 
	setEnabled(on, true); 
    }
    
    /**
     * Sets whether or not this feature is enabled.
     *
     * @param on A value of true to enable the feature, and false
     * to disable it.
     */
    public void setEnabled(boolean on, boolean updateClients) {
	// The stored flag changes and clients are notified even while an override masks it.
	if (enabled != on) {
	    enabled = on;
	
	    if (updateClients)
		changed();
	}
    }

    /**
     * Sets whether or not this feature is enabled, overriding
     * the enabled flag.
     *
     * @param on A value of true to enable the feature, and false
     * to disable it.
     */
    public void setEnabledOverride (boolean on, boolean updateClients) {
	// The override notifies only on a real change, while clearEnabledOverride always notifies.
	if ((enabledOverride == null) || (enabledOverride.booleanValue() != on)) {
	    enabledOverride = new Boolean(on);
	
	    if (updateClients)
		changed();
	}
    }

    /**
     * Clears the enabled override flag, returning the feature to normal
     * operation.
     */
    public void clearEnabledOverride (boolean updateClients) {
	enabledOverride = null;

	if (updateClients)
	    changed();
    }

    /**
     * Gets the state of the line.
     *
     * @return The state of the line, which is specific to the application.
     */
    public final int getState() { return state; }
    
    /**
     * The state of the line, which is specific to the application.
     *
     * @param state The state to be set on the line.
     */
    public final void setState(int state) { 
	setState(state, true); 
    }
    
    /**
     * The state of the line, which is specific to the application.
     *
     * @param state The state to be set on the line.
     */
    public final void setState(int state, boolean updateClients) {
	if (this.state != state) {
	    this.state = state;
	    
	    if (updateClients)
		changed();
	}
    }
    
    /**
     * Retrieves the help index associated with this line instance.
     *
     * @return The help index associated with this line instance.
     */
    public final int getHelpIndex() {
	return helpIndex;
    }
    
    /**
     * Sets the help index associated with this line instance.
     */
    public final void setHelpIndex(int helpIndex) {
	this.helpIndex = helpIndex;
	// Any help item, including one set through setHelpItem, is dropped. The next help request
	// builds one from the new index.
	helpItem = null;
    }

    /**
     * Retrieves the help application ID associated with this line instance.
     *
     * @return The help application ID associated with this line instance.
     */
    public final int getHelpAppId() {
	return helpAppId;
    }
    
    /**
     * Sets the help application ID associated with this line instance.
     *
     */
    public final void setHelpAppId(int helpAppId) {
	this.helpAppId = helpAppId;
    }

    /**
     * Sets the HelpItem to be presented by this feature.
     */
    protected final void setHelpItem(HelpItem item) {
	helpItem = item;
    }

    /**
     * Invokes the feature.
     */
    public void invoke() {
	invokeReason(INVOKE_DIRECT);
    }
    
    /**
     * Invokes the feature, interpreting the given audio route event.
     *
     * @param event The audio route event to be interpreted.
     */
    public void invokeFor(KeyActionType event) {
	invokeReason(getInvokeReason(event));
    }
     
    /**
     * Invokes the feature, doing whatever the feature wants to do
     * when the given invocation reason is intercepted.
     *
     * @param reason The invocation reason.
     */
    public void invokeReason (int reason) {
        // A disabled feature only shows a notice. While help is active, only UP or DIRECT open
        // help, and other reasons are dropped without touching the key state.
        if (isEnabled()) {
            if (SystemManager.getHelpManager() != null) {
                if (SystemManager.getHelpManager().isInfoShown()) {
                    if (reason == Feature.INVOKE_UP || reason == Feature.INVOKE_DIRECT) {
                        app.help.HelpListener helpEngine =
                        (app.help.HelpListener)SystemManager.getService(app.help.HelpListener.class).getInterface(app.help.HelpListener.class);
                        
                        if (helpItem == null)
                            helpItem = new app.help.HelpTimedComponent(helpIndex);
                        helpEngine.showFeature((cip.comp.LazyComponent) helpItem);
                    }
                }
                else if (wantsInvocation(reason)) {
                    onInvoke(reason);
                }
            }
            else if (wantsInvocation(reason)) {
                onInvoke(reason);
            }
        } else {
            TaskBarModel display =
            (TaskBarModel)SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);
            
            // The previous notice is removed first, so repeated presses never stack messages.
            if (notification != null)
                display.removeEntry(notification);
            notification = new AppEntry(MessageCatalog.getMessage(341), 5);
            display.addDelayedEntry(notification, INACTIVE_FEATURE_NOTIFY_TIMEOUT);
        }
    }

    /**
     * Performs the actual reason-for invocation.
     *
     * @param reason The invocation reason.
     */
    protected abstract void onInvoke(int reason);
    
    /**
     * Establishes the feature manager.
     *
     * @param manager The feature manager to set on the feature.
     */
    public void setManager(app.ApplicationWindowListener manager) {
	// The manager always ends up equal to the argument, and null clears it.
	if (this.manager == null || !this.manager.equals(manager))
	    this.manager = manager;
    }

    /**
     * Retrieves the feature manager.
     *
     * @return The feature manager that is currently in charge of this
     * feature.
     */
    public final app.ApplicationWindowListener getManager() { return manager; }

    /**
     * Causes an XML update event to go out for this line. This method
     * is meant to be used internally by the Line class and its
     * subclasses.
     */
    public void changed() {
	// Without a manager, changes are not reported to anyone.
	if (manager != null)
	    manager.featureChanged(this);
    }
    
    /**
     * Converts the line to its equivalent XML markup language.
     *
     * @param buffer The buffer to stream the contents of the line into.
     */
    public final void toXml(SafeFileWriter buffer) {
	new FeatureXml(this).toXml(buffer);
    }

    /**
     * Gives the XML writer the enabled flag, ignoring any override.
     */
    static boolean enabledFlagOf(Feature feature) {
	// This reads the field directly, bypassing enabledOverride, for FeatureXml.
	return feature.enabled;
    }

    /** Registers the listener told of changes to this feature (as setManager). */
    public void addListener(app.ApplicationWindowListener listener) {
        setManager(listener);
    }

    /** Clears the enabled override (the 001 toolkit's activation of a dynamic feature). */
    public void activate(boolean updateClients) {
        clearEnabledOverride(updateClients);
    }

    /** Overrides the enabled state (the 001 toolkit's deactivation of a dynamic feature). */
    public void deactivate(boolean on, boolean updateClients) {
        setEnabledOverride(on, updateClients);
    }

    public boolean isActive() {
        return isEnabled();
    }

    public void setActive(boolean on) {
        setEnabled(on);
    }

    /** Sets the application whose help describes this feature (as setHelpAppId). */
    public void setIndex(int appId) {
        setHelpAppId(appId);
    }

    /** Tells the clients of this feature to show it again (as changed). */
    public void show() {
        changed();
    }
} // class Feature
