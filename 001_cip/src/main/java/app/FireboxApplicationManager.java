/*
 * Adds a softkey bar and keypad and navigation input to the base application manager, and passes
 * focus and environment events on to registered application listeners. onPreload builds the
 * softkey bar controller, reserves the softkey bar resource through a queued proxy and registers
 * this object as two services. onLoad then hooks keypad and navigation listeners into the input
 * manager and binds the navigation key URIs, and onUnload undoes both. The base class's focus
 * callbacks reach every AppListener in the extension registry as addItem, selectItem, replaceItem,
 * insertItem, removeItem or moveItem. Softkey updates run under the base class focus lock and
 * reach the bar only while the reservation is active and the environment concerned holds focus.
 */
package app;

import cip.app.Application;
import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.FocusContext;
import cip.display.SoftKeyTheme;
import cip.userio.InputManager;
import cip.input.userio.KeypadSink;
import cip.input.userio.KeypadListener;
import cip.input.userio.ButtonSink;
import cip.input.userio.NavigationListener;
import cip.push.UriEntry;
import cip.system.ReservationListener;
import cip.system.MessageSinkAdapter;
import cip.system.ListenerRegistry;
import cip.system.Resource;
import cip.system.Reservation;
import cip.system.Proxy;
import cip.system.Listener;
import cip.system.SystemManager;

public class FireboxApplicationManager extends ApplicationManager implements AppListener2 {

    /**
     * One handler takes the reservation callbacks, keypad events, navigation button events and the
     * navigation key URI entries, so every input path ends in the same object.
     */
    private final KeyPadHandler keyInputListener = new KeyPadHandler(this);
    private ApplicationController softKeyBar;
    private KeypadListener inputListener;
    private NavigationListener navInputListener;
    /**
     * Proxy that delivers the softkey bar reservation callbacks to the key handler through this
     * module's queue manager. It is released in onUnload after the reservation it serves.
     */
    private ReservationListener keyQueueHandle;
    private AppListener2 softKeyHandle;
    /**
     * Holds listeners grouped by class. The AppListener class is set at construction and
     * PromptListener is added in onPreload, so the panel listeners and text listeners are kept
     * apart.
     */
    private final ListenerRegistry extensionRegistry;

    /**
     * Filled by loadClass the first time any ternary finds it null, then reused by every later
     * lookup and by every instance.
     */
    static Class appListenerClass;

    private static final String KEY_NAV = "Key:Nav";
    private static final String KEY_NAV_UP = "Key:NavUp";
    private static final String KEY_NAV_DWN = "Key:NavDwn";
    private static final String KEY_NAV_LEFT = "Key:NavLeft";
    private static final String KEY_NAV_RIGHT = "Key:NavRight";
    private static final String KEY_NAV_UP_LEFT = "Key:NavUpLeft";
    private static final String KEY_NAV_DWN_LEFT = "Key:NavDwnLeft";
    private static final String KEY_NAV_UP_RIGHT = "Key:NavUpRight";
    private static final String KEY_NAV_DWN_RIGHT = "Key:NavDwnRight";
    private static final String KEY_NAV_SELECT = "Key:NavSelect";

    /**
     * Reservation on the "application.softkeybar" resource. Its isActive result gates
     * notifyRegistered, notifyUnregistered and refresh, so no softkey item reaches the bar while
     * the reservation is inactive.
     */
    private Reservation softKeyTimer;

    public FireboxApplicationManager() {
        // The assignment inside the ternary caches the loaded class in the static field, so the
        // class is looked up by name only once.
        extensionRegistry = new ListenerRegistry(appListenerClass == null
                ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
    }

    protected boolean onPreload() {
        // All setup is skipped when the base preload fails, and that result is returned unchanged.
        // onLoad later relies on softKeyBar having been created here.
        boolean flag = super.onPreload();
        if (flag) {
            softKeyBar = new ApplicationController(getQueueManager());
            Resource modulesession = SystemManager.getItem("application.softkeybar");
            // Reservation events are wrapped in a MessageSinkAdapter for the key handler and
            // proxied through the queue manager. The resulting reservation is kept so its active
            // state can be checked later and it can be released in onUnload.
            keyQueueHandle = (ReservationListener) getQueueManager().createProxy(new MessageSinkAdapter(keyInputListener), ReservationListener.family);
            softKeyTimer = modulesession.reserve(keyQueueHandle, 100);
            softKeyTimer.setFlag(true);

            // This proxy, not this object itself, is what getInterface hands out for the
            // AppListener2 service class.
            softKeyHandle = (AppListener2) getQueueManager().createProxy(new ApplicationMessageSink(this), AppListener2.FACTORY);

            // Both services are registered with this object as provider. getInterface then maps
            // TaskBarModel to softKeyBar and AppListener2 to softKeyHandle.
            SystemManager.registerService(softKeyServiceClass == null
                    ? softKeyServiceClass = loadClass("app.AppListener2") : softKeyServiceClass, this);
            SystemManager.registerService(displayServiceClass == null
                    ? displayServiceClass = loadClass("app.TaskBarModel") : displayServiceClass, this);
            // Registers the PromptListener class so that addTextListener and getListeners work
            // under that class.
            extensionRegistry.registerClass(viewChangeListenerClass == null
                    ? viewChangeListenerClass = loadClass("app.PromptListener") : viewChangeListenerClass);
        }
        return flag;
    }

    static Class softKeyServiceClass;
    static Class viewChangeListenerClass;

    protected boolean onLoad() {
        boolean flag = super.onLoad();
        if (flag) {
            // The first ternary loads and caches the input manager class, so the second one,
            // evaluated afterwards, only reads the cached field.
            InputManager manager = (InputManager) SystemManager.getService(
                    inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager"))
                    : inputManagerClass).getInterface(
                            inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager"))
                            : inputManagerClass);

            // Keypad and navigation events are wrapped in their own sinks but both end in
            // keyInputListener. Each proxy is kept so onUnload can detach it from the input
            // manager and release it.
            inputListener = (KeypadListener) getQueueManager().createProxy(new KeypadSink(keyInputListener), KeypadListener.keypadFactory);
            manager.setKeypadListener(inputListener);

            navInputListener = (NavigationListener) getQueueManager().createProxy(new ButtonSink(keyInputListener), NavigationListener.navigationFactory);
            manager.setNavigationListener(navInputListener);

            // The up and down URIs are always bound. Left, right and the four diagonals are bound
            // only when the configuration reports navigation keys, and select only when it reports
            // a select key.
            softKeyBar.init();
            new UriEntry(keyInputListener, KEY_NAV_DWN);
            new UriEntry(keyInputListener, KEY_NAV_UP);
            if (cip.cfg.ConfigReader.hasNavigationKeys()){
                new UriEntry(keyInputListener, KEY_NAV_LEFT);
                new UriEntry(keyInputListener, KEY_NAV_RIGHT);                
                new UriEntry(keyInputListener, KEY_NAV_UP_LEFT);
                new UriEntry(keyInputListener, KEY_NAV_DWN_LEFT);
                new UriEntry(keyInputListener, KEY_NAV_UP_RIGHT);
                new UriEntry(keyInputListener, KEY_NAV_DWN_RIGHT);
            }
            if (cip.cfg.ConfigReader.hasSelectKey()){
                new UriEntry(keyInputListener, KEY_NAV_SELECT);
            }
        }
        return flag;
    }

    public void onUnload() {
        // Input listeners are removed from the input manager before their proxies are released.
        // The reservation is released before the proxy that receives its callbacks. The base
        // unload runs last.
        softKeyBar.shutdown();
        SystemManager.unregisterService(displayServiceClass == null
                ? displayServiceClass = loadClass("app.TaskBarModel") : displayServiceClass);
        SystemManager.unregisterService(softKeyServiceClass == null
                ? softKeyServiceClass = loadClass("app.AppListener2") : softKeyServiceClass);

        InputManager inputmanager = (InputManager) SystemManager.getService(
                inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager"))
                : inputManagerClass).getInterface(
                        inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager"))
                        : inputManagerClass);

        inputmanager.removeKeypadListener(inputListener);
        getQueueManager().release((Proxy) inputListener);

        inputmanager.removeNavigationListener(navInputListener);
        getQueueManager().release((Proxy) navInputListener);

        softKeyTimer.release();
        getQueueManager().release((Proxy) keyQueueHandle);
        getQueueManager().release((Proxy) softKeyHandle);

        super.onUnload();
    }

    /**
     * Each class is compared after it is loaded on demand. TaskBarModel yields the softkey bar,
     * AppListener2 yields the queued proxy, and any other class goes to the base class.
     */
    public Listener getInterface(Class class1) {

        if (class1.equals(displayServiceClass == null
                ? displayServiceClass = loadClass("app.TaskBarModel") : displayServiceClass)) {
            return softKeyBar;
        }
        if (class1.equals(softKeyServiceClass == null
                ? softKeyServiceClass = loadClass("app.AppListener2") : softKeyServiceClass)) {
            return softKeyHandle;
        } else {
            return super.getInterface(class1);
        }
    }

    /**
     * The new environment starts with the softkey bar's current message count. Every AppListener
     * registered at this moment is told through addItem; listeners added later get it replayed by
     * addPanelListener.
     */
    protected FocusContext createEnvironment(Application application, ApplicationEventHandler glyphitem, FeatureListener featurelistener) {
        AppEnvironment fireboxfocuscontext = new AppEnvironment(this, application, glyphitem, featurelistener, softKeyBar.getMessageCount());
        Listener aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((AppListener) aservice[i]).addItem(fireboxfocuscontext);
        }

        return fireboxfocuscontext;
    }

    void onEnvironmentRaised(AppEnvironment fireboxfocuscontext) {
        Listener aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((AppListener) aservice[i]).selectItem(fireboxfocuscontext);
        }
    }

    /**
     * Both contexts may be null before the casts; listeners get the old and new environment
     * through replaceItem. The softkey status and items are then refreshed for the new environment
     * with the flag set, so the focused application's theme and priority are used.
     */
    protected void onFocusChanged(FocusContext focuscontext, FocusContext focuscontext1) {
        AppEnvironment fireboxfocuscontext = focuscontext == null ? null : (AppEnvironment) focuscontext;
        AppEnvironment fireboxfocuscontext1 = focuscontext1 == null ? null : (AppEnvironment) focuscontext1;

        Listener aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((AppListener) aservice[i]).replaceItem(fireboxfocuscontext, fireboxfocuscontext1);
        }

        notifySession(fireboxfocuscontext1, fireboxfocuscontext1.getSession());
        refresh(fireboxfocuscontext1, true);
    }

    /**
     * Passes the active flag and the requester unchanged to each AppListener's insertItem.
     */
    void notifyActive(AppEnvironment fireboxfocuscontext, boolean flag, ApplicationStatus2 focusrequester) {
        Listener aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((AppListener) aservice[i]).insertItem(fireboxfocuscontext, flag, focusrequester);
        }

    }

    protected void onEnvironmentRemoved(FocusContext focuscontext) {
        Listener aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((AppListener) aservice[i]).removeItem(focuscontext);
        }

    }

    /**
     * Passes the new index to each AppListener's moveItem.
     */
    void notifyIndexChanged(AppEnvironment fireboxfocuscontext, int i) {
        Listener aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
        for (int j = 0; j < aservice.length; j++) {
            ((AppListener) aservice[j]).moveItem(fireboxfocuscontext, i);
        }

    }

    /**
     * The focus check runs under the focus lock, so an environment that has just lost focus cannot
     * overwrite the bar's status.
     */
    void notifySession(AppEnvironment fireboxfocuscontext, ApplicationStatus promptbar) {
        synchronized (getFocusLock()) {
            if (fireboxfocuscontext.equals(getFocusedEnvironment())) {
                softKeyBar.updateStatus((SessionImpl) promptbar);
            }
        }
    }

    void notifyRegistered(AppEnvironment fireboxfocuscontext, FeatureHandle menuitem) {
        synchronized (getFocusLock()) {
            // A feature handle is registered only if the reservation is active, the handle is
            // active and the environment is focused; any of these being false drops the
            // registration.
            if (softKeyTimer.isActive() && menuitem.isActive() && fireboxfocuscontext.equals(getFocusedEnvironment())) {
                softKeyBar.registerAxHandler(menuitem);
            }
        }

    }

    void notifyUnregistered(AppEnvironment fireboxfocuscontext, FeatureHandle menuitem) {
        // Unlike registration, the handle's own active state is not checked, so removal happens
        // whenever the reservation is active and the environment is focused.
        if (softKeyTimer.isActive() && fireboxfocuscontext.equals(getFocusedEnvironment())) {
            softKeyBar.unregisterAxHandler(menuitem);
        }
    }

    /**
     * With flag false the theme stays null and the focused application's default priority is used,
     * as in refresh(env, false) giving setItemsWithHelp(items, null, priority). With flag true the
     * theme is a new internal state of the focused application.
     */
    void refresh(AppEnvironment fireboxfocuscontext, boolean flag) {
        synchronized (getFocusLock()) {
            if (softKeyTimer.isActive() && fireboxfocuscontext.equals(getFocusedEnvironment())) {
                FeatureHandle amenuitem[] = fireboxfocuscontext.getItems();
                SoftKeyTheme obj = null;
                int i = getFocusedApplication().getDefaultPriority();
                if (flag) {
                    Application application = getFocusedApplication();
                    obj = (SoftKeyTheme) internalStateOf(application);
                    i = application.getDefaultPriority();
                }
                softKeyBar.setItemsWithHelp(amenuitem, obj, i);
            }
        }
    }

    public void addPanelListener(AppListener applistener) {
        extensionRegistry.addListener(applistener, appListenerClass == null
                ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
        // the contexts created before this listener came are handed to it as createEnvironment hands new ones
        Application[] apps = getApplications();
        for (int i = 0; i < apps.length; i++) applistener.addItem(apps[i].getEnvironment());
    }

    public void removePanelListener(AppListener applistener) {
        extensionRegistry.removeListener(applistener, appListenerClass == null
                ? appListenerClass = loadClass("app.AppListener") : appListenerClass);
    }

    /**
     * Returns the features shown by the softkey bar's prompt control.
     */
    public Feature[] getVisibleFeatures() {
        return softKeyBar.getPromptControl().getFeatures();
    }

    public void addTextListener(PromptListener viewchangelistener) {
        extensionRegistry.addListener(viewchangelistener, viewChangeListenerClass == null
                ? viewChangeListenerClass = loadClass("app.PromptListener") : viewChangeListenerClass);
    }

    public void removeTextListener(PromptListener viewchangelistener) {
        extensionRegistry.removeListener(viewchangelistener, viewChangeListenerClass == null
                ? viewChangeListenerClass = loadClass("app.PromptListener") : viewChangeListenerClass);
    }

    /**
     * Returns only the PromptListener group; AppListeners are not included. The base class's
     * getServices returns this same array.
     */
    public Listener[] getListeners() {
        return extensionRegistry.getListeners(viewChangeListenerClass == null
                ? viewChangeListenerClass = loadClass("app.PromptListener") : viewChangeListenerClass);
    }
    /**
     * The focused application's environment, for the key handler.
     */
    FocusContext getEnvironment() {
        return getFocusedEnvironment();
    }

    /**
     * The focus lock, for the key handler: softkey refreshes run under it.
     */
    Object getLock() {
        return getFocusLock();
    }

    /**
     * A released environment leaves the application listeners (the task bar).
     */
    void release(AppEnvironment environment) {
        onEnvironmentRemoved(environment);
    }

    static Class displayServiceClass;
    static Class inputManagerClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy lookups
     * inside the ternaries need no try block.
     */
    static Class loadClass(String s) {
        Class clz;
        try {
            clz = Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clz;
    }
}
