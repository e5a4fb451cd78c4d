/*
 * Menu application bound to the menu key. startSubclass builds the overview controller and page
 * and registers the app id with ApplicationFocusTracker. It also subscribes to the menu key
 * through the input manager and to the "Key:Applications" URI, both through queue-manager proxies;
 * cleanUpSubclass undoes these registrations. Key presses and URI requests both end in toggleMenu,
 * which asks the tracker for the focused application to choose between closing the menu, raising
 * it, raising it under that application, or restoring the application.
 */
package cip.g3.menuapp;

import cip.app.Application;
import app.ApplicationState;
import app.ApplicationStatus2;
import cip.app.Feature;
import app.KeyActionType;
import cip.app.KeyEvent;
import app.SelectableItem;
import cip.input.userio.ExtendedKeyListener;
import cip.userio.InputManager;
import cip.input.userio.KeyInputListener;
import cip.input.userio.KeyState;
import cip.go4.input.FormPage;
import cip.go4.input.Go4Application;
import cip.go4.input.LazyComponent;
import cip.go4.input.OverviewPage;
import cip.l10n.LocalizedStrings;
import cip.push.PendingRequest;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.service.XsiOverviewController;
import app.ui.FeatureComponentWrapper;
import cip.system.SystemManager;

public class MenuApp extends Go4Application implements ExtendedKeyListener, UriListener
{
    /**
     * Same event type and id the tracker uses for the menu-key lamp.
     */
    private static final int INPUT_EVENT_TYPE = 14;
    private static final int INPUT_EVENT_ID   = 1;

    /**
     * URI handled by requestUri; the same string is registered at start.
     */
    private static final String APPLICATIONS_KEY      = "Key:Applications";
    private static final String APPLICATIONS_INIT_KEY = "Init:Applications";

    /**
     * Page content placed in the overview whenever the menu is raised while inactive.
     */
    private LazyComponent applicationsItem;
    private UriEntry      keyRegistration;

    private UriListenerProxy        eventChannel;
    /**
     * Queue-manager proxy for this listener; the same object is registered with, and later removed
     * from, the input manager.
     */
    ExtendedKeyListener               inputListener;

    static Class menuAppClass;
    static Class inputManagerClass;

    /**
     * The applications item is built by AppMenuFactory, loaded by name and cached in menuAppClass on
     * first use.
     */
    public MenuApp()
    {
        applicationsItem = new LazyComponent(LocalizedStrings.get(827), "Unused", (MenuApp.menuAppClass == null) ? (MenuApp.menuAppClass = loadClass("cip.g3.menuapp.AppMenuFactory")) : MenuApp.menuAppClass , LocalizedStrings.get(828), 
          MenuComponentDescriptor.INSTANCE , 0);
    }

    /**
     * Registers the debug trace setting with MenuLog's listener so trace-level changes reach
     * MenuLog.setLogLevel; cleanUpSubclass removes it.
     */
    protected final boolean onPreload()
    {
        boolean result = super.onPreload();
        MenuLog.logHandler.addDebugSetting(MenuLog.menuLogger, MenuLog.logListener);
        return result;
    }

    protected final boolean startSubclass()
    {
        // The controller comes first because the page and model fields below are taken from its
        // view and model.
        core = new XsiOverviewController(
            this,
            MenuComponentDescriptor.INSTANCE,
            new FeatureComponentWrapper("", null, null, "", null, 0, 0));

        buttonListener = (FormPage) core.getView();
        contextHolder = (OverviewPage) core.getModel();

        InputManager inputManager = (InputManager) SystemManager.getService((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
        // Key events pass through the application's queue manager; the returned proxy is what the
        // input manager calls.
        inputListener = (ExtendedKeyListener) getQueueManager().register(new KeyInputListener(this), ExtendedKeyListener.inputKeyFactory);

        inputManager.registerListener(inputListener, INPUT_EVENT_TYPE);
        // The lamp starts in its off state until the tracker sees an application open.
        inputManager.lightLamp(INPUT_EVENT_TYPE, INPUT_EVENT_ID, 1, 0);

        eventChannel = (UriListenerProxy) getQueueManager().register(new UriListenerSink(this), UriListener.factory);
        // Routes requests for "Key:Applications" through the event channel to requestUri.
        keyRegistration = new UriEntry(eventChannel, "Key:Applications");

        core.start();
        // From here on, the tracker maps this app's own events to FOCUS_APPLICATIONS.
        ApplicationFocusTracker.getInstance().setFocusedAppId(getAppId());
        return true;
    }

    /**
     * Reverses startSubclass: the key listener leaves the input manager before its proxy leaves
     * the queue manager, then the URI channel and registration go, then the debug setting.
     */
    protected final void cleanUpSubclass()
    {
        InputManager inputManager = (InputManager) SystemManager.getService((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
        inputManager.unregisterListener(inputListener, INPUT_EVENT_TYPE);
        getQueueManager().unregister(inputListener);

        getQueueManager().unregister(eventChannel);

        keyRegistration.dispose();
        MenuLog.logHandler.removeDebugSetting(MenuLog.menuLogger);
    }

    /**
     * Only NAV_KEY_FLAG maps to FIRST, so pressed, held and released states never toggle the menu.
     */
    public void onKeyState(KeyState keyState)
    {
        if(toInputAction(keyState) == KeyActionType.FIRST)
        {
            toggleMenu();
        }
    }

    /**
     * If the menu is in focus, it closes. Otherwise, a focused application that is out of focus
     * gets the menu raised and is raised again over it. An application that is in focus has its
     * screen restored if the menu is inactive, or the menu closes if it is active. Without a
     * focused application the menu is simply raised. The applications page is set only when the
     * menu is inactive, so an active menu keeps its page.
     */
    private void toggleMenu()
    {
        if(isInFocus())
        {
            requestToClose(ApplicationStatus2.applicationKeyInactive);
        }
        else
        {
            Application currentApp = ApplicationFocusTracker.getInstance().getFocusedApplication();

            if(currentApp != null)
            {
                if(!currentApp.isInFocus())
                {
                    // raise the menu, then bring the active application back on top
                    if(!isActive())
                    {
                        contextHolder.setContent(applicationsItem);
                    }
                    raise();
                    currentApp.raise();
                }
                else
                {
                    if(!isActive())
                    {
                        ApplicationFocusTracker.getInstance().restoreFocus();
                    }
                    else
                    {
                        requestToClose(ApplicationStatus2.applicationKeyInactive);
                    }
                }
            }
            else
            {
                if(!isActive())
                {
                    contextHolder.setContent(applicationsItem);
                }
                raise();
            }
        }
    }

    /**
     * The timeout is not used; handling is the same as requestUri.
     */
    public final void requestUriWithTimeout(String s, int i, PendingRequest pendingRequest)
    {
        requestUri(s, pendingRequest);
    }

    /**
     * Any other URI gets no entry added to the pending request.
     */
    public final void requestUri(String s, PendingRequest pendingRequest)
    {
        if(s.equals(APPLICATIONS_KEY))
        {
            toggleMenu();
            pendingRequest.addEntry(s, "Success", 0);
        }
    }

    protected final String getAppName()
    {
        return "";
    }

    protected final SelectableItem createMainContext()
    {
        return null;
    }

    /**
     * Same string the tracker executes as its applications init key.
     */
    protected final String getPushKey()
    {
        return APPLICATIONS_INIT_KEY;
    }

    protected final void handleReason(Feature wi)
    {
    }

    /**
     * Resets the help index to 0 on all twelve keypad features and on the up and down navigation
     * features before focus goes.
     */
    protected final void prepareLoseFocus()
    {
        getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_HASH).setHelpIndex(0);
        getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(0);

        getNavigationFeature(ApplicationState.UP).setHelpIndex(0);
        getNavigationFeature(ApplicationState.DOWN).setHelpIndex(0);
    }

    public final int getPriority()
    {
        return 0;
    }

    /**
     * Maps the four key states to FIRST through FOURTH; any other state yields null, which
     * onKeyState treats as no toggle.
     */
    private KeyActionType toInputAction(KeyState keyState)
    {
        KeyActionType input = null;

        if (keyState == KeyState.NAV_KEY_FLAG)
        {
            input = KeyActionType.FIRST;
        }
        else if (keyState == KeyState.PRESSED)
        {
            input = KeyActionType.SECOND;
        }
        else if (keyState == KeyState.HELD)
        {
            input = KeyActionType.THIRD;
        }
        else if (keyState == KeyState.RELEASED)
        {
            input = KeyActionType.FOURTH;
        }

        return input;
    }

    /**
     * Registration filters on type only; this additionally requires id 1 before acting.
     */
    public void onInputKey(int type, int id, KeyState keyState)
    {
        if(type == INPUT_EVENT_TYPE)
        {
            if(id == INPUT_EVENT_ID)
            {
                onKeyState(keyState);
            }
        }
    } 

    /**
     * Returns the descriptor's soft-key theme, looked up afresh on each call.
     */
    public Object createInternalState() {
        return MenuComponentDescriptor.INSTANCE.createController();
    }

    public int getDefaultFeatureCount() {
        return MenuComponentDescriptor.INSTANCE.getId();
    }

    static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
