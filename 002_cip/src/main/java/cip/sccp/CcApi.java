/*
 * Connects the SCCP call-manager connection to the phone's call agent, property store,
 * subscription manager and trace queue, as one module driven by ModuleBase. The module must be
 * loaded in order. onPreload publishes two properties and a queued property-listener proxy. onLoad
 * looks up the remaining properties and services, wires up listeners and registers with the call
 * agent as "SCCP". onUnload undoes these steps. A change to the call-manager settings, once both
 * locales are ready, rebuilds the call-manager list and then either starts the recovery controller
 * or asks for a cold boot. setConnection swaps the primary connection, which carries
 * subscriptions, trace output, key codes and the hook, headset and speaker state.
 */
package cip.sccp;

import app.AppEntry;
import cip.app.KeyEvent;
import cip.callagent.CallAgentControl;
import cip.callagent.CallControlListener;
import cip.callagent.CallControlManager;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallEventListener;
import cip.callagent.CallEventListener2;
import cip.callagent.ResetReason;
import cip.callagent.CallHandle;
import cip.cfg.ConfigLimits;
import cip.cfg.ConfigReader;
import cip.cfg.TimeDateProperty;
import cip.net.io.AddressUtil;
import cip.l10n.MessageCatalog;
import cip.l10n.NetworkLocaleProperty;
import cip.l10n.UserLocaleProperty;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IntegerProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.LongProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.SecurityModeProperty;
import cip.setg.IpValidProperty;
import cip.snf.SubscriptionRequest;
import cip.snf.SubscriptionTiming;
import cip.snf.SubscriptionClient;
import cip.subscription.SubscriptionInfo;
import cip.snf.SubscriptionListener;
import cip.snf.SubscriptionKey;
import cip.system.ReservationStatusNotifier;
import cip.system.DhcpOption;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.Proxy;
import cip.system.ModuleBase;
import cip.system.ModuleException;
import cip.system.SystemManager;
import cip.trace.DeviceTrace;
import cip.trace.TraceFilter;
import cip.trace.TraceQueue;
import cip.trace.TraceRecord;

/**
 * Implements five callback interfaces so that the call agent, the property manager (through a
 * queued dispatcher), the subscription manager and the trace queue can all call back into this one
 * object.
 */
public final class CcApi extends ModuleBase implements CallEventListener, CallControlManager, IPropertyListener,
        SubscriptionListener, TraceFilter {
    /**
     * Set by the constructor, so getInstance returns the most recently constructed module, or null
     * if none has been built yet.
     */
    private static CcApi instance;
    /**
     * Code carried by the empty TraceRecord that setTraceConnection submits when a connection is
     * set.
     */
    private static final int NONE = -1;

    private PropertyManagerServices propertyManager;
    private TimeDateProperty timeDate;
    private IMediaManager mediaManager;
    private RecoveryController recoveryController;
    /**
     * Primary connection, changed only by setConnection. headSetStatus, hookSwitchStatus and
     * speakerEnableStatus send nothing while it is null.
     */
    private SccpConnection connection;
    /**
     * Where accept() sends trace records; while it is null, accept returns false for every trace
     * record.
     */
    private SccpConnection traceConnection;
    /**
     * The same handler is attached to every connection that setConnection accepts, and detached
     * from it when that connection is replaced.
     */
    private CcEventHandler eventHandler = new CcEventHandler(this, null);

    private ByteArrayProperty macAddress;
    private StringProperty hostname;
    private StringProperty hostIpAddress;
    private IntegerProperty deviceType;
    private UserLocaleProperty userLocale;
    private NetworkLocaleProperty networkLocale;
    private BooleanProperty callManagerChanged;

    /**
     * Filled once in onLoad from the media manager; it stays 0 if that query throws.
     */
    private int egressChannelCount;
    private int sessionCount;

    private CallAgentControl callAgent;
    private CallControlListener callAgentEvents;
    private SrstProperty srstProperty;
    /**
     * Each static Class field caches a classForName result. The pattern x == null ? (x =
     * classForName(...)) : x loads a class on first use and reuses it after that.
     */
    static Class mediaManagerClass;
    static Class callAgentServiceClass;
    private Proxy listenerHandle;
    private final CcApiListener ccApiListener = new CcApiListener(this, null);
    /**
     * Published as device.settings.fullyregistered in onPreload. setConnection resets it to false
     * whenever it drops a previous connection.
     */
    private BooleanProperty fullyRegistered = new BooleanProperty(false);
    /**
     * Published as device.settings.ccmlist in onLoad; reloadCallManagers clears it and rebuilds it
     * from the settings.
     */
    private CallAgentListProperty callManagerList = new CallAgentListProperty();
    private SecurityModeProperty securityMode;
    private BooleanProperty ctlInstalled;
    private cip.snf.SubscriptionManagerInterface subscriptionManager;
    private ReservationStatusNotifier ctlListener;
    private cip.sec.SecurityService securityService;

    /**
     * Feature and value codes. headSetStatus, hookSwitchStatus and speakerEnableStatus send these
     * same numbers, written as literals.
     */
    static final int FEATURE_AUDIO = 1;
    static final int FEATURE_HOOK = 2;
    static final int FEATURE_MUTE = 3;
    static final int HOOK_OFF = 1;
    static final int HOOK_ON = 2;
    static final int MUTE_ON = 1;
    static final int MUTE_OFF = 2;
    static final int MUTE_ON_ALT = 3;

    /**
     * Wrapped in a StatusSink and registered with the queue manager in onLoad; the system control
     * service reports status to the proxy that registration returns.
     */
    private StatusListener fetchHandler = new CcApiStatusListener(this);
    static Class displayServiceClass;
    // Feature classes CcApiListener tells apart (loaded by name).
    static Class CALL_FEATURE2_CLASS;
    static Class SPEED_FEATURE_CLASS;
    static Class CALL_FEATURE3_CLASS;
    static Class CALL_FEATURE4_CLASS;
    static Class DYNAMIC_FEATURE_CLASS;
    static Class SOFT_KEY_FEATURE_CLASS;
    static Class callAgentRegistrationClass;
    static Class mediaManagerUserInputClass;
    static Class securityServiceClass;
    static Class subscriptionManagerClass;
    static Class moduleControlClass;
    static Class configClass;

    /** The class-by-name lookup as CcApiStatusListener calls it (= classForName). */
    static Class loadClass(String className) {
        return classForName(className);
    }

    /** The reset service reached this module (soft reset pending, or failed): recovery is reset. */
    static void onModuleReady(CcApi api) {
        // disposeConnections only resets the recovery controller; it leaves the connection field
        // as it is.
        api.disposeConnections();
    }

    public CcApi() {
        // Field initializers such as keyManager and eventHandler run before this line, so they are
        // built while instance still holds the previous module, or null.
        instance = this;
    }

    /**
     * Only the CALL feature is forwarded. info must be a SubscriptionRequest, or the cast throws
     * ClassCastException.
     */
    public void subscribe(SubscriptionClient feature, SubscriptionKey transaction,
            SubscriptionTiming info) {
        // The debug message is built only when debug logging is enabled.
        if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
            SccpLog.logger.debug(getClass().getName(), "?",
                    String.valueOf(String.valueOf(new StringBuffer("SUBSCRIPTION transactionId: ")
                            .append(transaction.getTransactionNumber()).append(" featureId: ").append(feature))));
        }

        // Requests from any other client are dropped without a reply.
        if (feature == SubscriptionClient.DEFAULT_CLIENT) {
            // Sends the transaction number, the constant 1, the requested duration and the
            // subscribee over the primary connection.
            connection.sendTextInt(transaction.getTransactionNumber(), 1, info.duration,
                    ((SubscriptionRequest) info).subscribee);
        }
    }

    public void unsubscribe(SubscriptionClient feature, SubscriptionKey transaction) {
        if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
            SccpLog.logger.debug(getClass().getName(), "?",
                    String.valueOf(String.valueOf(new StringBuffer("UNSUBSCRIPTION transactionId: ")
                            .append(transaction.getTransactionNumber()).append(" featureId: ").append(feature))));
        }

        if (feature == SubscriptionClient.DEFAULT_CLIENT) {
            // Same message shape as subscribe, with duration 0 and a one-space subscribee in place
            // of the request's values.
            connection.sendTextInt(transaction.getTransactionNumber(), 1, 0, " ");
        }
    }

    /**
     * Returns the most recently constructed module, or null before any is constructed.
     */
    static CcApi getInstance() {
        return instance;
    }

    protected boolean onPreload() {
        propertyManager = SystemManager.getPropertyManager();
        // Property callbacks are delivered through this module's queue manager via the dispatcher,
        // not by calling this object directly. onLoad attaches listeners to this handle, and
        // onUnload releases it.
        listenerHandle = getQueueManager().register(new IPropertyListener$Dispatcher(this),
                IPropertyListener.FAMILY);
        propertyManager.addProperty(fullyRegistered, "device.settings.fullyregistered");
        // Protocol version property with value and default both 15. It is added with the flag
        // false, while onLoad adds the SRST and time/date properties with true.
        IntegerProperty sccpProtocolVersion = new IntegerProperty(15);
        sccpProtocolVersion.getDefaultableIF().setDefaultValue(new Integer(15));
        propertyManager.addProperty(sccpProtocolVersion, "device.settings.config.sccpprotocolversion", false);
        return true;
    }

    protected boolean onLoad() {
        // Every trace record the queue filters goes through accept() from this point until
        // onUnload clears the filter.
        TraceQueue.setFilter(this);

        // Assumes onPreload has already run, because propertyManager and listenerHandle are set
        // there.
        propertyManager.addProperty(callManagerList, "device.settings.ccmlist");

        // Each of these casts throws ClassCastException if the named property is registered with a
        // different type.
        securityMode = (SecurityModeProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.security.securityMode2");
        ctlInstalled = (BooleanProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.security.ctlinstalled");
        macAddress = (ByteArrayProperty) propertyManager.getProperty("device.settings.network.macaddress");
        deviceType = (IntegerProperty) propertyManager.getProperty("device.settings.network.devicetype");
        hostname = (StringProperty) propertyManager.getProperty("device.settings.network.hostname");
        hostIpAddress = (StringProperty) propertyManager.getProperty("device.settings.network.hostipaddress");
        userLocale = (UserLocaleProperty) propertyManager.getProperty("device.settings.config.localization.userlocale");
        networkLocale = (NetworkLocaleProperty) propertyManager
                .getProperty("device.settings.config.localization.networklocale");
        callManagerChanged = (BooleanProperty) propertyManager
                .getProperty("device.settings.config.callmanager.changed");
        // Listeners are added to the queued proxy, so propertyChanged receives changes to exactly
        // these four property names.
        propertyManager.addListener((IPropertyListener) listenerHandle, "device.settings.config.callmanager.changed");
        propertyManager.addListener((IPropertyListener) listenerHandle, "device.settings.config.localization.userlocale");
        propertyManager.addListener((IPropertyListener) listenerHandle,
                "device.settings.config.localization.networklocale");
        propertyManager.addListener((IPropertyListener) listenerHandle, "device.settings.network.ipvalid2");
        cip.system.SystemControl moduleControl = (cip.system.SystemControl) SystemManager
                .getService(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                        : moduleControlClass)
                .getInterface(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                        : moduleControlClass);
        // The returned proxy is kept so that onUnload can remove it from system control and
        // release it.
        ctlListener = (ReservationStatusNotifier) getQueueManager().register(new StatusSink(fetchHandler), StatusListener.TYPE);
        moduleControl.addStatusListener(ctlListener);
        subscriptionManager = (cip.snf.SubscriptionManagerInterface) SystemManager
                .getService(subscriptionManagerClass == null ? (subscriptionManagerClass = classForName("cip.snf.SubscriptionManagerInterface"))
                        : subscriptionManagerClass)
                .getInterface(subscriptionManagerClass == null ? (subscriptionManagerClass = classForName("cip.snf.SubscriptionManagerInterface"))
                        : subscriptionManagerClass);
        // From here on, subscribe and unsubscribe calls from the subscription manager reach this
        // object.
        subscriptionManager.setSubscriptionListener(this);

        // Reuses an SRST property that is already registered; otherwise a new one is created and
        // added with the flag true.
        if (propertyManager.propertyExists("device.settings.config.srstproperty")) {
            srstProperty = (SrstProperty) propertyManager.getProperty("device.settings.config.srstproperty");
        } else {
            srstProperty = new SrstProperty();
            propertyManager.addProperty(srstProperty, "device.settings.config.srstproperty", true);
        }

        // An InvalidPropertyNameException leaves timeDate null. Only NoSuchPropertyException
        // causes a new TimeDateProperty to be created and added.
        try {
            timeDate = (TimeDateProperty) propertyManager.getProperty("device.config.timedate");
        } catch (InvalidPropertyNameException err) {
        } catch (NoSuchPropertyException err) {
            timeDate = new TimeDateProperty();
            propertyManager.addProperty(timeDate, "device.config.timedate", true);
        }

        mediaManager = (IMediaManager) SystemManager
                .getService(mediaManagerClass == null ? (mediaManagerClass = classForName("cip.mmgr.IMediaManager"))
                        : mediaManagerClass)
                .getInterface(mediaManagerClass == null ? (mediaManagerClass = classForName("cip.mmgr.IMediaManager"))
                        : mediaManagerClass);
        // The result of this lookup is not kept.
        SystemManager.getService(mediaManagerUserInputClass == null
                ? (mediaManagerUserInputClass = classForName("cip.mmgr.IMediaManagerUserInput"))
                : mediaManagerUserInputClass);

        // Starts at 0 so that a failed query below leaves a defined count.
        egressChannelCount = 0;

        try {
            // Never taken; lets the ModuleException handler below be declared
            if (false) {
                throw (ModuleException) null;
            }
            // Either exception type is only logged at warn level, and loading continues with a
            // count of 0.
            egressChannelCount = mediaManager.getNumOfEgressChannels(1);
        } catch (MediaManagerException err) {
            if (SccpLog.isEnabled(LogLevel.WARN_LEVEL)) {
                SccpLog.logger.warn(getClass().getName(), "?",
                        "Exception: getNumberOfEgressChannels throws exception"
                                .concat(String.valueOf(String.valueOf(err.toString()))));
            }
        } catch (ModuleException err) {
            if (SccpLog.isEnabled(LogLevel.WARN_LEVEL)) {
                SccpLog.logger.warn(getClass().getName(), "?",
                        "Exception: getNumberOfEgressChannels throws exception"
                                .concat(String.valueOf(String.valueOf(err.toString()))));
            }
        }

        sessionCount = 0;
        // As with the user-input lookup above, the result of this lookup is not kept.
        SystemManager.getService(
                callAgentRegistrationClass == null ? (callAgentRegistrationClass = classForName("cip.callagent.CallTimeoutPolicy"))
                        : callAgentRegistrationClass);
        cip.callagent.CallAgentHandlers callAgentService = (cip.callagent.CallAgentHandlers) SystemManager
                .getService(
                        callAgentServiceClass == null ? (callAgentServiceClass = classForName("cip.callagent.CallAgentHandlers"))
                                : callAgentServiceClass)
                .getInterface(
                        callAgentServiceClass == null ? (callAgentServiceClass = classForName("cip.callagent.CallAgentHandlers"))
                                : callAgentServiceClass);
        // The event source gets ccApiListener, while the call agent itself gets this object, so
        // the two kinds of callback arrive on different objects.
        callAgentEvents = callAgentService.getEventSource();
        callAgentEvents.addListener(this.ccApiListener);

        callAgent = callAgentService.getCallAgent();
        callAgent.addListener(this);
        // Registers under the name "SCCP" with an empty second argument, after this object has
        // been added as a listener.
        callAgent.register("SCCP", "");
        callAgentService.addListener(this);

        // disposeConnections calls this controller, so it must not run before this assignment.
        recoveryController = RecoveryController.getInstance();
        // The DTMF dialer runs on this module's queue manager; onUnload shuts it down.
        DtmfDialer.getInstance().initialize(getQueueManager());

        // The security service is looked up last. addCallManagers, addTftpEntry and addSrstEntries
        // use its CTL lookup.
        securityService = (cip.sec.SecurityService) SystemManager
                .getService(securityServiceClass == null ? (securityServiceClass = classForName("cip.sec.SecurityService"))
                        : securityServiceClass)
                .getInterface(securityServiceClass == null ? (securityServiceClass = classForName("cip.sec.SecurityService"))
                        : securityServiceClass);
        return true;
    }

    protected void onUnload() {
        // The trace filter is cleared first, so no record reaches accept() while the rest of the
        // module is torn down.
        TraceQueue.setFilter((TraceFilter) null);
        DtmfDialer.getInstance().shutdown();
        propertyManager.removeListener((IPropertyListener) listenerHandle, "device.settings.config.callmanager.changed");
        propertyManager.removeListener((IPropertyListener) listenerHandle, "device.settings.config.localization.userlocale");
        propertyManager.removeListener((IPropertyListener) listenerHandle,
                "device.settings.config.localization.networklocale");
        propertyManager.removeListener((IPropertyListener) listenerHandle, "device.settings.network.ipvalid2");
        // The proxy is released only after all four listeners have been removed from it.
        getQueueManager().release(listenerHandle);

        cip.system.SystemControl moduleControl = (cip.system.SystemControl) SystemManager
                .getService(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                        : moduleControlClass)
                .getInterface(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                        : moduleControlClass);
        // The status proxy is removed from system control before the queue manager releases it.
        moduleControl.removeStatusListener(this.ctlListener);
        this.subscriptionManager.setSubscriptionListener(null);
        getQueueManager().release((cip.system.Proxy) this.ctlListener);
        // The recovery controller state is reset before the controller is shut down.
        disposeConnections();
        this.recoveryController.shutdown();
        SlotTable.getInstance().clear();
        // The superclass teardown runs last, after every resource set up in onLoad has been let
        // go.
        super.onUnload();
    }

    /**
     * Looks up device.status.connectedtime on every call. setConnection writes 0 here when it
     * drops a connection.
     */
    protected void setConnectedTime(long time) {
        ((LongProperty) Property.getProperty("device.status.connectedtime")).setValue(time);
    }

    public void setTraceConnection(SccpConnection connection) {
        // Passing null stops trace output; accept() then returns false for trace records.
        this.traceConnection = connection;

        if (connection != null) {
            // Submits an empty record (null text, code NONE) each time a non-null connection is
            // set.
            TraceQueue.submit(new TraceRecord(null, NONE));
        }
    }

    /**
     * Returns true when a trace record was sent on the trace connection and false when there is
     * none. A record of neither type, including null, returns true and is not sent.
     */
    public boolean accept(TraceRecord record) {
        boolean flag = true;

        // DeviceTrace is checked before TraceRecord, so device traces keep their own severity and
        // subcode.
        if (record instanceof DeviceTrace) {
            DeviceTrace trace = (DeviceTrace) record;

            if (traceConnection != null) {
                traceConnection.sendLabeled(trace.getCode(), trace.getText(), trace.getSeverity(), trace.getSubcode());
                flag = true;
            } else {
                flag = false;
            }
        } else if (record instanceof TraceRecord) {
            if (traceConnection != null) {
                // A plain record is rebuilt as a DeviceTrace from its text and code, and is sent
                // with severity and subcode 0.
                TraceRecord converted = new DeviceTrace(32, record.getText(), record.getCode(), 0, 0);
                traceConnection.sendLabeled(converted.getCode(), converted.getText(), 0, 0);
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Only resets the recovery controller, between two debug log lines; no connection is closed or
     * cleared here.
     */
    private void disposeConnections() {
        SccpLog.logger.debug(getClass().getName(), "?", " -->disposeConnections ");
        this.recoveryController.resetState();
        SccpLog.logger.debug(getClass().getName(), "?", " <--disposeConnections ");
    }

    /**
     * Adds a task-bar entry built from catalog message 443 and returns it, so that
     * hideLoadingMessage can remove the same object.
     */
    private AppEntry showLoadingMessage() {
        app.TaskBarModel displayService = (app.TaskBarModel) SystemManager
                .getService(displayServiceClass == null ? (displayServiceClass = classForName("app.TaskBarModel"))
                        : displayServiceClass)
                .getInterface(displayServiceClass == null ? (displayServiceClass = classForName("app.TaskBarModel"))
                        : displayServiceClass);
        AppEntry message = new AppEntry(MessageCatalog.getMessage(443), 1, 0);
        displayService.addEntry(message);
        return message;
    }

    private void hideLoadingMessage(AppEntry message) {
        app.TaskBarModel displayService = (app.TaskBarModel) SystemManager
                .getService(displayServiceClass == null ? (displayServiceClass = classForName("app.TaskBarModel"))
                        : displayServiceClass)
                .getInterface(displayServiceClass == null ? (displayServiceClass = classForName("app.TaskBarModel"))
                        : displayServiceClass);
        // Removes the exact entry object that showLoadingMessage returned.
        displayService.removeEntry(message);
    }

    /**
     * Appends up to two SRST entries, read from srstinfo.ipaddress1/2 and port1/2, with type
     * DEV_SRST. An empty address is skipped, and a security mode other than 1, 2 or 3 adds
     * nothing.
     */
    private void addSrstEntries() {
        final int CTL_SRST = 3;
        final int DEV_SRST = 2;

        for (int i = 0; i < 2; ++i) {
            StringProperty ipaddrProp = (StringProperty) this.propertyManager
                    .getProperty(String.valueOf(String.valueOf(new StringBuffer("device.settings.config.srstinfo.ipaddress").append(i + 1))));
            IntegerProperty portProp = (IntegerProperty) this.propertyManager
                    .getProperty(String.valueOf(String.valueOf(new StringBuffer("device.settings.config.srstinfo.port").append(i + 1))));
            String tmpAddr = ipaddrProp.getValue();
            String hostname = ipaddrProp.getValue();
            int currentPort = portProp.getValue();

            if (!tmpAddr.equals("")) {
                // Passes CTL_SRST (3) as the lookup's second argument; addCallManagers and
                // addTftpEntry pass 2.
                int ctlAttr = this.securityService.lookupCTL(tmpAddr, CTL_SRST);

                // In mode 1 the port is kept. A CTL result of 2 or 3 gives fifth argument 0 and a
                // DNS-checked flag; any other result gives 3 and false.
                if (this.securityMode.getMode() == 1) {
                    if ((ctlAttr != 3) && (ctlAttr != 2)) {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort, DEV_SRST, 3, false);
                    } else {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort, DEV_SRST, 0,
                                isValidAddress(hostname));
                    }
                } else if (this.securityMode.getMode() == 2) {
                    if (ctlAttr == CTL_SRST) {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort + 443, DEV_SRST, 1,
                                isValidAddress(hostname));
                    } else if (ctlAttr == DEV_SRST) {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort, DEV_SRST, 0,
                                isValidAddress(hostname));
                    } else {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort, DEV_SRST, 3, false);
                    }
                } else if (this.securityMode.getMode() == 3) {
                    if (ctlAttr == CTL_SRST) {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort + 443, DEV_SRST, 2,
                                isValidAddress(hostname));
                    } else if (ctlAttr == DEV_SRST) {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort, DEV_SRST, 0,
                                isValidAddress(hostname));
                    } else {
                        this.callManagerList.addEntry(hostname, tmpAddr, currentPort, DEV_SRST, 3, false);
                    }
                }
            }
        }
    }

    /**
     * Reads callmanager1 to callmanager3 (name, address and port) and adds each one as type 0,
     * using the same mode and CTL rules as addSrstEntries.
     */
    private void addCallManagers() {
        for (int i = 0; i < 3; ++i) {
            String callManagerPropName = String.valueOf(String.valueOf(new StringBuffer("device.settings.config.callmanager.callmanager").append(i + 1)));
            StringProperty nameProp = (StringProperty) this.propertyManager
            .getProperty(String.valueOf(String.valueOf(callManagerPropName)).concat(".name"));
            StringProperty ipaddrProp = (StringProperty) this.propertyManager
            .getProperty(String.valueOf(String.valueOf(callManagerPropName)).concat(".address"));
            IntegerProperty portProp = (IntegerProperty) this.propertyManager
            .getProperty(String.valueOf(String.valueOf(callManagerPropName)).concat(".port"));
            String tmpAddr = ipaddrProp.getValue();
            String hostname = nameProp.getValue();
            int port = portProp.getValue();

            // The first empty address ends the loop. With callmanager1 and callmanager3 set and
            // callmanager2 empty, only callmanager1 is added.
            if (ipaddrProp == null || portProp == null) break;
            else if (tmpAddr.equals("")) break;

            // The lookup is keyed by address, while the entry stores the configured name as its
            // host name.
            int ctlAttr = this.securityService.lookupCTL(tmpAddr, 2);

            if (this.securityMode.getMode() == 1) {
                if ((ctlAttr != 3) && (ctlAttr != 2)) {
                    this.callManagerList.addEntry(hostname, tmpAddr, port, 0, 3, false);
                } else {
                    this.callManagerList.addEntry(hostname, tmpAddr, port, 0, 0, isValidAddress(hostname));
                }
            } else if (this.securityMode.getMode() == 2) {
                if (ctlAttr == 3) {
                    this.callManagerList.addEntry(hostname, tmpAddr, port + 443, 0, 1, isValidAddress(hostname));
                } else if (ctlAttr == 2) {
                    this.callManagerList.addEntry(hostname, tmpAddr, port, 0, 0, isValidAddress(hostname));
                } else {
                    this.callManagerList.addEntry(hostname, tmpAddr, port, 0, 3, false);
                }
            } else if (this.securityMode.getMode() == 3) {
                if (ctlAttr == 3) {
                    this.callManagerList.addEntry(hostname, tmpAddr, port + 443, 0, 2, isValidAddress(hostname));
                } else if (ctlAttr == 2) {
                    this.callManagerList.addEntry(hostname, tmpAddr, port, 0, 0, isValidAddress(hostname));
                } else {
                    this.callManagerList.addEntry(hostname, tmpAddr, port, 0, 3, false);
                }
            }
        }
    }

    /**
     * Adds the server from tftpaddress1 as type 1, with its address as both name and address. The
     * port is fixed at 2000, or 2443 for a CTL result of 3 in modes 2 and 3. An accepted entry
     * always gets the valid flag true, without a DNS check.
     */
    private void addTftpEntry() {
        StringProperty ipaddrProp = (StringProperty) this.propertyManager
        .getProperty("device.settings.network.tftpaddress1");

        if (!ipaddrProp.getValue().equals(""))
        {
            String tftpAddr = ipaddrProp.getValue();
            int ctlAttr = this.securityService.lookupCTL(tftpAddr, 2);
            if (this.securityMode.getMode() == 1) {
                if ((ctlAttr != 3) && (ctlAttr != 2)) {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2000, 1, 3, false);
                } else {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2000, 1, 0, true);
                }
            } else if (this.securityMode.getMode() == 2) {
                if (ctlAttr == 3) {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2443, 1, 1, true);
                } else if (ctlAttr == 2) {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2000, 1, 0, true);
                } else {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2000, 1, 3, false);
                }
            } else if (this.securityMode.getMode() == 3) {
                if (ctlAttr == 3) {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2443, 1, 2, true);
                } else if (ctlAttr == 2) {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2000, 1, 0, true);
                } else {
                    this.callManagerList.addEntry(tftpAddr, tftpAddr, 2000, 1, 3, false);
                }
            }
        }
    }

    /**
     * Steps run in this order: show the loading entry, reset recovery, clear the list, restart
     * system control, rebuild the list and report the reset cause. The loading entry is then
     * hidden, and the method either asks for a cold boot or activates recovery.
     */
    private void reloadCallManagers() {
        AppEntry message = showLoadingMessage();

        disposeConnections();

        this.callManagerList.clear();
        cip.system.SystemControl moduleControl = (cip.system.SystemControl) SystemManager
                .getService(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                        : moduleControlClass)
                .getInterface(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                        : moduleControlClass);
        // System control is restarted before any entry is added, so the rebuilt list reflects the
        // settings as they are after the restart.
        moduleControl.restart();

        addCallManagers();

        // No configured call manager: fall back to the TFTP server, then to the default host name
        if (this.callManagerList.countActiveEntries() == 0) {
            addTftpEntry();

            if (this.callManagerList.countActiveEntries() == 0)
            {
                // The default host name is added as type 0 on port 2000, with its address from
                // AddressUtil.toAddress(name, false) and its valid flag from a DNS check.
                this.callManagerList.addEntry("CiscoCM1",
                        AddressUtil.toAddress("CiscoCM1", false), 2000, 0, 0,
                        isValidAddress("CiscoCM1"));
            }
        }

        // SRST entries are appended only after at least one active entry exists, so they never
        // stand in for an empty primary list.
        if (this.callManagerList.countActiveEntries() > 0) {
            System.out.println("Adding SRST .. #valid : ".concat(String.valueOf(String
                    .valueOf(this.callManagerList.countActiveEntries()))));
            addSrstEntries();
            System.out.println("Done with SRST: ".concat(String.valueOf(String
                    .valueOf(this.callManagerList.countActiveEntries()))));
        }

        // The reset cause is reported after the list is built and before the loading entry is
        // hidden.
        reportResetCause();

        hideLoadingMessage(message);

        if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
            SccpLog.logger.debug(getClass().getName(), "?",
                    "CallAgentListProperty: ".concat(String.valueOf(String.valueOf(this.callManagerList))));
        }

        // With no active entry, the device gets a cold-boot event instead of starting the recovery
        // controller.
        if (this.callManagerList.countActiveEntries() == 0) {
            cip.system.SystemControl mc2 = (cip.system.SystemControl) SystemManager
                    .getService(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                            : moduleControlClass)
                    .getInterface(moduleControlClass == null ? (moduleControlClass = classForName("cip.system.SystemControl"))
                            : moduleControlClass);
            mc2.addEvent(DhcpOption.COLDBOOT);
        } else {
            this.recoveryController.activate();
        }
    }

    private boolean isValidAddress(String hostname) {
        if (AddressUtil.toAddress(hostname, true).equals("0.0.0.0")) {
            return false;
        }

        return true;
    }

    /**
     * Reads device.status.lastresetcause2 and picks a DeviceTrace for the ten causes listed, each
     * built with second argument 2. Whatever trace is left after the switch is submitted to the
     * trace queue.
     */
    private void reportResetCause() {
        IntegerProperty phone_cause = (IntegerProperty) this.propertyManager
                .getProperty("device.status.lastresetcause2");
        int resetCause = phone_cause.getValue();
        DeviceTrace trace = null;

        switch (resetCause) {
            case 463:
                trace = new DeviceTrace(25, 2, 0, 0);
                break;
            case 464:
                trace = new DeviceTrace(10, 2, 0, 0);
                break;
            case 465:
                trace = new DeviceTrace(14, 2, 0, 0);
                break;
            case 513:
                trace = new DeviceTrace(12, 2, 0, 0);
                break;
            case 516:
                trace = new DeviceTrace(17, 2, 0, 0);
                break;
            case 517:
                trace = new DeviceTrace(18, 2, 0, 0);
                break;
            case 519:
                trace = new DeviceTrace(20, 2, 0, 0);
                break;
            case 521:
                trace = new DeviceTrace(22, 2, 0, 0);
                break;
            case 522:
                trace = new DeviceTrace(23, 2, 0, 0);
                break;
            case 523:
                trace = new DeviceTrace(24, 2, 0, 0);
                break;
        }

        TraceQueue.submit(trace);
    }

    /**
     * These getters read properties that onLoad looked up, so calling them before onLoad throws
     * NullPointerException.
     */
    String getMacAddress() {
        return macAddress.toString();
    }

    String getHostname() {
        return hostname.getValue();
    }

    String getHostIpAddress() {
        return hostIpAddress.getValue();
    }

    int getDeviceType() {
        return deviceType.getValue();
    }

    /**
     * Returns 0 if the media manager query in onLoad failed.
     */
    int getEgressChannelCount() {
        return egressChannelCount;
    }

    /**
     * Set to 0 in onLoad.
     */
    int getSessionCount() {
        return sessionCount;
    }

    /**
     * May be null, and changes whenever setConnection runs.
     */
    SccpConnection getConnection() {
        return connection;
    }

    /** The device clock the call manager's system epoch sets. */
    static cip.callagent.DeviceClock getClock(CcApi api) {
        return cip.callagent.DeviceClock.getInstance();
    }

    /** The subscription manager the call manager's BLF notifications update. */
    static cip.snf.SubscriptionManagerInterface getSnfClient(CcApi api) {
        return api.subscriptionManager;
    }

    /** The registration session (its mode: 0 while registered with a call manager). */
    static CcApi getSession(CcApi api) {
        return api;
    }

    /** The SRST property keeps the call manager's button template, lines and speed dials for fallback. */
    static SrstProperty getTemplateCache(CcApi api) {
        return api.srstProperty;
    }

    /** Requests the status of each template button from the call manager. */
    static KeyManager getKeyManager(CcApi api) {
        return api.keyManager;
    }

    /**
     * Built during construction, before the constructor body sets instance, so KeyManager's
     * constructor receives this object while getInstance still returns the previous value.
     */
    private final KeyManager keyManager = new KeyManager(this);

    /**
     * Volatile, so a template time written on one thread is visible to every other thread without
     * locking.
     */
    private volatile long templateTime;

    /** When the button template was last received. */
    void setTemplateTime(long time) {
        templateTime = time;
    }

    /**
     * Returns the same call agent that onLoad registered this object with.
     */
    static CallAgentControl getButtonManager(CcApi api) {
        return api.callAgent;
    }

    /**
     * "device.settings.fullyregistered": set true once the call manager's button template has
     * been loaded (CcEventHandler), false when the connection goes.
     */
    static BooleanProperty getTemplateLoaded(CcApi api) {
        return api.fullyRegistered;
    }

    /** The primary connection (the one registered), or null. */
    static SccpConnection getPrimaryConnection(CcApi api) {
        return api.connection;
    }

    /** Names the call manager tasks use for setConnection: attach / detach the primary connection. */
    void setListener(SccpConnection connection) {
        setConnection(connection);
    }

    /**
     * setListener, addConnection and removeConnection all delegate to setConnection, whose null or
     * non-null argument decides between detaching and attaching.
     */
    void addConnection(SccpConnection connection) {
        setConnection(connection);
    }

    /** setConnection as SccpEventHandler calls it: null detaches, a registered connection becomes the primary. */
    void removeConnection(SccpConnection connection) {
        setConnection(connection);
    }

    /**
     * Volatile, like templateTime, because tasks outside this object set it and read it.
     */
    private volatile int registrationMode;

    /** Registration mode the call manager tasks set (3 after a lockout or an unregistration). */
    void setMode(int mode) {
        registrationMode = mode;
    }

    int getMode() {
        return registrationMode;
    }

    /**
     * Always tears down the previous connection first: it detaches the event handler, stops trace
     * output, writes 0 as the connected time, stops the call agent, marks subscriptions
     * unavailable and clears fullyRegistered. Passing the current connection again therefore
     * detaches it and attaches it again.
     */
    void setConnection(SccpConnection connection) {
        if (this.connection != null) {
            this.connection.detachCallManager(this.eventHandler);
            setTraceConnection((SccpConnection) null);
            setConnectedTime((long) 0);

            callAgent.stop();
            subscriptionManager.becomeUnavailable();
            fullyRegistered.setValue(false);
        }

        this.connection = connection;

        if (connection != null) {
            // The call limit comes from ConfigLimits.computeTotalLimit with second argument 200,
            // and is set before anything is sent on the new connection.
            callAgent.setLimit(ConfigLimits.computeTotalLimit(), 200);
            // Making the new connection the trace connection submits the empty trace record
            // through setTraceConnection.
            setTraceConnection(connection);
            connection.attachCallManager(this.eventHandler);
            connection.attachCodecRegistry(this.callAgentEvents);

            // Right after attachment, five messages are sent in a fixed order: code 3500, stop,
            // ping, abort, end.
            connection.sendCode(3500);

            connection.sendStop();
            connection.sendPing();
            connection.sendAbort();
            connection.sendEnd();

            // Subscriptions become available only when the connection already holds buffered data;
            // otherwise this call leaves them unavailable.
            if (connection.hasBufferedData()) {
                this.subscriptionManager.becomeAvailable();
            }
        }

    }

    /**
     * Type 1 requests a hard reset, 2 a soft reset and 3 a socket-closed reset; any other type is
     * only logged.
     */
    public void resetRequest(int type) {
        if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
            SccpLog.logger.debug(getClass().getName(), "?", "CcApi.resetRequest(): type=".concat(String.valueOf(String.valueOf(type))));
        }

        if (type == 1) {
            callAgent.requestReset(ResetReason.HARD_RESET);
        } else if (type == 2) {
            callAgent.requestReset(ResetReason.SOFT_RESET);
        } else if (type == 3) {
            callAgent.requestReset(ResetReason.SOCKET_CLOSED);
        }
    }

    public void headSetStatus(boolean audio) {
        if (connection != null) {
            // Protocol versions above 6 get feature 1 with value 1 for audio or 2 otherwise; older
            // versions go through setSignal instead.
            if (connection.getProtocolVersion() > 6) {
                connection.sendPairAlt(1, ((audio)
                                ? (1)
                                : (2)));
            } else {
                connection.setSignal(audio);
            }
        }
    }

    public void hookSwitchStatus(int state) {
        if (connection != null) {
            // Protocol versions 6 and below send nothing for hook changes.
            if (connection.getProtocolVersion() > 6) {
                connection.sendPairAlt(2, toHookCode(state));
            }
        }
    }

    /**
     * Only OFF_HOOK gives 1, which is HOOK_OFF. On-hook, flash and any unknown id all give 2,
     * which is HOOK_ON.
     */
    public int toHookCode(int code) {
        if (code == HookSwitchFeature.ON_HOOK.getId()) {
            return 2;
        }

        if (code == HookSwitchFeature.OFF_HOOK.getId()) {
            return 1;
        }

        if (code == HookSwitchFeature.FLASH_HOOK.getId()) {
            return 2;
        }
        else 
        {
        	 return 2;
        }

    }

    /**
     * Sends feature 3 through sendPairAltTwo. When not muted the value is 2. When muted it is 1 if
     * ConfigReader.isEnabled() is true and 3 otherwise, so muted with the config disabled sends 3.
     */
    public void speakerEnableStatus(boolean muted) {
        if (connection != null) {
            if (connection.getProtocolVersion() > 6) {
                int mode = 2;

                if (muted) {
                    mode = ConfigReader.isEnabled()
                            ? 1
                            : 3;
                }

                connection.sendPairAltTwo(3, mode);
            }
        }
    }

    public void availableLines(int callId) {
        // The count comes from the event handler for the given call id and is pushed to the
        // primary connection.
        connection.setAvailableLines(this.eventHandler.countAvailableLines(callId));
    }

    public String getActiveAppId() {
        return cip.callagent.CallAgent.getInstance().getActiveAppId();
    }

    public void callPreservationActive(boolean hold) {
        // Only the true case reports a message through the recovery controller; false does
        // nothing.
        if (hold) {
            this.recoveryController.report(MessageCatalog.getMessage(343));
        }
    }

    public void onEvent(CallHandle format, int major, int minor, String text) {
        // Forwards call-agent display events unchanged to the primary connection.
        this.connection.sendDsText(format, major, minor, text);
    }

    /**
     * The nested tests reduce to this: callmanager.changed or either locale leads to
     * onConfigChanged. For ipvalid2, the value is printed and disposeConnections runs when it is
     * invalid, without onConfigChanged; any other name does nothing.
     */
    public void propertyChanged(Property property) {
        boolean flush = true;
        String name = property.getName();

        if (!name.equals("device.settings.config.callmanager.changed")) {
            if (!name.equals("device.settings.config.localization.userlocale")) {
                if (!name.equals("device.settings.config.localization.networklocale")) {
                    flush = false;

                    if (name.equals("device.settings.network.ipvalid2")) {
                        System.out.println(String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(name))).append("=").append(((IpValidProperty) property).toString()))));
                        if (!((IpValidProperty) property).isValid()) {
                            disposeConnections();
                        }
                    }
                }
            }
        }

        if (flush) {
            onConfigChanged();
        }
    }

    public void propertyAdded(Property property) {}

    public void propertyRemoved(Property property) {}

    private void onConfigChanged() {
        // Acts only when both locales are ready. A call-manager change that arrives earlier stays
        // in the changed flag, and a later locale notification, which also ends here, acts on it.
        if (this.userLocale.isReady() && this.networkLocale.isReady()) {
            if (this.callManagerChanged.getValue()) {
                // The flag is cleared before reloading, so a further notification does not start
                // the same reload again.
                this.callManagerChanged.setValue(false);
                // With a CTL installed, or in security mode 1, the list is rebuilt in place. In
                // any other mode without a CTL, the device gets a cold-boot event instead.
                if (this.ctlInstalled.getValue()) {
                    reloadCallManagers();
                } else if (this.securityMode.getMode() == 1) {
                    reloadCallManagers();
                } else {
                    cip.system.SystemControl moduleControl = (cip.system.SystemControl) SystemManager
                            .getService(moduleControlClass == null
                                            ? (moduleControlClass = classForName("cip.system.SystemControl"))
                                            : moduleControlClass)
                            .getInterface(moduleControlClass == null
                                            ? (moduleControlClass = classForName("cip.system.SystemControl"))
                                            : moduleControlClass);
                    moduleControl.addEvent(DhcpOption.COLDBOOT);
                }
            }
        }

    }

    /**
     * Digits map to themselves, * to 10, # to 11, and A to D to 12 to 15; for example, KEY_HASH
     * gives 11 and KEY_C gives 14.
     */
    static int toKeyCode(KeyEvent key) {
        if (key == KeyEvent.KEY_0) {
            return 0;
        }

        if (key == KeyEvent.KEY_1) {
            return 1;
        }

        if (key == KeyEvent.KEY_2) {
            return 2;
        }

        if (key == KeyEvent.KEY_3) {
            return 3;
        }

        if (key == KeyEvent.KEY_4) {
            return 4;
        }

        if (key == KeyEvent.KEY_5) {
            return 5;
        }

        if (key == KeyEvent.KEY_6) {
            return 6;
        }

        if (key == KeyEvent.KEY_7) {
            return 7;
        }

        if (key == KeyEvent.KEY_8) {
            return 8;
        }

        if (key == KeyEvent.KEY_9) {
            return 9;
        }

        if (key == KeyEvent.KEY_C) {
            return 14;
        }

        if (key == KeyEvent.KEY_D) {
            return 15;
        }

        if (key == KeyEvent.KEY_STAR) {
            return 10;
        }

        if (key == KeyEvent.KEY_HASH) {
            return 11;
        }

        if (key == KeyEvent.KEY_A) {
            return 12;
        }

        if (key == KeyEvent.KEY_B) {
            return 13;
        }

        // Any other key, including null, throws IllegalArgumentException whose message names
        // translateKeyPadKey.
        throw new IllegalArgumentException(String.valueOf(String.valueOf(new StringBuffer("translateKeyPadKey(").append(key).append(")"))));
    }

    /** The SCCP keypad code of a key (the call agent listener and the DTMF dialer's names). */
    static int toInterfaceKey(CcApi api, KeyEvent key) {
        // toInterfaceKey, toKey and translateKey all end in toKeyCode, so all three return the
        // same code for the same key.
        return api.translateKey(key);
    }

    static int toKey(KeyEvent key) {
        return toKeyCode(key);
    }

    /** The call agent's event sink the DTMF dialer reports dialed digits to (CcApiListener's name). */
    static CallControlListener getIntPair(CcApi api) {
        // Returns the event source that onLoad obtained from the call agent service and gave to
        // ccApiListener.
        return api.callAgentEvents;
    }

    /** The listener the call agent reports to (it forwards keys and features to the call manager). */
    CcApiListener getListener() {
        return ccApiListener;
    }

    private int translateKey(KeyEvent key) {
        return toKeyCode(key);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message, so the lazy Class lookups can sit inside expressions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }
}
