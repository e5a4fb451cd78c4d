/*
 * Tracks which built-in application holds focus and drives the menu from those events. As panel
 * listener it receives insertItem on each activation and deactivation and maps the application to
 * a slot with indexOf. It remembers the last active non-menu slot and executes "Init:" URIs to
 * bring the right screen up. It also lights the menu-key lamp while tracked applications are open.
 * MenuApp registers the menu's own id through setFocusedAppId and later asks for the focused
 * application or for a focus restore; one shared instance lives until the menu application is
 * removed.
 */
package cip.g3.menuapp;

import cip.app.FocusContext;
import app.AppListener;
import cip.app.Application;
import app.ApplicationStatus2;
import app.ModuleIds;
import cip.userio.InputManager;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.system.SystemManager;

class ApplicationFocusTracker implements AppListener
{
    /**
     * Slot indexes; each also indexes itemKeys, and showItem accepts 0 through 5.
     */
    static final int FOCUS_MESSAGES = 0;
    static final int FOCUS_DIRECTORIES = 1;
    static final int FOCUS_SETTINGS = 2;
    static final int FOCUS_SERVICES = 3;
    static final int FOCUS_HELP = 4;
    static final int FOCUS_APPLICATIONS = 5;
    static final int FOCUS_LAST = 5;

    /**
     * No slot: returned by indexOf for untracked applications and used while nothing is active.
     */
    static final int FOCUS_INVALID = -1;

    private static final String APPLICATIONS_INIT_KEY = "Init:Applications";

    /**
     * Event type and id of the menu key; MenuApp filters on the same pair, and the lamp calls
     * address it.
     */
    static final int INPUT_EVENT_TYPE = 14;    
    static final int INPUT_EVENT_ID   = 1;

    private static ApplicationFocusTracker instance;
    private String[]         itemKeys;

    private InputManager inputManager;

    /**
     * Slot of the last activated non-menu application, or -1; insertItem never stores
     * FOCUS_APPLICATIONS here.
     */
    private int              activeIndex;
    private Application      activeApplication;
    /**
     * App id of the menu application itself, -1 until MenuApp.startSubclass calls setFocusedAppId.
     */
    private int              focusedAppId;
    /**
     * Tracked activations minus deactivations, the menu included; the lamp stays lit while this is
     * above zero.
     */
    private int              appCount;

    static Class focusClass;
    static Class inputManagerClass;

    /**
     * Fills one Init: key per slot, starts with nothing active, registers as panel listener so
     * insertItem and removeItem get called, and fetches the input manager for the lamp.
     */
    private ApplicationFocusTracker()
    {
        itemKeys = new String[6];
        itemKeys[FOCUS_MESSAGES] = "Init:Messages";
        itemKeys[FOCUS_DIRECTORIES] = "Init:Directories";
        itemKeys[FOCUS_SETTINGS] = "Init:Settings";
        itemKeys[FOCUS_SERVICES] = "Init:Services";
        itemKeys[FOCUS_HELP] = "Init:Help";
        itemKeys[FOCUS_APPLICATIONS] = APPLICATIONS_INIT_KEY;

        focusedAppId = FOCUS_INVALID;
        activeIndex = -1;
        activeApplication = null;
        appCount = 0;

        ((app.AppListener2) SystemManager.getService((focusClass == null) ? (focusClass = loadClass("app.AppListener2")) : focusClass).getInterface((focusClass == null) ? (focusClass = loadClass("app.AppListener2")) : focusClass)).addPanelListener(this);

        inputManager = (InputManager) SystemManager.getService((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
    }

    /**
     * Lazily creates the shared tracker; after removeItem clears instance, the next call builds
     * and registers a new one.
     */
    public static ApplicationFocusTracker getInstance()
    {
        if(instance == null)
        {
            instance = new ApplicationFocusTracker();
        }
        return instance;
    }

    /**
     * MenuApp passes its own id here so indexOf can recognise the menu and return
     * FOCUS_APPLICATIONS.
     */
    public void setFocusedAppId(int appId)
    {
        this.focusedAppId = appId;
    }

    public Application getActiveApplication()
    {
        return activeApplication;
    }

    public void addItem(FocusContext appItemHandle)
    {
    }

    public void removeItem(FocusContext appItemHandle)
    {
        // Removing the menu application itself stops event delivery and forgets its id; the menu
        // application loaded again (after a restart) gets a new tracker, listening again.
        if(indexOf(appItemHandle.getApplication()) == FOCUS_APPLICATIONS)
        {
            ((app.AppListener2) SystemManager.getService((focusClass == null) ? (focusClass = loadClass("app.AppListener2")) : focusClass).getInterface((focusClass == null) ? (focusClass = loadClass("app.AppListener2")) : focusClass)).removePanelListener(this);
            focusedAppId = FOCUS_INVALID;
            instance = null;
        }
    }

    public void replaceItem(FocusContext oldItem, FocusContext newItem)
    {
    }

    /**
     * Events from untracked applications (slot -1) are ignored entirely, including the count and
     * the lamp.
     */
    public void insertItem(FocusContext appItemHandle, boolean activated, ApplicationStatus2 reason)
    {
        // we need to check the type of application that fired the event
        int index = indexOf(appItemHandle.getApplication());

        if(index >= 0)
        {
            if (activated)
            {
                if (MenuLog.isLoggable(LogLevel.DEBUG_LEVEL))
                {
                    MenuLog.logService.logTrace(this.getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("Activated Application ")).append(appItemHandle).append(" AppCnt:").append(appCount))));
                }
                // The menu never becomes the active slot. When another slot takes over, the init
                // key of the previously active slot is executed first; with -1 active, showItem
                // does nothing.
                if (index != FOCUS_APPLICATIONS)
                {
                    if (index != activeIndex)
                    {
                        showItem(activeIndex);
                    }
                    activeIndex = index;
                    activeApplication = appItemHandle.getApplication();
                }
                // Every tracked activation counts, the menu's included.
                appCount++;
            }
            else
            {
                if (MenuLog.isLoggable(LogLevel.DEBUG_LEVEL))
                {
                    MenuLog.logService.logTrace(this.getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("Deactivated Application ")).append(appItemHandle).append(" Cause:").append(reason.toString()).append(" AppCnt:").append(appCount))));
                }
                // Example: Messages (slot 0) is active and deactivates, so activeIndex falls back
                // to -1 and getFocusedApplication then returns null.
                if (index == activeIndex)
                {
                    activeApplication = null;
                    activeIndex = FOCUS_INVALID;
                }

                // Example: with Messages active, closing the menu runs showItem(0), executing
                // "Init:Messages"; closing Messages itself with any reason but exitInactive
                // executes "Init:Applications".
                if (index == FOCUS_APPLICATIONS)
                {
                    // if applications menu was closed show open application
                    showItem(activeIndex);
                }
                else if (!reason.equals(ApplicationStatus2.exitInactive))
                {
                    // if some other application closed show applications menu unless it exited
                    showItem(FOCUS_APPLICATIONS);
                }

                // Any count of zero or below switches the lamp off.
                appCount--;
            }
            // light the menu key while applications are active
            if (appCount > 0)
            {
                updateInputLight(true);
            }
            else
            {
                updateInputLight(false);
            }
        }
    }

    public void moveItem(FocusContext appItemHandle, int index)
    {
    }

    /**
     * Fixed module ids are checked first, then the menu's own id; anything matching none of them
     * yields FOCUS_INVALID.
     */
    public int indexOf(Application application)
    {
        int appId = application.getAppId();
        if (appId == ModuleIds.idFor("settings"))
        {
            return FOCUS_SETTINGS;
        }
        else if (appId == ModuleIds.idFor("directories"))
        {
            return FOCUS_DIRECTORIES;
        }
        else if (appId == ModuleIds.idFor("services"))
        {
            return FOCUS_SERVICES;
        }
        else if (appId == ModuleIds.idFor("messages"))
        {
            return FOCUS_MESSAGES;
        }
        else if (appId == ModuleIds.idFor("help"))
        {
            return FOCUS_HELP;
        }
        else if (appId == focusedAppId)
        {
            return FOCUS_APPLICATIONS;
        }
        else
        {
            return FOCUS_INVALID;
        }
    }

    /**
     * Executes the slot's Init: URI through the URI registry; indexes outside 0..5, such as
     * FOCUS_INVALID, are ignored, so callers may pass activeIndex unchecked.
     */
    private void showItem(int index)
    {
        if (index >= 0 && index <= 5)
        {
            UriRegistry.execute(itemKeys[index]);
        }
    }

    /**
     * Picks one of two fixed lightLamp argument sets for the menu key: (2, 2) when on, (1, 0) when
     * off; MenuApp also sets (1, 0) at start.
     */
    private void updateInputLight(boolean switchOn)
    {
        if (switchOn)
        {
            inputManager.lightLamp(INPUT_EVENT_TYPE, INPUT_EVENT_ID, 2, 2);
        }
        else
        {
            inputManager.lightLamp(INPUT_EVENT_TYPE, INPUT_EVENT_ID, 1, 0);
        }
    }

    /**
     * Returns the recorded active application, or null when none is active; MenuApp.toggleMenu
     * then just raises the menu.
     */
    public Application getFocusedApplication()
    {
        if (activeApplication != null && activeIndex != FOCUS_APPLICATIONS)
        {
            return activeApplication;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Brings the active application's screen back by executing its Init: key; does nothing without
     * one.
     */
    public void restoreFocus()
    {
        if (activeApplication != null && activeIndex != FOCUS_APPLICATIONS)
        {
            showItem(activeIndex);
        }
    }
   
    /**
     * Selecting any tracked application opens the applications menu; untracked ones are ignored.
     */
    public void selectItem(FocusContext item)
    {
        int index = indexOf(item.getApplication());
        if (index >= 0)
        {
            showItem(FOCUS_APPLICATIONS);
        }
    }

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
	 * class lookups can sit inside field initializers and expressions.
	 */
	static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
