/*
 * Runs the phone's Settings application. onPreload makes sure the device properties it relies on
 * exist in the property manager, creating defaults for any that are missing, starts the settings
 * registry and hooks a status listener into the system control service. startSubclass then builds
 * the menu model and screen, registers property listeners, the settings info servlet path, two
 * soft-key sequences, XML push handlers and the XSI requestor. Key sequences arrive through locate
 * and handleSoftKey, which toggle the lock or debug property or open a login screen, and report
 * the outcome in a timed task bar message. cleanUpSubclass saves the ring list and removes the key
 * sequences, key handler, registry, feature table and requestor hookups; static helpers expose
 * private fields to other classes in the package.
 */
package cip.setg;

import app.AppEntry;
import app.AppMessageSink;
import app.ApplicationState;
import app.ApplicationStatus2;
import cip.app.Feature;
import cip.app.KeyEvent;
import app.SelectableItem;
import app.ServiceLocator;
import cip.comp.DataItem;
import cip.go4.input.FormPage;
import cip.go4.input.Go4Application;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.OverviewPage;
import net.jalvovia.HttpResultListener;
import net.jalvovia.RequestStore;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.PendingRequest;
import cip.push.XmlDocumentListener;
import cip.push.XmlHandlerEntry;
import cip.sec.CertificateProperty;
import cip.sec.CtlInfoProperty;
import cip.service.XsiOverviewController;
import cip.service.XsiRequestor;
import cip.system.ReservationStatusNotifier;
import cip.system.SystemManager;

/**
 * UI component for the Settings menu and various screens.
 */
public class Settings
    extends Go4Application
    implements ServiceLocator, IPropertyListener {

    // Constants
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_AUTO = 2;

    /**
     * Passed both to XsiRequestor.getInstance in startSubclass and to service.release in
     * cleanUpSubclass, so the acquire and release use the same value.
     */
    public static final int POLL_INTERVAL = 100;

    // Soft key codes
    private static final String KEY_TOGGLE_LOCK = "**#";

    /**
     * Each sequence is registered in startSubclass and removed in cleanUpSubclass, and
     * handleSoftKey compares incoming ids with these exact strings.
     */
    private static final String KEY_TOGGLE_DEBUG = "**3";

    /**
     * Every message from handleSoftKey uses this duration, so showMessage always takes its
     * delayed-entry branch for those calls.
     */
    private static final int MESSAGE_DURATION_MS = 3000;

    /**
     * Root group produced by SettingsMenuBuilder after its listeners have run; it becomes the
     * content of screenState.
     */
    private cip.go4.input.SettingsGroup configModel;

    /**
     * Assigned only in onPreload, and only when super.onPreload succeeded; propertyChanged and
     * cleanUpSubclass both rely on it being set.
     */
    private RingListProperty ringList;

    /**
     * Menu item to be added in the main menu.
     */
    private SelectableItem settingsRestriction = new SelectableItem(LocalizedStrings.getString(358), 2, true, 0, null, 1012);

    /**
     * Loaded near the end of startSubclass and unloaded in cleanUpSubclass.
     */
    private final FeatureMappingTable featureMappingTable = new FeatureMappingTable();

    /**
     * object used for soft key registration service
     */
    private app.ApplicationCallback keyRegistry;

    /**
     * Soft key listener.
     */
    private cip.system.Proxy keyListener;

    /**
     * Settings lock state.
     */
    private BooleanProperty lockProperty;

    /**
     * Toggled only from handleSoftKey while the settings lock property is false.
     */
    private BooleanProperty debugProperty;

    /**
     * Obtained in startSubclass and released in cleanUpSubclass with the same POLL_INTERVAL.
     */
    private cip.service.XsiRequestor service = null;

    /**
     * SystemListener
     */
    private cip.system.ReservationStatusNotifier systemListener;

    /**
     * SystemControl object
     */
    private cip.system.SystemControl systemService;
    /**
     * Wrapped in a cip.system.StatusSink and registered with the queue manager in onPreload; the
     * returned handler, not this object, is what gets added to the system service.
     */
    private cip.system.StatusListener systemCallback = new RingPropertyCleaner(this);

    /**
     * The message popup.
     */
    private AppEntry toastMessage = null;

    /**
     * Fetched lazily on the first showMessage call and reused after that.
     */
    private app.TaskBarModel messageBar = null;

    /**
     * Settings menu screen; toggleSettings puts it back as content when the app is raised after
     * being closed.
     */
    private cip.go4.input.LazyComponent screenState;

    /**
     * tells the state of the appliction: initialized == true or noninitialized == false
     */
    private static boolean initialized = false;

    /**
     * Read and written only through the static getPushHandler and setPushHandler, and cleared in
     * cleanUpSubclass.
     */
    private PendingRequest pushHandler2 = null;

    /**
     * Handed out to other classes by getCgiHandler and removed from the requestor in
     * cleanUpSubclass.
     */
    private cip.http.HttpListener httpHandler = new SettingsHttpListener(this);

    /**
     * XmlDocumentListener
     */
    private XmlDocumentListener pushListener = new XmlRequestHandler(this);

    /**
     * Each property is created only when absent, so a restart reuses existing instances and their
     * values instead of replacing them.
     */
    protected boolean onPreload() {
        // The ring, line ring, reset cause, status and certificate steps below run only when this
        // returns true.
        boolean result = super.onPreload();

        if (result) {
            // add a ringList property to the property manager
            if (SystemManager.getPropertyManager().propertyExists("device.settings.rings.info")) {
                // Reuses the registered instance so that setApplication below binds this app to
                // the same object other code reads.
                ringList = (RingListProperty) SystemManager.getPropertyManager().getProperty("device.settings.rings.info");
            } else {
                // Default ring list with a single entry, used when no property exists yet.
                ringList = new RingListProperty(new String[] {"Chirp1"});
                SystemManager.getPropertyManager().addProperty(ringList, "device.settings.rings.info", true);
            }
            // Done on both branches so the ring list always refers to the current Settings
            // instance.
            ringList.setApplication(this);

            // add a line rings property to the property manager
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.rings.lines")) {
                // A failure to add this property is only logged, and startup continues without it.
                LineRingProperty lineRingList = new LineRingProperty();
                try {
                    SystemManager.getPropertyManager().addProperty(lineRingList, "device.settings.rings.lines", true);
                } catch (PropertyException pe) {
                    if (SettingsLogger.isLoggable(LogLevel.INFO_LEVEL)) {
                        SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?", "Failed to add property: " + lineRingList);
                    }
                }
            }

            // Created with a starting value of 463 when missing; a PropertyException is logged and
            // does not stop preload.
            if (!SystemManager.getPropertyManager().propertyExists("device.status.lastresetcause2")) {
                try {
                    IntegerProperty secondLastResetCause = new IntegerProperty(463);
                    SystemManager.getPropertyManager().addProperty(secondLastResetCause, "device.status.lastresetcause2", true);
                } catch (PropertyException pe) {
                    if (SettingsLogger.isLoggable(LogLevel.INFO_LEVEL)) {
                        SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?", "Failed to add property: device.status.lastresetcause2");
                    }
                }
            }

            // Add status record property
            if (!SystemManager.getPropertyManager().propertyExists(StatusProperty.PROPERTY_NAME)) {
                // StatusProperty keeps a fixed-size ring buffer: with a size of 10, the eleventh
                // addStatus overwrites the oldest entry and the count stays at 10.
                try {
                    // Log the last 10 status entries
                    StatusProperty status = new StatusProperty(10);
                    SystemManager.getPropertyManager().addProperty(status, StatusProperty.PROPERTY_NAME, true);
                } catch (PropertyException pe) {
                    if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                        SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.toString());
                    }
                }
            }

            // display diag property
            if (!SystemManager.getPropertyManager().propertyExists("device.trace.display.alarm")) {
                // Same buffer type as the status messages but with room for 50 entries before the
                // oldest is overwritten.
                try {
                    // Log 50 entries
                    StatusProperty status = new StatusProperty(50);
                    SystemManager.getPropertyManager().addProperty(status, "device.trace.display.alarm", true);
                } catch (PropertyException pe) {
                    if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                        SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.toString());
                    }
                }
            }

            // Add certificate properties to the property manager
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.security.lscinstalled")) {
                // Unlike the properties above, adding the certificate properties is not wrapped in
                // a try block.
                SystemManager.getPropertyManager().addProperty(new CertificateProperty(), "device.settings.security.lscinstalled", false);
            }

            // attach the queue manager to the certificate property
           ((CertificateProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.lscinstalled")).setScheduler(this.getQueueManager());            

            // The scheduler is attached after the existence check on both paths, so a property
            // that was already present also gets this app's queue manager.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.security.micinstalled")) {
                SystemManager.getPropertyManager().addProperty(new CertificateProperty(), "device.settings.security.micinstalled", false);
            }
            ((CertificateProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.micinstalled")).setScheduler(this.getQueueManager());            
        }

        // This block and everything after it runs whether or not super.onPreload succeeded. A new
        // lock property starts as true, so settings begin locked.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.lock")) {
            lockProperty = new BooleanProperty(true);
            SystemManager.getPropertyManager().addProperty(lockProperty, "device.settings.lock");
        } else {
            lockProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.lock");
        }

        // A new debug property starts as false.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.debug")) {
            debugProperty = new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(debugProperty, "device.settings.debug");
        } else {
            debugProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.debug");
        }

        // add password property if not already exists
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.password")) {
            // An empty password means handleSoftKey toggles the lock directly instead of showing
            // the login screen.
            SystemManager.getPropertyManager().addProperty(new StringProperty(""), "device.settings.password");
        }

        // start the registry service
        SettingsRegistry.getStore().start();

        // get a system listener object
        systemService = (cip.system.SystemControl) SystemManager.getService(systemControlClass == null ? (systemControlClass =
            loadClassByName("cip.system.SystemControl")) : systemControlClass).getInterface(systemControlClass == null ?
                (systemControlClass = loadClassByName("cip.system.SystemControl")) : systemControlClass);

        // register internal listener with Controlled Access API
        systemListener = (ReservationStatusNotifier) getQueueManager().registerHandler(new cip.system.StatusSink(systemCallback), cip.system.StatusListener.TYPE);

        // invoke listener add addListener
        systemService.addStatusListener(systemListener);

        // The system control lookup and listener registration just above run on every call,
        // independent of result.
        return result;
    }

    /**
     * Each property lookup below has its own try block, so one missing property only skips its own
     * step and the others still run.
     */
    protected boolean startSubclass() {
        // Stays null if the model number lookup throws; the screen title below would then begin
        // with the text null.
        String model = null;
        // Stays true when the full power mode property cannot be read.
        boolean isAllFuncEnabled = true;

        try {
            // Example: "CP-7975" becomes "7975", and "Cisco Communicator" becomes "CIPC"; a value
            // of exactly "CP-" fails the length check and is kept unchanged.
            model = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue();
            if (model.length() > 3 && model.startsWith("CP-")) {
                // remove CP- from the model number
                model = model.substring(3, model.length());
            } else if (model.equals("Cisco Communicator")) {
                model = "CIPC";
            }

            // Retrieve the bit for full power mode
            BooleanProperty allFuncEnabledProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullpowermode");
            // If only this lookup fails, model keeps the value already trimmed above.
            isAllFuncEnabled = allFuncEnabledProp.getValue();
        } catch (PropertyException pe) {
            if (SettingsLogger.isLoggable(LogLevel.INFO_LEVEL)) {
                SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?", "Failed to get property: device.settings.fullpowermode");
            }
        }

        // Build the context model...

        SettingsMenuBuilder builder = new SettingsMenuBuilder();
        // Listeners are added before onResult so they take part in building the root group that
        // getRootGroup returns.
        builder.addListener(new SipSettingsBuilder());
        builder.addListener(new EmptySettingsListener());
        builder.onResult(isAllFuncEnabled, model);
        // Must follow onResult, which builds the group from the full power flag and model.
        configModel = builder.getRootGroup();

        // Build and push our component.
        screenState = new cip.go4.input.LazyComponent(model + " " + LocalizedStrings.getString(358),
                configModel, settingsPageClass == null ? (settingsPageClass =
                loadClassByName("cip.setg.SettingsMenuScreen")) : settingsPageClass,
                LocalizedStrings.getString(359),
                ViewFactory.INSTANCE);
        // The controller wraps screenState; buttonListener and contextHolder below are taken from
        // it, so they must be set after this line.
        this.core = new XsiOverviewController(this, ViewFactory.INSTANCE, screenState);

        // Initialize button listener and context holder
        buttonListener = (FormPage) this.core.getView();
        contextHolder = (OverviewPage) this.core.getModel();

        // add layout for main menu
        new SoftKeyLayouts();
        // and the tables of the edit items the menu's pages use
        new SoftkeyTables();

        // Register of property listener for network security validation
        try {
            // Calling propertyChanged straight after adding the listener applies the current value
            // once, so a ring refresh is not missed if the flag is already true.
            Property secvalid = SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid");
            secvalid.addListener(this);

            // Dump out value of this property for init
            propertyChanged(secvalid);            
        } catch (PropertyException pe) {
            if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.toString());
            }            
        }

        // Register for settings restrictions property change 
        try {

            // Check for the property existence.
            String propName = "device.settings.config.vendorconfig.settingsrestriction";
            // The listener is added before the property is read; if getProperty then throws, the
            // listener stays registered and only the initial update is skipped.
            SystemManager.getPropertyManager().addListener(this, propName);
            IntegerProperty settingsRestrictionFc =
                (IntegerProperty) SystemManager.getPropertyManager().getProperty(propName);

            // Trigger disabling of settingsRestriction button
            propertyChanged(settingsRestrictionFc);
        } catch (PropertyException pe) {
            if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.toString());
            }
        }

        // add a property that gets set in Security Settings   
        try {
            // The lookup serves only as an existence check: NoSuchPropertyException is caught
            // first and creates a CtlLockProperty(true), while other PropertyException failures
            // are only logged.
            CtlLockProperty ctllockfc;
            ctllockfc = (CtlLockProperty) SystemManager.getPropertyManager().getProperty("device.settings.ctllock");
        } catch (NoSuchPropertyException nspe) {
            // create a lock alterable property
            try {
                SystemManager.getPropertyManager().addProperty(new CtlLockProperty(true), "device.settings.ctllock", false);
            } catch (PropertyException pe) {
                if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                    SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.getMessage());
                }
            }
        } catch (PropertyException pe) {
            if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.getMessage());
            }
        }

        // set up the property to hold CTL file information
        // this property can be non-persistent
        try {
            // Same existence check as for ctllock, creating an empty CtlInfoProperty when none is
            // registered.
            CtlInfoProperty ctlinfofc;
            ctlinfofc = (CtlInfoProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
        } catch (NoSuchPropertyException nspe) {
            // create a ctlinfo property
            try {
                SystemManager.getPropertyManager().addProperty(new cip.sec.CtlInfoProperty(), "device.settings.security.ctlinfo", false);
            } catch (PropertyException pe) {
                if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                    SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.getMessage());
                }
            }
        } catch (PropertyException pe) {
            if (SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                SettingsLogger.eventLoggerInterface.logTrace(this.getClass().getName(), "?", pe.getMessage());
            }
        }


        // load the feature mapping table
        featureMappingTable.load();

        // initialize the component
        ((XsiOverviewController) this.core).loadViews();

        // register the settings info servlet
        RequestStore.getInstance().put("/CGI/Java/SettingsInfo",
                                        (infoServletClass == null ? (infoServletClass = loadClassByName("cip.setg.SettingsInfoServlet")) : infoServletClass).getName()
                                       );

        // start this listener
        keyRegistry = (app.ApplicationCallback) SystemManager.getService(
            callbackClass == null ? (callbackClass =
                loadClassByName("app.ApplicationCallback")) : callbackClass).getInterface(
                    callbackClass == null ?
                    (callbackClass =
                loadClassByName("app.ApplicationCallback")) : callbackClass);

        // AppMessageSink(this) is registered on the queue manager; the handler it returns is then
        // cast to ServiceLocator and used as the listener for both key sequences.
        keyListener =
            getQueueManager().registerHandler(new AppMessageSink(this),
                ServiceLocator.FAMILY);

        // Register settings soft keys
        keyRegistry.addSequence(KEY_TOGGLE_LOCK, (ServiceLocator) keyListener);
        // Incoming sequences reach locate, which forwards them to handleSoftKey.
        keyRegistry.addSequence(KEY_TOGGLE_DEBUG, (ServiceLocator) keyListener);

        // register xml handlers 
        new XmlHandlerEntry(pushListener,
                            setBackgroundPreviewClass == null ?
                            (setBackgroundPreviewClass =
                             loadClassByName("cip.setg.XmlSetBackgroundPreview")) : setBackgroundPreviewClass);
        // Each XmlHandlerEntry pairs pushListener with one XML document class; the created objects
        // are not kept.
        new XmlHandlerEntry(pushListener,
                            setBackgroundClass == null ?
                            (setBackgroundClass =
                             loadClassByName("cip.setg.XmlSetBackground")) : setBackgroundClass);
        new XmlHandlerEntry(pushListener,
                            cancelBgPreviewClass == null ?
                            (cancelBgPreviewClass = 
                             loadClassByName("cip.setg.XmlCancelBgPreview")) : cancelBgPreviewClass);

        // register xml handlers for tones
        new XmlHandlerEntry(pushListener,
                            setRingTonePreviewClass == null ?
                            (setRingTonePreviewClass = loadClassByName("cip.setg.XmlSetRingTonePreview")) : setRingTonePreviewClass);
        // Five document classes are handled in all: three for backgrounds and two for ring tones.
        new XmlHandlerEntry(pushListener,
                            setRingToneClass == null ? (setRingToneClass =
                                loadClassByName("cip.setg.XmlSetRingTone")) : setRingToneClass);

        // get the service manager and attach the scheduler
        service = XsiRequestor.getInstance(POLL_INTERVAL);
        // The requestor is given this app's queue manager.
        service.init(getQueueManager());

        service = XsiRequestor.getInstance(POLL_INTERVAL);

        // Returns true even when property lookups above failed, because each failure is caught and
        // only logged.
        return true;
    }

    /**
     * If initialize go to the initialized state
     */
    public static void setInitialized(boolean app) {
        Settings.initialized = app;
    }

    /**
     * Check for an initialized state
     */
    public static boolean checkInitialized() {
        return initialized;
    }

    /**
     * Send the notify command to the model
     *
     * @param i The id of the object.
     * @param o The value object change.
     */
    private void notifyModel(int i, Object o) {
        DataItem item;
        // For this id the passed object is ignored and Operator.token5 is sent as the value; for
        // every other id, o is wrapped unchanged.
        if (i == 6291459) {
            item = new DataItem("", true, 0, Operator.token5);
        } else {
            item = new DataItem("", true, 0, o);
        }

        // Goes to whichever view of the controller currently has focus.
        this.core.focusedView.notifyModel(i, item);
    }

    /**
     * Settings key behaviour: close when in focus, otherwise bring the app up.
     */
    private void toggleSettings() {
        // When focused, pressing the key again closes the app with the key-inactive status.
        if (isInFocus()) {
            // Minimize self, as we are in focus.
            requestToClose(ApplicationStatus2.applicationKeyInactive);
        } else {

            // Check to see if we've been quit first
            if (!isActive()) {
                // After a close the content is reset to the settings menu before raising, so the
                // menu opens at its top screen.
                contextHolder.setContent(screenState);  // Start 
                raise();    // Activate the app.
            } else {
                // State has not been cleared, simple raise.
                raise();
            }
        }
    }

    /**
     * The ring list is saved first, before the other listeners are removed.
     */
    protected void cleanUpSubclass() {
        // save ring list
        ringList.saveAllRings();

        // Removes the same two sequences with the same listener that startSubclass added, before
        // that listener is unregistered below.
        keyRegistry.removeSequence(KEY_TOGGLE_LOCK, (ServiceLocator) keyListener);
        keyRegistry.removeSequence(KEY_TOGGLE_DEBUG, (ServiceLocator) keyListener);

        // Done after the sequence removal so no sequence is left pointing at an unregistered
        // handler.
        getQueueManager().unregisterHandler(keyListener);
        // Matches the start() call in onPreload.
        SettingsRegistry.getStore().stop();
        featureMappingTable.unload();

        // invoke service remove
        service.removeListener(httpHandler);
        // Uses the same POLL_INTERVAL that was passed to getInstance in startSubclass.
        service.release(POLL_INTERVAL);
        pushHandler2 = null;
    }

    /**
     * Name used for this application; the push key below has the form Init: followed by the app
     * name.
     */
    protected String getAppName() {
        return "settings";
    }

    protected String getPushKey() {
        return "Init:Settings";
    }

    /**
     * The same SelectableItem is returned each time, so enabling or disabling it in
     * propertyChanged affects the item shown in the main menu.
     */
    protected SelectableItem createMainContext() {
        return settingsRestriction;
    }

    /**
     * Any feature reason, whatever its value, simply toggles the app.
     */
    protected void handleReason(Feature reason) {
        toggleSettings();
    }

    /**
     * IPropertyChangeListener implementation.
     *
     * @param p -- property that just changed.
     */
    public void propertyChanged(Property p) {

        // Only the two property names registered in startSubclass are handled; any other name is
        // ignored.
        if (p.getName().equals("device.settings.network.secvalid")) {
            // A false value does nothing; the ring list is refreshed only on true.
            boolean bit = ((BooleanProperty) p).getValue();

            // refresh the ring list once the security data is valid
            if (bit) {
                ringList.refresh();
            }

        } else if (p.getName().equals("device.settings.config.vendorconfig.settingsrestriction")) {
            // A value of 0 disables the main menu item; any other value, negative ones included,
            // enables it.
            int settingsRestrictionFc = ((IntegerProperty) p).getValue();
            if (settingsRestrictionFc == 0) {
                settingsRestriction.setEnabled(false);
            } else {
                settingsRestriction.setEnabled(true);
            }
        }
    }

    /**
     * IPropertyChangeListener implementation.
     *
     * @param p -- removed property.
     */
    public void propertyRemoved(Property p) {
    }

    /**
     * IPropertyChangeListener implementation.
     *
     * @param p -- property that is now being monitored.
     */
    public void propertyAdded(Property p) {
    }

    /**
     * Handle the settings soft key sequences.
     *
     * @param key   The ActionString code from the soft key
     */
    public void handleSoftKey(String key) {
        // Stays empty when no branch sets a message, for example an unknown key while unlocked,
        // and then no popup is shown.
        String message = "";

        // While locked, only the lock sequence has an effect; the debug sequence only yields the
        // message with id 661 and does not change the debug property.
        if (lockProperty.getValue() == true) {
            if (key.equals(KEY_TOGGLE_LOCK)) {
                // The persistent value is compared, so the check uses the stored password.
                String value = (String) SystemManager.getPropertyManager().getProperty("device.settings.password").getPersistentValue();

                // With a password set, the lock is not toggled here; unlocking is left to the
                // login screen, and message stays empty.
                if (value.equals("") == false) {
                    // When active, the login menu is routed into the focused view; otherwise it
                    // becomes the app's content and the app is raised.
                    if (isActive()) {
                        // show the password screen
                        this.core.focusedView.routeEvent(new LoginMenu().create(null,
                                LocalizedStrings.getString(839), this.core.getApplicationProxy(),
                                new DataItem("", true, 0, null, 0)));
                    } else {
                        // set up application to view password screen.
                        contextHolder.setContent(new LazyComponent(0, "", null,
                            loginMenuClass ==
                            null ?
                            (loginMenuClass =
                                loadClassByName("cip.setg.LoginMenu")) : loginMenuClass,
                                LocalizedStrings.getString(839), ViewFactory.INSTANCE, 0, 0));

                        // Make settings visible.
                        raise();
                    }
                } else {
                    // Toggle settings lock feature
                    lockProperty.toggleValue();

                    // Reached only when no password is set, so the lock sequence alone unlocks
                    // settings.
                    message = LocalizedStrings.getString(658);
                }
            } else {
                message = LocalizedStrings.getString(661);
            }
        } else {
            // While unlocked, the lock sequence locks settings again without asking for the
            // password.
            if (key.equals(KEY_TOGGLE_LOCK)) {
                // Toggle settings lock feature
                lockProperty.toggleValue();

                message = LocalizedStrings.getString(657);
            } else if (key.equals(KEY_TOGGLE_DEBUG)) {
                // The message is chosen after toggling: id 659 if debug is now on, 660 if it is
                // now off.
                debugProperty.toggleValue();
                if (debugProperty.getValue()) {
                    message = LocalizedStrings.getString(659);
                } else {
                    message = LocalizedStrings.getString(660);
                }
            }
        }

        if (!message.equals("")) {
            // Origin and display are 0, and the 3000 ms duration selects the delayed-entry path.
            showMessage(message, 0, 0, MESSAGE_DURATION_MS);
        }
    }

    /**
     * Sets a help bubble index for every keypad key and for the four navigation directions.
     */
    protected void prepareLoseFocus() {

        // Assign each key a help bubble string.
        this.getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(1000);
        this.getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(1001);
        this.getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(1002);
        this.getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(1003);
        this.getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(1004);
        this.getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(1005);
        this.getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(1006);
        this.getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(1007);
        this.getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(1008);
        this.getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(1009);
        this.getKeypadFeature(KeyEvent.KEY_HASH).setHelpIndex(1010);
        this.getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(1011);
        this.getNavigationFeature(ApplicationState.UP).setHelpIndex(1013);
        this.getNavigationFeature(ApplicationState.DOWN).setHelpIndex(1014);
        this.getNavigationFeature(ApplicationState.LEFT).setHelpIndex(1223);
        this.getNavigationFeature(ApplicationState.RIGHT).setHelpIndex(1224);
    }

    /**
     * Retrieves the ID of this screen.
     *
     * @return int -- ID of this screen.
     */
    public int getScreenId() {
        // Also returned by getDefaultPriority.
        return 1102;
    }

    protected Object getDataObject() {
        // Also returned by createInternalState.
        return ViewFactory.INSTANCE.getName();
    }

    public int getMenuItemCount() {
        // Also returned by getDefaultFeatureCount.
        return ViewFactory.INSTANCE.getCount();
    }

    /**
     * Popup a toast message.
     *
     * @param toast Message to show.
     */
    private void showMessage(String toast, int origin, int display, int duration) {
        // The task bar service is looked up once and cached; clearMessage depends on this having
        // happened before any toast exists.
        if (messageBar == null) {
            messageBar = (app.TaskBarModel) SystemManager.getService(
                taskBarClass == null ? (taskBarClass =
                loadClassByName("app.TaskBarModel")) : taskBarClass).getInterface(
                    taskBarClass == null ?
                    (taskBarClass =
                    loadClassByName("app.TaskBarModel")) : taskBarClass);
        }

        // clear the current message
        clearMessage();
        // The previous toast is removed just before this, so at most one toast from this app is on
        // the bar at a time.
        toastMessage =
            new AppEntry(toast, origin, display);
        // Zero or a negative duration adds the entry with addEntry; a positive one uses
        // addDelayedEntry with that duration.
        if (duration <= 0) {
            messageBar.addEntry(toastMessage);
        } else {
            messageBar.addDelayedEntry(toastMessage, duration);
        }
    }

    /**
     * Clear the current message
     */
    private void clearMessage() {
        // toastMessage is only set in showMessage after messageBar was assigned, so messageBar is
        // not null here.
        if (toastMessage != null) {
            messageBar.removeEntry(toastMessage);
            toastMessage = null;
        }
    }

    /**
     * Loads a class by name returning and erroring if it doesn't exist.
     *
     * @return Class -- requested class; never null.
     */
    static Class loadClassByName(String fqn) {
        // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked
        // Error, so the inline class-cache expressions need no try block.
        try {
            return Class.forName(fqn);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** The names the personalization handlers and the HTTP listener use for this app's parts. */
    static PendingRequest getPushHandler(Settings settings) {
        // Static accessors take the instance as a parameter so other classes in the package can
        // reach this private field.
        return settings.pushHandler2;
    }

    static PendingRequest setPushHandler(Settings settings, PendingRequest handler) {
        settings.pushHandler2 = handler;
        return handler;
    }

    /**
     * Reads the same static flag as checkInitialized and isViewActive.
     */
    static boolean isSettingsActive() {
        return isInitialized();
    }

    /**
     * Writes the static flag shared by all Settings instances.
     */
    public static void setViewActive(boolean active) {
        setInitialized(active);
    }

    public static boolean isViewActive() {
        return checkInitialized();
    }

    static void sendModelNotification(Settings settings, int i, Object o) {
        // Forwards to the private notifyModel, including its special case for id 6291459.
        settings.notifyModel(i, o);
    }

    static XsiRequestor getServiceHandle(Settings settings) {
        return settings.service;
    }

    static cip.http.HttpListener getCgiHandler(Settings settings) {
        return settings.httpHandler;
    }

    static cip.comp.AbstractComponent getView(Settings settings) {
        return settings.core;
    }

    static OverviewPage getModel(Settings settings) {
        return settings.contextHolder;
    }

    /**
     * Not assigned by any code in this class.
     */
    static Class previewClass;

    /**
     * Same behaviour as loadClassByName: returns the class or throws NoClassDefFoundError.
     */
    static Class loadClass(String name) {
        return loadClassByName(name);
    }

    /** The key sequence service hands a sequence to locate: it is a settings soft key sequence. */
    public void locate(String id) {
        // Ids are the registered key sequences, so "**#" and "**3" reach handleSoftKey unchanged.
        handleSoftKey(id);
    }

    /** Application's names of getScreenId, getDataObject and getMenuItemCount. */
    public int getDefaultPriority() {
        // Returns 1102, the value of getScreenId.
        return getScreenId();
    }

    protected Object createInternalState() {
        // Returns the ViewFactory name, as getDataObject does.
        return getDataObject();
    }

    public int getDefaultFeatureCount() {
        // Returns the ViewFactory item count, as getMenuItemCount does.
        return getMenuItemCount();
    }

    /**
     * state of the application
     */
    static boolean isInitialized() {
        // Same value as checkInitialized.
        return initialized;
    }

    /**
     * Each of these caches a loaded Class. The inline expression tests for null, calls
     * loadClassByName once and stores the result, so a second test in the same call, as in the
     * getService(...).getInterface(...) chains, finds the field already set and reuses it.
     */
    static Class taskBarClass;
    static Class callbackClass;
    static Class loginMenuClass;
    static Class fallbackClass;
    static Class infoServletClass;
    static Class settingsPageClass;

    static Class cancelBgPreviewClass;
    static Class setBackgroundClass;
    static Class setBackgroundPreviewClass;
    
    static Class setRingToneClass;
    static Class setRingTonePreviewClass;

    static Class systemControlClass;
}
