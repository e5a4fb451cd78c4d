package cip.app;

import cip.display.ViewState;
import cip.userio.InputManager;
import cip.userio.KeypadHandler;
import cip.userio.KeypadListener;
import cip.userio.NavigationHandler;
import cip.userio.NavigationListener;
import cip.push.KeyBinding;
import cip.system.ApplicationListener;
import cip.system.ListenerAdapter;
import cip.system.ListenerManager;
import cip.system.ModuleSession;
import cip.system.PromptElement;
import cip.system.QueueEntry;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

/**
 * Concrete manager that wires the soft key bar, keypad and navigation input, and the extension
 * listeners into the base focus handling.
 */
public class FireboxApplicationManager extends ApplicationManager implements f {

    /**
     * One listener instance serves the key queue, the keypad, the navigation handlers and every
     * Key:Nav binding.
     */
    private final KeyInputListener keyInputListener = new KeyInputListener(this, null);
    private XmlObject softKeyBar;
    private KeypadListener inputListener;
    private NavigationListener navInputListener;
    private ApplicationListener keyQueueHandle;
    private f softKeyHandle;
    private final ListenerManager extensionRegistry;

    static Class appListenerClass;

    /**
     * Key:NavUp and Key:NavDwn are always bound. The other directions and select depend on
     * configuration.
     */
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

    private PromptElement softKeyTimer;

    /**
     * Loading the class at construction means a missing class fails the constructor with
     * NoClassDefFoundError.
     */
    public FireboxApplicationManager() {
        extensionRegistry = new ListenerManager(appListenerClass == null
                ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
    }

    protected boolean onPreload() {
        boolean flag = super.onPreload();
        if (flag) {
            softKeyBar = new XmlObject(getQueueManager());
            ModuleSession modulesession = SystemManager.getSession("application.softkeybar");
            keyQueueHandle = (ApplicationListener) getQueueManager().create(new ListenerAdapter(keyInputListener), ApplicationListener.KEY);
            // addMenuItem, removeMenuItem and updateSoftKeys act only while this prompt is active.
            softKeyTimer = modulesession.createPrompt(keyQueueHandle, 100);
            softKeyTimer.setActive(true);

            softKeyHandle = (f) getQueueManager().create(new PushRegistration(this), f.KEY);

            // Registering these services lets getInterface hand out the soft key bar and the
            // soft-key handle.
            SystemManager.registerService(softKeyServiceClass == null
                    ? softKeyServiceClass = loadClass("cip.app.f") : softKeyServiceClass, this);
            SystemManager.registerService(displayServiceClass == null
                    ? displayServiceClass = loadClass("cip.app.by") : displayServiceClass, this);
            extensionRegistry.initialize(viewChangeListenerClass == null
                    ? viewChangeListenerClass = loadClass("cip.app.as") : viewChangeListenerClass);
        }
        return flag;
    }

    static Class softKeyServiceClass;
    static Class viewChangeListenerClass;

    /**
     * The superclass loads first, so the push queue and system state exist before input is wired.
     */
    protected boolean onLoad() {
        boolean flag = super.onLoad();
        if (flag) {
            InputManager manager = (InputManager) SystemManager.getModule(
                    inputManagerClass == null ? (inputManagerClass = loadClass("cip.g3.userio.InputManager"))
                    : inputManagerClass).getInterface(
                            inputManagerClass == null ? (inputManagerClass = loadClass("cip.g3.userio.InputManager"))
                            : inputManagerClass);

            inputListener = (KeypadListener) getQueueManager().create(new KeypadHandler(keyInputListener), KeypadListener.KEY);
            manager.setKeypadListener(inputListener);

            navInputListener = (NavigationListener) getQueueManager().create(new NavigationHandler(keyInputListener), NavigationListener.KEY);
            manager.setNavigationListener(navInputListener);

            softKeyBar.activate();
            new KeyBinding(keyInputListener, KEY_NAV_DWN);
            new KeyBinding(keyInputListener, KEY_NAV_UP);
            // The diagonal and left/right bindings exist only when the configuration reports
            // navigation keys.
            if (cip.cfg.ConfigReader.hasNavigationKeys()){
                new KeyBinding(keyInputListener, KEY_NAV_LEFT);
                new KeyBinding(keyInputListener, KEY_NAV_RIGHT);                
                new KeyBinding(keyInputListener, KEY_NAV_UP_LEFT);
                new KeyBinding(keyInputListener, KEY_NAV_DWN_LEFT);
                new KeyBinding(keyInputListener, KEY_NAV_UP_RIGHT);
                new KeyBinding(keyInputListener, KEY_NAV_DWN_RIGHT);
            }
            if (cip.cfg.ConfigReader.hasSelectKey()){
                new KeyBinding(keyInputListener, KEY_NAV_SELECT);
            }
        }
        return flag;
    }

    /**
     * Each input listener is detached from the input manager before its queue entry is removed.
     * The superclass unloads last.
     */
    public void onUnload() {
        softKeyBar.deactivate();
        SystemManager.unregisterService(displayServiceClass == null
                ? displayServiceClass = loadClass("cip.app.by") : displayServiceClass);
        SystemManager.unregisterService(softKeyServiceClass == null
                ? softKeyServiceClass = loadClass("cip.app.f") : softKeyServiceClass);

        InputManager inputmanager = (InputManager) SystemManager.getModule(
                inputManagerClass == null ? (inputManagerClass = loadClass("cip.g3.userio.InputManager"))
                : inputManagerClass).getInterface(
                        inputManagerClass == null ? (inputManagerClass = loadClass("cip.g3.userio.InputManager"))
                        : inputManagerClass);

        inputmanager.removeKeypadListener(inputListener);
        getQueueManager().remove((QueueEntry) inputListener);

        inputmanager.removeNavigationListener(navInputListener);
        getQueueManager().remove((QueueEntry) navInputListener);

        softKeyTimer.deactivate();
        getQueueManager().remove((QueueEntry) keyQueueHandle);

        super.onUnload();
    }

    /**
     * Checked in order: display service, then soft-key service, then the superclass.
     */
    public ServiceInterface getInterface(Class class1) {

        if (class1.equals(displayServiceClass == null
                ? displayServiceClass = loadClass("cip.app.by") : displayServiceClass)) {
            return softKeyBar;
        }
        if (class1.equals(softKeyServiceClass == null
                ? softKeyServiceClass = loadClass("cip.app.f") : softKeyServiceClass)) {
            return softKeyHandle;
        } else {
            return super.getInterface(class1);
        }
    }

    /**
     * Every registered listener sees the new context before it is returned, and so before the base
     * appends it to the focus list.
     */
    protected FocusContext createEnvironment(Application application, GlyphItem glyphitem, FeatureListener featurelistener) {
        FireboxFocusContext fireboxfocuscontext = new FireboxFocusContext(this, application, glyphitem, featurelistener, softKeyBar.getPromptBarHandle());
        ServiceInterface aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((bb) aservice[i]).onEnvironmentCreated(fireboxfocuscontext);
        }

        return fireboxfocuscontext;
    }

    void onEnvironmentRaised(FireboxFocusContext fireboxfocuscontext) {
        ServiceInterface aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((bb) aservice[i]).onEnvironmentRaised(fireboxfocuscontext);
        }
    }

    /**
     * The old context may be null. The new one is non-null here, because the base calls this only
     * when a raising context exists.
     */
    protected void onFocusChanged(FocusContext focuscontext, FocusContext focuscontext1) {
        FireboxFocusContext fireboxfocuscontext = focuscontext == null ? null : (FireboxFocusContext) focuscontext;
        FireboxFocusContext fireboxfocuscontext1 = focuscontext1 == null ? null : (FireboxFocusContext) focuscontext1;

        ServiceInterface aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((bb) aservice[i]).onFocusChanged(fireboxfocuscontext, fireboxfocuscontext1);
        }

        // yieldFocus sets the focused environment before calling here, so both focused-only checks
        // below pass for the new context.
        setPromptBar(fireboxfocuscontext1, (PromptBar) fireboxfocuscontext1.getPromptBar());
        updateSoftKeys(fireboxfocuscontext1, true);
    }

    void notifyFocusChange(FireboxFocusContext fireboxfocuscontext, boolean flag, FocusRequester focusrequester) {
        ServiceInterface aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((bb) aservice[i]).onFocusChange(fireboxfocuscontext, flag, focusrequester);
        }

    }

    protected void onEnvironmentRemoved(FocusContext focuscontext) {
        ServiceInterface aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
        for (int i = 0; i < aservice.length; i++) {
            ((bb) aservice[i]).onEnvironmentRemoved(focuscontext);
        }

    }

    void notifyPriorityChange(FireboxFocusContext fireboxfocuscontext, int i) {
        ServiceInterface aservice[] = extensionRegistry.getListeners(
                appListenerClass == null ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
        for (int j = 0; j < aservice.length; j++) {
            ((bb) aservice[j]).onPriorityChange(fireboxfocuscontext, i);
        }

    }

    /**
     * Changes made for a context that is not focused are dropped.
     */
    void setPromptBar(FireboxFocusContext fireboxfocuscontext, PromptBar promptbar) {
        synchronized (getFocusLock()) {
            if (fireboxfocuscontext.equals(getFocusedEnvironment())) {
                softKeyBar.setPromptBar(promptbar);
            }
        }
    }

    void addMenuItem(FireboxFocusContext fireboxfocuscontext, MenuItem menuitem) {
        synchronized (getFocusLock()) {
            if (softKeyTimer.isActive() && menuitem.isEnabled() && fireboxfocuscontext.equals(getFocusedEnvironment())) {
                softKeyBar.addMenuItem(menuitem);
            }
        }

    }

    void removeMenuItem(FireboxFocusContext fireboxfocuscontext, MenuItem menuitem) {
        if (softKeyTimer.isActive() && fireboxfocuscontext.equals(getFocusedEnvironment())) {
            softKeyBar.removeMenuItem(menuitem);
        }
    }

    /**
     * When flag is set, a fresh internal state from the focused application is passed. Otherwise
     * the state is null. The priority is the focused application's default either way.
     */
    void updateSoftKeys(FireboxFocusContext fireboxfocuscontext, boolean flag) {
        synchronized (getFocusLock()) {
            if (softKeyTimer.isActive() && fireboxfocuscontext.equals(getFocusedEnvironment())) {
                MenuItem amenuitem[] = fireboxfocuscontext.getMenuItems();
                ViewState obj = null;
                int i = getFocusedApplication().getDefaultPriority();
                if (flag) {
                    Application application = getFocusedApplication();
                    obj = (ViewState) application.createInternalState();
                    i = application.getDefaultPriority();
                }
                softKeyBar.setItems(amenuitem, obj, i);
            }
        }
    }

    public void addAppListener(bb applistener) {
        extensionRegistry.addListener(applistener, appListenerClass == null
                ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
    }

    public void removeAppListener(bb applistener) {
        extensionRegistry.removeListener(applistener, appListenerClass == null
                ? appListenerClass = loadClass("cip.app.bb") : appListenerClass);
    }

    public Feature[] getWindows() {
        return softKeyBar.getSoftKeyHandle().getFeatures();
    }

    public void addViewListener(as viewchangelistener) {
        extensionRegistry.addListener(viewchangelistener, viewChangeListenerClass == null
                ? viewChangeListenerClass = loadClass("cip.app.as") : viewChangeListenerClass);
    }

    public void removeViewListener(as viewchangelistener) {
        extensionRegistry.removeListener(viewchangelistener, viewChangeListenerClass == null
                ? viewChangeListenerClass = loadClass("cip.app.as") : viewChangeListenerClass);
    }

    /**
     * Returns only the view listeners, not the application listeners.
     */
    public ServiceInterface[] getExtensions() {
        return extensionRegistry.getListeners(viewChangeListenerClass == null
                ? viewChangeListenerClass = loadClass("cip.app.as") : viewChangeListenerClass);
    }
    static Class displayServiceClass;
    static Class inputManagerClass;

    /**
     * Hides the base class's loadClass and behaves the same way.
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
