/*
 * Manages the ordered list of application focus contexts and decides which context holds focus.
 * The front of the list, index 0, is the focused position and the last entry is the default
 * application. Raise, lower, minimize, focus and unload requests reorder the list and call
 * changeFocus. changeFocus either records the raising environment at once or, when the system
 * state is 3, queues a QueueEntry on the ManagerThread. lowerFocus asks the lowering environment's
 * glyph to move it, and yieldFocus or keepFocus then completes or abandons the change and signals
 * the current entry's callback. The class also dispatches "App:" URI commands to XsiApplications
 * and records key activity. When both locks are needed, the focus lock is taken before the list's
 * own monitor.
 */
package cip.app;

import app.AppHandle2;
import app.AppUri;
import app.ApplicationEventHandler;
import app.FeatureListener;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.push.KeyBinding;
import cip.push.PushQueue;
import cip.push.UriListenerSink;
import cip.push.UriListener;
import cip.push.KeyEventRegistration;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.system.Proxy;
import cip.system.ModuleBase;
import cip.system.ModuleListener;
import cip.system.Resource;
import cip.system.Listener;
import cip.system.SystemManager;
import cip.xsi.XsiApplication;

import java.util.Vector;

public abstract class ApplicationManager extends ModuleBase
        implements KeyCodes, ApplicationEvents, UriListener, ModuleListener {

    /**
     * Front-to-back list of FocusContext objects, guarded by its own monitor. Its first element
     * becomes focusedEnvironment once yieldFocus completes a change.
     */
    private final Vector environments = new Vector();
    private ManagerThread focusController = null;
    /**
     * The focused environment is replaced by yieldFocus or cleared in onUnloaded. The lowering and
     * raising environments describe a change in progress and are reset to null when yieldFocus or
     * keepFocus settles it.
     */
    private FocusContext focusedEnvironment = null;
    private FocusContext loweringEnvironment = null;
    private FocusContext raisingEnvironment = null;
    private final Object focusLock = new Object();
    /**
     * Resource registered in onPreload, made active in onLoad and unregistered in onUnload.
     */
    private Resource idlePhoneSession;

    private IntegerProperty systemStateProperty;
    /**
     * Cached value of the "device.system.systemstate" property, written by setPreviousState.
     * changeFocus queues focus changes only while it equals 3.
     */
    private int systemState;

    private PushQueue pushQueue;
    private KeyBinding appKeyBinding;

    // app services
    private AppHandle2 appServiceProxy;
    private AppStateHandle appServiceListener;

    /**
     * Starts at construction time and is moved forward by handleKey.
     */
    private long lastActivityTime = System.currentTimeMillis();
    private IPropertyListener systemStateListener = new ApplicationManagerPropertyListener(this);

    public void onPreloading(ModuleBase module) {
    }

    public void onLoading(ModuleBase module) {
    }

    public void onLoaded(ModuleBase module) {
    }

    public void onUnloading(ModuleBase module) {
    }

    /**
     * The queue is sized to the system's maximum module count and, per getQueueResizable, is not
     * resizable.
     */
    protected int getInitialQueueLength() {
        return SystemManager.getMaxModules();
    }

    protected int getQueuePriority() {
        return 9;
    }

    protected boolean getUsesSystemQueue() {
        return false;
    }

    protected boolean getQueueResizable() {
        return false;
    }

    /**
     * The manager registration and focus thread depend on the base preload succeeding, while the
     * idle phone resource is created and registered in either case.
     */
    protected boolean onPreload() {
        boolean flag = super.onPreload();
        if (flag) {
            SystemManager.setApplicationManager(this);
            focusController = new ManagerThread(this, null);

            Log.sink.register(Log.TAG_APP, Log.TAG_FOCUS);
        }

        idlePhoneSession = new Resource("application.idlephone", false);
        SystemManager.registerItem(idlePhoneSession);
        return flag;
    }

    protected boolean onLoad() {
        // Activate the idle-phone session
        idlePhoneSession.setActive(true);

        // If the property cannot be read, the error is logged, systemState keeps its current value
        // and systemStateProperty may remain null; onUnload checks for that null before removing
        // the listener.
        try {
            systemStateProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.system.systemstate");
            systemState = systemStateProperty.getValue();
            systemStateProperty.addListener(systemStateListener);
        } catch (PropertyException e) {
            if (Log.isLoggable(LogLevel.ERROR)) {
                Log.logger.logException(e);
            }
        }

        // URI requests arrive through this queued proxy into requestUri. The binding with the
        // "App:" prefix is undone in onUnload before the proxy is released.
        pushQueue = (PushQueue) getQueueManager().createProxy(new UriListenerSink(this), UriListener.factory);
        appKeyBinding = new KeyBinding(pushQueue, "App:");

        // Looks up the application service, registers a queued AppStateHandler as its listener
        // under the KeyCodes class, and keeps both so onUnload can remove and release them.
        appServiceProxy = (AppHandle2) SystemManager.getService(serviceClass == null
                ? (serviceClass = loadClass("app.ApplicationFactory")) : serviceClass)
                .getInterface(proxyClass == null ? (proxyClass = loadClass("app.AppHandle2")) : proxyClass);
        appServiceListener = (AppStateHandle) getQueueManager().createProxy(new AppStateHandler(this), KeyCodes.NULL_HANDLER);
        appServiceProxy.addListener(appServiceListener, keyCodesClass == null
                ? (keyCodesClass = loadClass("cip.app.KeyCodes")) : keyCodesClass);
        return true;
    }

    protected void onUnload() {
        SystemManager.unregisterItem(idlePhoneSession);
        if (systemStateProperty != null) {
            systemStateProperty.removeListener(systemStateListener);
        }

        // Bindings and listeners are removed before their proxies are released. The manager is
        // deregistered and the focus thread is shut down before the base unload runs.
        appKeyBinding.unbind();
        getQueueManager().release((Proxy) pushQueue);
        appServiceProxy.removeListener(appServiceListener, keyCodesClass == null
                ? (keyCodesClass = loadClass("cip.app.KeyCodes")) : keyCodesClass);
        getQueueManager().release((Proxy) appServiceListener);

        Log.sink.unregister(Log.TAG_APP);
        SystemManager.setApplicationManager((ApplicationManager) null);

        focusController.shutDown();
        super.onUnload();
    }

    /**
     * Offers the request to each XsiApplication from front to back. It stops as soon as one leaves
     * "Success" or "Application is Not Active" as the descriptor's message; any other message lets
     * the next application try. The outcome stays in the descriptor for requestUri.
     */
    private void handleRequestFocus(AppUri descriptor) {
        Application[] apps = SystemManager.getApplicationManager().getApplications();
        for (int i = 0; i < apps.length; i++) {
            Application application = apps[i];
            if (application instanceof XsiApplication) {
                XsiApplication appInstance = (XsiApplication) application;
                appInstance.requestFocus(descriptor);
                if (descriptor.getErrorMessage().equals("Success") || descriptor.getErrorMessage().equals("Application is Not Active")) {
                    break;
                }
            }
        }
    }

    /**
     * Only the focused application is asked to release focus; when it is not an XsiApplication the
     * descriptor is left as parsed.
     */
    private void handleReleaseFocus(AppUri descriptor) {
        Application application = SystemManager.getApplicationManager().getFocusedApplication();
        if (application instanceof XsiApplication) {
            XsiApplication appInstance = (XsiApplication) application;
            appInstance.releaseFocus(descriptor);
        }
    }

    /**
     * Same front-to-back search and stop rule as handleRequestFocus.
     */
    private void handleMinimize(AppUri descriptor) {
        Application[] apps = SystemManager.getApplicationManager().getApplications();
        for (int i = 0; i < apps.length; i++) {
            Application application = apps[i];
            if (application instanceof XsiApplication) {
                XsiApplication appInstance = (XsiApplication) application;
                appInstance.minimize(descriptor);
                if (descriptor.getErrorMessage().equals("Success") || descriptor.getErrorMessage().equals("Application is Not Active")) {
                    break;
                }
            }
        }
    }

    /**
     * Same front-to-back search and stop rule as handleRequestFocus.
     */
    private void handleClose(AppUri descriptor) {
        Application[] apps = SystemManager.getApplicationManager().getApplications();
        for (int i = 0; i < apps.length; i++) {
            Application application = apps[i];
            if (application instanceof XsiApplication) {
                XsiApplication appInstance = (XsiApplication) application;
                appInstance.close(descriptor);
                if (descriptor.getErrorMessage().equals("Success") || descriptor.getErrorMessage().equals("Application is Not Active")) {
                    break;
                }
            }
        }
    }

    /**
     * The type argument is not used; the request is handled exactly as requestUri.
     */
    public void requestUriWithTimeout(String uri, int type, PendingRequest pendingRequest) {
        requestUri(uri, pendingRequest);
    }

    /**
     * Every path adds exactly one entry to pendingRequest. A parse failure reports the parser's
     * error at once. Otherwise the command is chosen by prefix, and an unknown prefix still
     * reports whatever message the parsed descriptor holds.
     */
    public void requestUri(String uri, PendingRequest pendingRequest) {
        AppUri descriptor = new AppUri(uri);
        if (!descriptor.parseUri()) {
            if (Log.isLoggable(LogLevel.INFO)) {
                Log.logger.info(getClass().getName(), "?", "ApplicationManager::uriFired--(AppUri INVALID--" + uri + ")\n");
            }
            pendingRequest.addEntry(uri, descriptor.getErrorMessage(), descriptor.getErrorCode());
            return;
        }
        if (uri.startsWith("App:RequestFocus:")) {
            handleRequestFocus(descriptor);
        } else if (uri.startsWith("App:ReleaseFocus:")) {
            handleReleaseFocus(descriptor);
        } else if (uri.startsWith("App:Minimize:")) {
            handleMinimize(descriptor);
        } else if (uri.startsWith("App:Close:")) {
            handleClose(descriptor);
        }
        if (!descriptor.isSuccess()) {
            if (Log.isLoggable(LogLevel.INFO)) {
                Log.logger.info(getClass().getName(), "?", "ApplicationManager::uriFired--(AppUri Response NOT SUCCESS--(" + uri + ",responseCode:" + descriptor.getErrorCode() + ",responseData:" + descriptor.getErrorMessage() + "))\n");
            }
        }
        pendingRequest.addEntry(uri, descriptor.getErrorMessage(), descriptor.getErrorCode());
    }

    /**
     * Only records the time of the key press; the key value itself is ignored.
     */
    public void handleKey(Integer i) {
        lastActivityTime = System.currentTimeMillis();
    }

    public final long getLastActivityTime() {
        return lastActivityTime;
    }

    /**
     * Returns an empty string when nothing is focused or the focused application is not an
     * XsiApplication.
     */
    public final String getCurrentAppName() {
        String appName = "";
        Application application = SystemManager.getApplicationManager().getFocusedApplication();
        if (application instanceof XsiApplication) {
            XsiApplication appInstance = (XsiApplication) application;
            appName = appInstance.getCurrentAppName();
        }
        return appName;
    }

    /**
     * If the unloaded environment held focus, the new front of the list becomes the target, or
     * focus is cleared when the list is empty. Any pending lowering is dropped, because the old
     * context is gone. For example, with [A,B,C] and A unloading, the list becomes [B,C] and
     * changeFocus(null, B, 1) runs. The context is disposed in every case.
     */
    public void onUnloaded(ModuleBase module) {
        synchronized (getFocusLock()) {
            synchronized (environments) {
                FocusContext focuscontext = ((Application) module).getEnvironment();
                environments.removeElement(focuscontext);
                if (focuscontext == focusedEnvironment) {
                    FocusContext focuscontext1;
                    if (environments.isEmpty()) {
                        focuscontext1 = null;
                        focusedEnvironment = null;
                    } else {
                        focuscontext1 = (FocusContext) environments.firstElement();
                    }
                    loweringEnvironment = null;
                    changeFocus(null, focuscontext1, 1);
                }
                focuscontext.dispose();
            }
        }
    }

    /**
     * The lowered mark is cleared first. A front entry gets focus only when nothing is focused.
     * For an entry behind the front, flag true always starts a change; flag false starts one only
     * at index 1, since k is j - 1 (j = 1 gives k = 0, j = 2 gives k = 1 and no change). The list
     * itself is reordered later, by yieldFocus.
     */
    public void onApplicationFocus(Application application, boolean flag, int i) {
        FocusContext focuscontext = application.getEnvironment();
        synchronized (getFocusLock()) {
        synchronized (environments) {
            focuscontext.setLowered(false);
            int j = environments.indexOf(focuscontext);
            if (j == 0 && focusedEnvironment == null) {
                changeFocus(null, focuscontext, i);
            } else if (j > 0) {
                int k = flag ? 0 : j - 1;
                if (k == 0) {
                    changeFocus(focusedEnvironment, focuscontext, i);
                }
            }
        }
        }
    }

    /**
     * Acts only when the application is listed and is not the last entry. After removal it is
     * reinserted in front of the first entry, among all but the last, that is unfocusable or
     * lowered. For example, [A,B,C,D] raising C with B lowered becomes [A,C,B,D]. If no such entry
     * exists, it goes after the last one. When it was at the front, focus moves from it to the new
     * front.
     */
    public void raiseApplication(Application application) {

        FocusContext focuscontext = application.getEnvironment();
        synchronized (getFocusLock()) {
        synchronized (environments) {
            int i = environments.indexOf(focuscontext);
            int j = environments.size() - 1;
            if (i > -1 && i < j) {
                environments.removeElementAt(i);
                int k = environments.size() - 1;
                int l = 0;
                for (l = 0; l < k; l++) {
                    FocusContext needFocus = (FocusContext) environments.elementAt(l);
                    if (!needFocus.isFocusable() || needFocus.isLowered()) {
                        break;
                    }
                }

                boolean bNeedAppend = true;
                if (l >= k) {
                    bNeedAppend = false;
                } else {
                    FocusContext needFocus = (FocusContext) environments.elementAt(l);
                    if (!needFocus.isFocusable() || needFocus.isLowered()) {
                        bNeedAppend = true;
                    } else {
                        bNeedAppend = false;
                    }
                }
                if (bNeedAppend) {
                    environments.insertElementAt(focuscontext, l);
                } else {
                    environments.insertElementAt(focuscontext, l + 1);
                }
                if (i == 0) {
                    changeFocus(focuscontext, (FocusContext) environments.elementAt(0), 1);
                }
            }
        }
        }
    }

    /**
     * Moves the application to the end of the list unless it is already last or not listed. For
     * example, [A,B,C] lowering A gives [B,C,A] and changeFocus(A, B, 1).
     */
    public void lowerApplication(Application application) {
        FocusContext focuscontext = application.getEnvironment();
        synchronized (getFocusLock()) {
        synchronized (environments) {
            int i = environments.indexOf(focuscontext);
            int j = environments.size() - 1;
            if (i > -1 && i < j) {
                environments.removeElementAt(i);
                environments.insertElementAt(focuscontext, j);
                if (i == 0) {
                    changeFocus(focuscontext, (FocusContext) environments.elementAt(0), 1);
                }
            }
        }
        }
    }

    /**
     * The locks are reentrant, so the nested lowerApplication call can take them again. The
     * lowered mark and the glyph removal happen only once, even if minimize is repeated.
     */
    public void minimizeApplication(Application application) {
        FocusContext focuscontext = application.getEnvironment();
        synchronized (getFocusLock()) {
        synchronized (environments) {
            lowerApplication(application);
            if (!focuscontext.isLowered()) {
                focuscontext.setLowered(true);
                focuscontext.getGlyph().removeItem(focuscontext);
            }
        }
        }
    }

    /**
     * Only notifies the subclass; the environment stays in the list until the module is unloaded.
     */
    public void closeApplication(Application application) {
        FocusContext focuscontext = application.getEnvironment();
        onEnvironmentRemoved(focuscontext);
    }

    /**
     * A feature of the application was invoked without raising it (e.g. the Messages key calling
     * the voice mail): the application is marked inactive for that reason.
     */
    public void featureInvokedApplicationInactive(Application application) {
        application.setActive(false, app.ApplicationStatus2.featureInactive);
    }

    protected final Object getFocusLock() {
        return focusLock;
    }

    /**
     * A yield is accepted when no lowering environment is recorded or the caller is the lowering
     * one. The raising environment is then moved to the front, becomes focused and is selected in
     * its glyph, and onFocusChanged gets the pair, whose first element may be null. The current
     * queue entry's callback is signalled whether or not the yield was accepted.
     */
    void yieldFocus(FocusContext focuscontext) {
        synchronized (getFocusLock()) {
            if (focuscontext != loweringEnvironment && loweringEnvironment != null) {
                if (Log.isLoggable(LogLevel.DEBUG)) {
                    Log.logger.debug(getClass().getName(), "?", "ignoring yield from " + focuscontext + " because it does not have focus");
                }
            } else {
                synchronized (environments) {
                    int i = environments.indexOf(raisingEnvironment);
                    if (i > 0) {
                        environments.removeElementAt(i);
                        environments.insertElementAt(raisingEnvironment, 0);
                    }
                }
                if (raisingEnvironment != null) {
                    focusedEnvironment = raisingEnvironment;
                    if (Log.isLoggable(LogLevel.DEBUG)) {
                        Log.logger.debug(getClass().getName(), "?", "[yield]: focus changing from " + loweringEnvironment + " to " + raisingEnvironment);
                    }
                    raisingEnvironment.getGlyph().selectItem(raisingEnvironment);
                    onFocusChanged(loweringEnvironment, raisingEnvironment);
                } else if (Log.isLoggable(LogLevel.DEBUG)) {
                    Log.logger.debug(getClass().getName(), "?", "[yield]: ignored - no application is being raised");
                }
                // The change is done: a later yield outside a change raises nothing (it raised the
                // last raised application again, e.g. one shutting down).
                loweringEnvironment = null;
                raisingEnvironment = null;
            }
            QueueEntry focustask = ManagerThread.currentOf(focusController);
            if (focustask != null && QueueEntry.callbackOf(focustask) != null) {
                QueueEntry.callbackOf(focustask).signal();
            }
        }
    }

    /**
     * Only the lowering environment can keep focus. The pending raise is deselected in its glyph
     * and dropped, and focusedEnvironment and the list are left unchanged. The callback is
     * signalled in every case.
     */
    void keepFocus(FocusContext focuscontext) {
        synchronized (getFocusLock()) {
            if (focuscontext == loweringEnvironment) {
                if (raisingEnvironment != null) {
                    if (Log.isLoggable(LogLevel.DEBUG)) {
                        Log.logger.debug(getClass().getName(), "?", "[yield]: focus not changing, keeping " + loweringEnvironment);
                    }
                    raisingEnvironment.getGlyph().deselectItem(raisingEnvironment);
                    raisingEnvironment = null;
                } else if (Log.isLoggable(LogLevel.DEBUG)) {
                    Log.logger.debug(getClass().getName(), "?", "[yield]: ignored - no application is being raised");
                }
                loweringEnvironment = null;
            } else if (Log.isLoggable(LogLevel.DEBUG)) {
                Log.logger.debug(getClass().getName(), "?", "ignoring yield from " + focuscontext + " because it does not have focus");
            }
            QueueEntry focustask = ManagerThread.currentOf(focusController);
            if (focustask != null && QueueEntry.callbackOf(focustask) != null) {
                QueueEntry.callbackOf(focustask).signal();
            }
        }
    }

    /**
     * Outside system state 3, only the raising environment is recorded: nothing is lowered,
     * focusedEnvironment is not changed and the list is not reordered. In state 3 the change is
     * queued for the focus thread.
     */
    private void changeFocus(FocusContext focuscontext, FocusContext focuscontext1, int i) {
        QueueEntry focustask = null;
        if (systemState != 3) {
            raisingEnvironment = focuscontext1;
        } else if (systemState == 3) {
            synchronized (getFocusLock()) {
                focustask = new QueueEntry(this, focuscontext, focuscontext1, i, null);
                ManagerThread.enqueueEntry(focusController, focustask);
            }
        }
    }

    /**
     * Moving focus to the context that already holds it does nothing. A lowering environment
     * recorded earlier is kept, while the raising target is replaced by the newest one. With no
     * context to lower, yieldFocus(null) completes the change straight away; otherwise the
     * lowering glyph is asked to move it, and a callback is prepared first so the later yield or
     * keep can signal it.
     */
    private void lowerFocus(FocusContext focuscontext, FocusContext focuscontext1, int i) {
        if (focuscontext != null && focuscontext == focuscontext1) {
        } else {
            if (loweringEnvironment == null) {
                loweringEnvironment = focuscontext;
                if (Log.isLoggable(LogLevel.DEBUG)) {
                    Log.logger.debug(getClass().getName(), "?", "[nse]: new lowering environment: " + loweringEnvironment);
                }
            } else if (Log.isLoggable(LogLevel.DEBUG)) {
                Log.logger.debug(getClass().getName(), "?", "[nse]: existing lowering environment preserved: " + loweringEnvironment);
            }
            raisingEnvironment = focuscontext1;
            if (focuscontext1 != null) {
                focuscontext1.getGlyph().addItem(focuscontext1);
            }
            if (focuscontext != null) {
                ApplicationEventHandler glyphitem = focuscontext.getGlyph();
                QueueEntry.initCallback(ManagerThread.currentOf(focusController));
                glyphitem.moveItem(focuscontext, i);
            } else {
                yieldFocus(null);
            }
            return;
        }
    }

    /**
     * Copies the list under its monitor, so callers can iterate without holding the lock while
     * other threads reorder it.
     */
    FocusContext[] getEnvironmentSnapshot() {
        synchronized (environments) {
            FocusContext afocuscontext[] = new FocusContext[environments.size()];
            environments.copyInto(afocuscontext);
            return afocuscontext;
        }
    }

    /**
     * The applications are returned in focus order, the focused one first.
     */
    public Application[] getApplications() {
        FocusContext afocuscontext[] = getEnvironmentSnapshot();
        int i = afocuscontext.length;
        Application aapplication[] = new Application[i];
        for (int j = 0; j < i; j++) {
            aapplication[j] = afocuscontext[j].getApplication();
        }

        return aapplication;
    }

    /**
     * The application at the back of the list, shown when every other one is closed (the
     * phone's base application); null while none is registered.
     */
    public Application getDefaultApplication() {
        Application aapplication[] = getApplications();
        return aapplication.length > 0 ? aapplication[aapplication.length - 1] : null;
    }

    public final Application getFocusedApplication() {
        FocusContext focuscontext = getFocusedEnvironment();
        return focuscontext != null ? focuscontext.getApplication() : null;
    }

    /** As getFocusedApplication (002 cip.callui's name). */
    public final Application getForeground() {
        return getFocusedApplication();
    }

    /** As getListeners (002 cip.callui's name). */
    public final Listener[] getServices() {
        return getListeners();
    }

    /**
     * The field is read once into a local so that the null check and the use see the same value,
     * even if a change settles meanwhile.
     */
    public final Application getRaisingApplication() {
        Application application = null;
        FocusContext raising = raisingEnvironment;
        if (raising != null) {
            application = raising.getApplication();
        }
        return application;
    }

    protected final FocusContext getFocusedEnvironment() {
        return focusedEnvironment;
    }

    /**
     * createEnvironment runs outside the list lock. The new context is then appended at the back,
     * and the manager subscribes to the application so it hears of its unloading.
     */
    FocusContext registerEnvironment(Application application, ApplicationEventHandler glyphitem, FeatureListener featurelistener) {
        FocusContext focuscontext = createEnvironment(application, glyphitem, featurelistener);
        synchronized (environments) {
            application.addListener(this);
            environments.addElement(focuscontext);
        }
        return focuscontext;
    }

    protected abstract FocusContext createEnvironment(Application application, ApplicationEventHandler glyphitem, FeatureListener featurelistener);

    protected abstract void onFocusChanged(FocusContext focuscontext, FocusContext focuscontext1);

    protected abstract void onEnvironmentRemoved(FocusContext focuscontext);

    public abstract Listener[] getListeners();

    /**
     * A fresh internal state of the application, for the softkey bar of a subclass in another
     * package.
     */
    protected static Object internalStateOf(Application application) {
        // Each call asks the application for a new internal state; nothing is cached here.
        return application.createInternalState();
    }

    static Class serviceClass;
    static Class keyCodesClass;
    static Class proxyClass;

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

    // Accessors used by the focus helper classes of this package
    static int getPreviousState(ApplicationManager manager) {
        // These static accessors give the package's focus helpers access to private state without
        // widening its visibility. Each setter returns the value it stored.
        return manager.systemState;
    }

    static int setPreviousState(ApplicationManager manager, int systemState) {
        manager.systemState = systemState;
        return systemState;
    }

    static void processEntry(ApplicationManager manager, FocusContext focuscontext, FocusContext focuscontext1, int i) {
        // Runs lowerFocus without taking either lock itself.
        manager.lowerFocus(focuscontext, focuscontext1, i);
    }

    static IntegerProperty getStateProperty(ApplicationManager manager) {
        return manager.systemStateProperty;
    }

    static IntegerProperty setStateProperty(ApplicationManager manager, IntegerProperty systemStateProperty) {
        manager.systemStateProperty = systemStateProperty;
        return systemStateProperty;
    }

    static void fireStateChange(ApplicationManager manager, FocusContext focuscontext, FocusContext focuscontext1, int i) {
        manager.changeFocus(focuscontext, focuscontext1, i);
    }

    static FocusContext getCurrentHandle(ApplicationManager manager) {
        return manager.focusedEnvironment;
    }

    static FocusContext getCurrentStatus(ApplicationManager manager) {
        return manager.raisingEnvironment;
    }

}
