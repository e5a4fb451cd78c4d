/*
 * Runs the settings application. onPreload registers the settings properties it needs when they
 * are absent. isInitialized then builds the menu tree, component model, navigator and screen
 * handler, and wires up property listeners, a CGI servlet, two key sequences and five XML push
 * document types. Key sequences reach handleKeySequence through a queue-manager proxy; it toggles
 * the lock and debug properties or opens a login screen, and reports the outcome as a timed
 * display message. releaseResources undoes the key sequences, proxy, settings manager, feature map
 * and service handle.
 */
package cip.setg;

import cip.app.DisplayMessage;
import cip.app.DisplayService;
import cip.app.Feature;
import cip.app.FocusRequester;
import cip.app.KeyEvent;
import cip.app.KeySequenceAdapter;
import cip.app.KeySequenceListener;
import cip.app.KeySequenceProvider;
import cip.app.LineView;
import cip.app.NavigationKey;
import cip.comp.BaseComponent;
import cip.comp.ComponentFeature;
import app.ui.FeatureComponentWrapper;
import app.ui.Go4Application;
import app.ui.ModelConstants;
import app.ui.NavigatorView;
import app.ui.ScreenHandler;
import app.ui.Section;
import cip.http.HttpListener;
import cip.http.ServletMapper;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.PendingRequest;
import cip.push.ReloadListener;
import cip.push.XmlPushHandler;
import cip.sec.CertificateProperty;
import cip.sec.CtlInfoProperty;
import cip.service.XsiOverviewController;
import cip.service.XsiRequestor;
import cip.system.ReservationStatusNotifier;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.Proxy;
import cip.system.SystemControl;
import cip.system.SystemManager;

/**
 * Serves as the KeySequenceListener for the lock and debug sequences and as the IPropertyListener
 * for the security-validity and settings-restriction properties; both kinds of event arrive
 * through the callbacks further down.
 */
public class Settings extends Go4Application implements KeySequenceListener, IPropertyListener {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_HIGH = 2;
    /**
     * The same count is used to obtain the XsiRequestor in isInitialized and to release it in
     * releaseResources.
     */
    public static final int SERVICE_LIMIT = 100;
    /**
     * Started at the end of isInitialized and stopped in releaseResources.
     */
    private final DefaultFeatureMap featureMap = new DefaultFeatureMap();
    /**
     * Returned by createMainScreen; propertyChanged sets its restricted flag from the
     * settings-restriction property.
     */
    private LineView mainView = new LineView(MessageCatalog.getString(358), 2, true, 0, null, 1012);
    private Section menuModel;
    /**
     * Static, so the value is shared by every instance; it is written only through setViewActive.
     */
    private static boolean settingsViewActive = false;
    private RingListProperty ringListProperty;
    private SystemControl systemInterface;
    private ReservationStatusNotifier settingsHandle;
    /**
     * Wrapped in a StatusSink inside a queue-manager proxy during onPreload, and that proxy is
     * registered with the system control service.
     */
    private StatusListener run = new RingPropertyCleaner(this);
    private FeatureComponentWrapper mainScreen;
    private XsiRequestor serviceHandle = null;
    private HttpListener cgiHandler = new SettingsHttpListener(this);
    /**
     * Shared by all five XmlPushHandler registrations made in isInitialized.
     */
    private ReloadListener pushCallback = new XmlRequestHandler(this);
    /**
     * Written and read only through the static accessors below, and cleared in releaseResources.
     */
    private PendingRequest pushHandler = null;
    /**
     * The message this class last showed, kept so that clearMessage can hide it before a new one
     * replaces it.
     */
    private DisplayMessage displayMessage = null;
    private DisplayService displayInterface = null;
    /**
     * Bound in onPreload to device.settings.lock, which is created as true when absent;
     * handleKeySequence treats true as the locked branch.
     */
    private BooleanProperty lockProperty;
    private BooleanProperty debugProperty;
    /**
     * Registration, removal and matching all use the literal strings directly, so editing these
     * constants alone does not change the sequences.
     */
    private static final String LOCK_KEY_SEQUENCE = "**#";
    private static final String DEBUG_KEY_SEQUENCE = "**3";
    /**
     * A positive timeout makes showMessage use showTimed rather than an untimed show.
     */
    private static final int MESSAGE_TIMEOUT_MS = 3000;
    private KeySequenceProvider sequenceProv;
    private Proxy keySequenceListener;

    /**
     * Registers properties in two tiers. The ring, reset-cause, status and certificate properties
     * are set up only when the superclass preload succeeds, while lock, debug and password are set
     * up either way. It then initializes the settings manager and subscribes to system status, and
     * it returns the superclass result.
     */
    protected boolean onPreload() {
        boolean flag = super.onPreload();
        if (flag) {
            // An existing registration is reused, which requires it to be a RingListProperty.
            // Otherwise a new list with a single default entry is created and registered.
            if (SystemManager.getPropertyManager().propertyExists("device.settings.rings.info"))
                ringListProperty = (RingListProperty) SystemManager.getPropertyManager().getProperty("device.settings.rings.info");
            else {
                String[] s = new String[]{"Chirp1"};
                ringListProperty = new RingListProperty(s);
                SystemManager.getPropertyManager().addProperty(ringListProperty, "device.settings.rings.info", true);
            }
            // Done in both branches, so a reused instance is also bound to this application.
            ringListProperty.setApplication(this);
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.rings.lines")) {
                LineRingProperty lineringproperty = new LineRingProperty();
                // A registration failure is logged at WARN and preload continues.
                try {
                    SystemManager.getPropertyManager().addProperty(lineringproperty,
                            "device.settings.rings.lines", true);
                } catch (PropertyException propertyexception) {
                    if (SettingsLog.isLoggable(LogLevel.WARN))
                        SettingsLog.logger.warn(getClass().getName(), "?", "Failed to add property: " + String.valueOf(lineringproperty));
                }
            }
            if (!SystemManager.getPropertyManager().propertyExists("device.status.lastresetcause2"))
                try {
                    IntegerProperty integerproperty = new IntegerProperty(463);
                    SystemManager.getPropertyManager().addProperty(integerproperty, "device.status.lastresetcause2", true);
                } catch (PropertyException propertyexception2) {
                    if (SettingsLog.isLoggable(LogLevel.WARN))
                        SettingsLog.logger.warn(getClass().getName(), "?", "Failed to add property: device.status.lastresetcause2");
                }
            // Failures for the two StatusProperty registrations are logged at ERROR. The two
            // differ only in their constructor argument, 10 versus 50.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.status.messages"))
                try {
                    StatusProperty statusproperty = new StatusProperty(10);
                    SystemManager.getPropertyManager().addProperty(statusproperty, "device.settings.status.messages", true);
                } catch (PropertyException propertyexception4) {
                    if (SettingsLog.isLoggable(LogLevel.ERROR))
                        SettingsLog.logger.error(getClass().getName(), "?", propertyexception4.toString());
                }
            if (!SystemManager.getPropertyManager().propertyExists("device.trace.display.alarm"))
                try {
                    StatusProperty statusproperty2 = new StatusProperty(50);
                    SystemManager.getPropertyManager().addProperty(statusproperty2, "device.trace.display.alarm", true);
                } catch (PropertyException propertyexception6) {
                    if (SettingsLog.isLoggable(LogLevel.ERROR))
                        SettingsLog.logger.error(getClass().getName(), "?", propertyexception6.toString());
                }
            // For each certificate property, the instance is created when absent; then whichever
            // instance is registered, new or pre-existing, receives this application's queue
            // manager.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.security.lscinstalled"))
                SystemManager.getPropertyManager().addProperty(new CertificateProperty(), "device.settings.security.lscinstalled", false);
            ((CertificateProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.security.lscinstalled")).setQueueManager(getQueueManager());
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.security.micinstalled"))
                SystemManager.getPropertyManager().addProperty(new CertificateProperty(), "device.settings.security.micinstalled", false);
            ((CertificateProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.security.micinstalled")).setQueueManager(getQueueManager());
        }
        // These three run even when the superclass preload failed, so lock, debug and password are
        // always available to handleKeySequence.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.lock")) {
            lockProperty = new BooleanProperty(true);
            SystemManager.getPropertyManager().addProperty(lockProperty, "device.settings.lock");
        } else
            lockProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.lock");
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.debug")) {
            debugProperty = new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(debugProperty, "device.settings.debug");
        } else
            debugProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.debug");
        // An empty password is what handleKeySequence treats as "no password", in which case it
        // toggles the lock directly.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.password"))
            SystemManager.getPropertyManager().addProperty(new StringProperty(""), "device.settings.password");
        // Paired with SettingsManager shutdown in releaseResources.
        SettingsManager.getInstance().initialize();
        systemInterface = (SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
        // System status callbacks are delivered through a queue-manager proxy wrapping the run
        // listener rather than to the listener directly.
        settingsHandle = (ReservationStatusNotifier) getQueueManager().createProxy(
                new StatusSink(run), StatusListener.DESCRIPTOR);
        systemInterface.addListener(settingsHandle);
        return flag;
    }

    /**
     * Builds the UI after preload. It derives a display model name, reads full-power mode, builds
     * the menu from both, then wires the component model, listeners, servlet, key sequences and
     * push handlers. Failed steps are logged and skipped, and the method still returns true.
     */
    protected boolean isInitialized() {
        String s = null;
        // Fallbacks: if the model-number read throws, s stays null and full-power mode is never
        // read, so flag stays true.
        boolean flag = true;
        try {
            s = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
                    .getValue();
            // Drops the "CP-" prefix only when text follows it: "CP-1234" becomes "1234", while
            // "CP-" alone is kept. One specific full name is replaced by the short form "CIPC".
            if (s.length() > 3 && s.startsWith("CP-"))
                s = s.substring(3, s.length());
            else if (s.equals("Cisco Communicator"))
                s = "CIPC";
            flag = ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.fullpowermode")).getValue();
        } catch (PropertyException propertyexception) {
            if (SettingsLog.isLoggable(LogLevel.WARN))
                SettingsLog.logger.warn(getClass().getName(), "?", "Failed to get property: device.settings.fullpowermode");
        }
        // The menu's root node becomes the tree shown by the main screen wrapper, which is titled
        // with the model name and a catalog string.
        SettingsMenu settingsmenu = new SettingsMenu();
        settingsmenu.addListener(new NoOpCallback());
        settingsmenu.addListener(new NoOpCallbackAlt());
        settingsmenu.onResult(flag, s);
        menuModel = settingsmenu.getRootNode();
        mainScreen = new FeatureComponentWrapper(s + " " + MessageCatalog.getString(358),
                menuModel, SettingsMenuScreen.class, MessageCatalog
                        .getString(359), ModelFactory.INSTANCE);
        // navigator and quitHandler are taken from this controller's view and model, so they exist
        // only from here on; toggleFocus and handleKeySequence depend on them.
        model = new XsiOverviewController(this, ModelFactory.INSTANCE, mainScreen);
        navigator = (NavigatorView) model.getView();
        quitHandler = (ScreenHandler) model.getModel();
        new SoftkeyTables();
        try {
            // Registers for the security-validity property and immediately replays its current
            // value, so rings start at once if it is already true.
            Property property = SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid");
            property.addListener(this);
            propertyChanged(property);
        } catch (PropertyException propertyexception1) {
            if (SettingsLog.isLoggable(LogLevel.ERROR))
                SettingsLog.logger.error(getClass().getName(), "?", propertyexception1.toString());
        }
        try {
            // Same pattern: the replay applies the current restriction to mainView before any
            // change event arrives.
            SystemManager.getPropertyManager().addListener(this,
                    "device.settings.config.vendorconfig.settingsrestriction");
            propertyChanged((IntegerProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vendorconfig.settingsrestriction"));
        } catch (PropertyException propertyexception2) {
            if (SettingsLog.isLoggable(LogLevel.ERROR))
                SettingsLog.logger.error(getClass().getName(), "?", propertyexception2.toString());
        }
        try {
            // The lookup only probes for presence: a NoSuchPropertyException leads to registering
            // a new CtlLockProperty(true), while any other PropertyException is just logged.
            CtlLockProperty ctllockproperty = (CtlLockProperty) SystemManager.getPropertyManager().getProperty("device.settings.ctllock");
        } catch (NoSuchPropertyException nospropertyexception2) {
            try {
                SystemManager.getPropertyManager().addProperty(new CtlLockProperty(true),
                        "device.settings.ctllock", false);
            } catch (PropertyException propertyexception6) {
                if (SettingsLog.isLoggable(LogLevel.ERROR))
                    SettingsLog.logger.error(getClass().getName(), "?", propertyexception6.getMessage());
            }
        } catch (PropertyException propertyexception5) {
            if (SettingsLog.isLoggable(LogLevel.ERROR))
                SettingsLog.logger.error(getClass().getName(), "?", propertyexception5.getMessage());
        }
        try {
            // Same presence probe for the CTL info property, which is registered with default
            // construction when missing.
            CtlInfoProperty ctlinfoproperty = (CtlInfoProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
        } catch (NoSuchPropertyException nospropertyexception4) {
            try {
                SystemManager.getPropertyManager().addProperty(new CtlInfoProperty(),
                        "device.settings.security.ctlinfo", false);
            } catch (PropertyException propertyexception7) {
                if (SettingsLog.isLoggable(LogLevel.ERROR))
                    SettingsLog.logger.error(getClass().getName(), "?", propertyexception7.getMessage());
            }
        } catch (PropertyException propertyexception6) {
            if (SettingsLog.isLoggable(LogLevel.ERROR))
                SettingsLog.logger.error(getClass().getName(), "?", propertyexception6.getMessage());
        }
        // Started only after all properties and listeners are in place.
        featureMap.start();
        model.start();
        // The servlet is mapped by class name, so SettingsInfoServlet is looked up from that name
        // when the path is requested.
        ServletMapper.getInstance().addServlet(
                "/CGI/Java/SettingsInfo",
                SettingsInfoServlet.class.getName());
        sequenceProv = (KeySequenceProvider) SystemManager.getModule(KeySequenceProvider.class)
                .getInterface(KeySequenceProvider.class);
        // One proxy serves both sequences; it wraps this listener in a KeySequenceAdapter so that
        // events pass through the queue manager.
        keySequenceListener = getQueueManager().createProxy(
                new KeySequenceAdapter(this), KeySequenceListener.DESCRIPTOR);
        sequenceProv.addKeySequence("**#", (KeySequenceListener) keySequenceListener);
        sequenceProv.addKeySequence("**3", (KeySequenceListener) keySequenceListener);
        // Each XmlPushHandler binds one document class to the shared pushCallback; the handler
        // objects themselves are not kept here.
        new XmlPushHandler(pushCallback, XmlSetBackgroundPreview.class);
        new XmlPushHandler(pushCallback, XmlSetBackground.class);
        new XmlPushHandler(pushCallback, XmlCancelBgPreview.class);
        new XmlPushHandler(pushCallback, XmlSetRingTonePreview.class);
        new XmlPushHandler(pushCallback, XmlSetRingTone.class);
        // The requestor is obtained with SERVICE_LIMIT and given this application's queue manager.
        serviceHandle = XsiRequestor.getInstance(SERVICE_LIMIT);
        serviceHandle.setQueueManager(getQueueManager());
        serviceHandle = XsiRequestor.getInstance(SERVICE_LIMIT);
        return true;
    }

    /**
     * Static, so calling it affects what isViewActive and readViewActive return for every
     * instance.
     */
    public static void setViewActive(boolean flag) {
        settingsViewActive = flag;
    } // set active

    public static boolean isViewActive() {
        return settingsViewActive;
    } // activated

    /**
     * Wraps the payload in a ComponentFeature and forwards it to the controller. For event code
     * 6291459 the payload is ignored and ModelConstants.DEFAULT_VALUE is sent instead.
     */
    private void notifyModel(int i, Object obj) {
        ComponentFeature componentfeature = null;
        if (i == 6291459)
            componentfeature = new ComponentFeature("", true, 0, ModelConstants.DEFAULT_VALUE);
        else
            componentfeature = new ComponentFeature("", true, 0, obj);
        ((BaseComponent) model).controller.notifyModel(i, componentfeature);
    }

    /**
     * Three cases: when focused, it asks to close; when not active, it opens the main screen and
     * then raises; when active but not focused, it only raises.
     */
    private void toggleFocus() {
        if (isInFocus())
            requestToClose(FocusRequester.CLOSE);
        else if (!isActive()) {
            quitHandler.open(mainScreen);
            raise();
        } else
            raise();
    }

    /**
     * Reverses what onPreload and isInitialized registered. Both key sequences are removed while
     * their shared proxy is still held, and only then is the proxy released.
     */
    protected void releaseResources() {
        ringListProperty.stopRings();
        sequenceProv.removeKeySequence("**#", (KeySequenceListener) keySequenceListener);
        sequenceProv.removeKeySequence("**3", (KeySequenceListener) keySequenceListener);
        getQueueManager().releaseProxy(keySequenceListener);
        SettingsManager.getInstance().shutdown();
        featureMap.stop();
        serviceHandle.removeHttpListener(cgiHandler);
        serviceHandle.release(SERVICE_LIMIT);
        // Cleared so that getPushHandler returns null after release.
        pushHandler = null;
    }

    protected String getStartupKey() {
        return "settings";
    }

    protected String getPushKeyName() {
        return "Init:Settings";
    }

    protected LineView createMainScreen() {
        return mainView;
    }

    /**
     * The feature argument is not used; every bind simply toggles focus.
     */
    protected void bindPage(Feature feature) {
        toggleFocus();
    }

    /**
     * Dispatches on the property name. Security-valid true starts rings, and false does nothing.
     * For the restriction, 0 clears the restricted flag and any other value, for example 2, sets
     * it. Other names are ignored.
     */
    public void propertyChanged(Property property) {
        if (property.getName().equals("device.settings.network.secvalid")) {
            if (((BooleanProperty) property).getValue())
                ringListProperty.startRings();
        } else if (property.getName().equals("device.settings.config.vendorconfig.settingsrestriction"))
            if (((IntegerProperty) property).getValue() == 0)
                mainView.setRestricted(false);
            else
                mainView.setRestricted(true);
    } // end of method

    public void propertyRemoved(Property property) {
    }

    public void propertyAdded(Property property) {
    }

    /**
     * When locked, "**#" with a stored password opens the login screen, either as a new screen
     * when inactive or as content in the current controller when active, and shows no message.
     * With an empty password it toggles the lock and shows message 658. Any other sequence,
     * including "**3", shows message 661. When unlocked, "**#" toggles the lock and shows 657, and
     * "**3" flips debug and shows 659 or 660 according to its new value.
     */
    public void handleKeySequence(String s) {

        String message = "";
        if (lockProperty.getValue()) {
            if (s.equals("**#")) {
                // Compares the persistent value, so the stored password decides the branch, not
                // any pending change.
                if (!((String) SystemManager.getPropertyManager().getProperty("device.settings.password")
                        .getPersistentValue()).equals("")) {
                    if (!isActive()) {
                        quitHandler.open(new FeatureComponentWrapper(0, "", null, LoginService.class,
                                MessageCatalog.getString(839), ModelFactory.INSTANCE, 0, 0));
                        raise();
                    } else
                        ((BaseComponent) model).controller.showContent(new LoginService().createContent(null,
                                MessageCatalog.getString(839), model.getContext(),
                                new ComponentFeature("", true, 0, null, 0)));
                } else {
                    lockProperty.toggleValue();
                    message = MessageCatalog.getString(658);
                }
            } else
                message = MessageCatalog.getString(661);
        } else if (s.equals("**#")) {
            lockProperty.toggleValue();
            message = MessageCatalog.getString(657);
        } else if (s.equals("**3")) {
            debugProperty.toggleValue();
            if (debugProperty.getValue())
                message = MessageCatalog.getString(659);
            else
                message = MessageCatalog.getString(660);
        }
        // An empty message means that none of the branches produced text, so nothing is displayed.
        if (!message.equals(""))
            showMessage(message, 0, 0, MESSAGE_TIMEOUT_MS);
    } // method end

    protected void prepareState() {
        // Keys 0 to 9, star and pound receive consecutive help indices 1000 to 1011; the
        // navigation keys receive their own indices below.
        getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(1000);
        getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(1001);
        getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(1002);
        getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(1003);
        getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(1004);
        getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(1005);
        getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(1006);
        getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(1007);
        getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(1008);
        getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(1009);
        getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(1010);
        getKeypadFeature(KeyEvent.KEY_POUND).setHelpIndex(1011);
        getNavigationFeature(NavigationKey.UP).setHelpIndex(1013);
        getNavigationFeature(NavigationKey.DOWN).setHelpIndex(1014);
        getNavigationFeature(NavigationKey.LEFT).setHelpIndex(1223);
        getNavigationFeature(NavigationKey.RIGHT).setHelpIndex(1224);
    } // method end

    public int getDefaultPriority() {
        return 1102;
    }

    protected Object createInternalState() {
        return ModelFactory.INSTANCE.getThirdModel();
    }

    public int getDefaultFeatureCount() {
        return ModelFactory.INSTANCE.getVersion();
    }

    /**
     * Looks up the display service lazily on first use and hides any earlier message first. k is a
     * timeout in milliseconds: zero or a negative value shows the message untimed, while a
     * positive value such as 3000 shows it for that long. i and j go unchanged into the
     * DisplayMessage.
     */
    private void showMessage(String s, int i, int j, int k) {
        if (displayInterface == null)
            displayInterface = (DisplayService) SystemManager.getModule(
                    DisplayService.class).getInterface(DisplayService.class);
        clearMessage();
        displayMessage = new DisplayMessage(s, i, j);
        if (k <= 0)
            displayInterface.show(displayMessage);
        else
            displayInterface.showTimed(displayMessage, k);
    } // end of method showMessage

    /**
     * Does nothing when no message is tracked. displayInterface is non-null here, because
     * displayMessage is set only after showMessage has resolved the service.
     */
    private void clearMessage() {
        if (displayMessage != null) {
            displayInterface.hide(displayMessage);
            displayMessage = null;
        }
    } // method end

    /**
     * These static accessors let other classes in the package reach private fields and methods,
     * given a Settings instance.
     */
    static PendingRequest getPushHandler(Settings settings) {
        return settings.pushHandler;
    }

    static ScreenHandler getQuitHandler(Settings settings) {
        return settings.quitHandler;
    }

    static BaseComponent getComponent(Settings settings) {
        return ((BaseComponent) settings.model);
    }

    static PendingRequest setPushHandler(Settings settings, PendingRequest handler) {
        settings.pushHandler = handler;
        return handler;
    }

    static boolean readViewActive() {

        return isViewActive();
    }

    /**
     * The only route from outside the class to the private notifyModel.
     */
    static void forwardNotify(Settings settings, int i, Object obj) {
        settings.notifyModel(i, obj);
    }

    static XsiRequestor getServiceHandle(Settings settings) {
        return settings.serviceHandle;
    }

    static HttpListener getCgiHandler(Settings settings) {
        return settings.cgiHandler;
    }

} // end of class
