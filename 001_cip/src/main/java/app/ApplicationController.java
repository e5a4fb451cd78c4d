package app;

import cip.comp.ManagerProvider;
import app.display.AgwWidget;
import app.display.DisplayItem;
import app.display.AnimatedGraphic;
import cip.display.Point;
import app.display.R2d;
import app.display.SurfacePanel;
import app.display.Theme;
import app.display.WidgetContainer;
import cip.display.SoftKeyTheme;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

/**
 * An internal implementation of Application Manager 
 * used to set up, synchronize, and manage all messages.
 */
public final class ApplicationController implements TaskBarModel, AxListener, ManagerProvider, TimerListener
{
    /**
     * Constant indicating that prompt states are in slot 0.
     */
    private static final int PROMPT_INDEX = 0;

    /**
     * Constant indicating that notification states start in slot 1.
     */
    private static final int NOTIFICATION_INDEX = 1;

   
    private final DisplayItem promptText;

    /**
     * The left prompt icon panel.
     */
    private final SurfacePanel leftIcon;

    /**
     * The right prompt icon panel.
     */
    private final SurfacePanel rightIcon;

    /**
     * Holds the softkey bar.
     */
    private final ApplicationTimerTask softkeyBar;

    /**
     * Holds reference to the system manager.
     */
    private QueueManager manager;
    
 
    /**
     * The softkey manager that controls the softkey display.
     */
    private SoftkeyManager promptControl;
    

    /**
     * The status line.
     */
    private PromptStatus statusLine;

    /**
     * The notification line.
     */
    private PromptStatus notificationStatus;

    /**
     * Array of application messages to be shown to the user. Slot 0
     * contains prompt messages, and other messages are arranged from 
     * highest to lowest priority starting in slot 1.
     */
    private final IdleTimerTask[] messages = new IdleTimerTask[6];

    /**
     * The prompt line.
     */
    private PromptStatus promptStatus;

    /**
     * Currently shown prompt state message.
     */
    private IdleTimerTask currentPrompt;

    
    /**
     * Currently shown notification state message.
     */
    private IdleTimerTask currentNotification;
    
	private TimerListenerProxy timerProxy;
	
	private AppFrameTaskBar statusSource;

    /**
     * Constructs Prompt Manager. 
     * @param systemManager the system manager.
     */
    ApplicationController(QueueManager systemManager)
    {
        
    	// The panels are registered here and unregistered in shutdown. Their content is set only
    	// in init.
    	this.manager = systemManager;
        
    	promptText = new DisplayItem("application.prompt.text", null);
        SystemManager.registerItem(promptText);
        
        leftIcon = new SurfacePanel("application.prompt.icon.left", null);
        SystemManager.registerItem(leftIcon);
        
        rightIcon = new SurfacePanel("application.prompt.icon.right", null);
        SystemManager.registerItem(rightIcon);
        
        softkeyBar = new ApplicationTimerTask("application.softkeybar", null);
        SystemManager.registerItem(softkeyBar);
      
    	
    }

    /**
     * Initializes the application manager.
     */
    void init()
    {   
    	// Must exist before any delayed message is added, because addDelayedMessage hands it to
    	// each SystemTimer.
    	timerProxy = (TimerListenerProxy)manager.createProxy(new TimerListenerSink(this),
				TimerListener.NO_OP_TYPE);
    	
    	// get the root widget container
        WidgetContainer container = R2d.getRootContainer();

        AnimatedGraphic image = Theme.EMPTY_IMAGE;
        
        // Both icon panels start with the empty image.
        AgwWidget temp = new AgwWidget(this, container, new Point(Theme.LEFT_ICON_WIDTH.getValue(),
        		Theme.ICON_Y),image, Theme.DEFAULT_STYLE, 0);
        leftIcon.setContent(temp);
        
        temp = new AgwWidget(this, container, new Point(Theme.RIGHT_ICON_WIDTH.getValue(), Theme.ICON_Y),
        		image, Theme.DEFAULT_STYLE, 0);
        rightIcon.setContent(temp);

        promptText.setPane(container);

        
        // Create the task bar.
        statusSource = new AppFrameTaskBar(this, manager, container);

        // Create softkeys.
        promptControl = new SoftkeyManager(this);
        // The softkey bar needs the softkey manager, so it is wired only after the manager is
        // created.
        softkeyBar.setSoftkeys(promptControl);

        // Create the prompt, notification and status lines.
        promptStatus = new PromptStatus(this, container, "prompt", 10);
        notificationStatus = new PromptStatus(this, container, "notification", 20);
        statusLine = new PromptStatus(this, container, "status", 30);

       
    }

    /**
     * Shutsdown the application manager.
     */
    void shutdown()
    {
        // Release the task bar
        statusSource.dispose();
        // shutdown assumes init has run, because the task bar, status lines, softkey manager and
        // timer proxy released here are all created in init.
        statusSource = null;
        
        SystemManager.unregisterItem(rightIcon);
        rightIcon.getContent().dispose();
        SystemManager.unregisterItem(leftIcon);
        leftIcon.getContent().dispose();
        SystemManager.unregisterItem(promptText);
        
        statusLine.release();
        notificationStatus.release();
        promptStatus.release();
        
        SystemManager.unregisterItem(softkeyBar);
        promptControl.release();
        
        manager.release(timerProxy);
        
    }

  

	/**
	 * Each timer's attachment must be a TimerListener, and this call is forwarded to it.
	 */
	public void timerFired(SystemTimer timer) {
		((TimerListener)timer.getAttachment()).timerFired(timer);	
	}

	public void timerCanceled(SystemTimer timer) {
		((TimerListener)timer.getAttachment()).timerCanceled(timer);
	}
	
	public QueueManager getSystemManager() {
		return manager;
	}
   
    /**
     * Returns the softkey manager used by the manager.
     * @return softkeys
     */
    SoftkeyManager getPromptControl()
    {
        return promptControl;
    }

    /**
     * Updates the status line from the given session.
     * @param session the session whose text and icons are shown, or null.
     */
    void updateStatus(final SessionImpl session)
    {
    	// A null session clears the text and both icons.
    	statusLine.setText(session != null ? session.getText() : null);
    	statusLine.setLeftIcon(session != null ? session.getImage() : null);
    	statusLine.setRightIcon(session != null ? session.getAltImage() : null);
    }
   

   
    /**
     * Returns the number of softkeys.
     */
    int getMessageCount()
    {
        // This counts softkeys, not the entries held in messages.
        return promptControl.getSoftkeyCount();
    }

    /**
     * Registers item.
     * @param ax item
     */
    public void registerAxHandler(FeatureHandle ax)
    {
        promptControl.registerAxHandler(ax);
    }

    /**
     * Unregisters item.
     * @param ax item
     */
    public void unregisterAxHandler(FeatureHandle ax)
    {
        promptControl.unregisterAxHandler(ax);
    }

    /**
     * Controls display of softkey items.
     * @param items array of feature items
     * @param imageSet for setting the items
     * @param option how the items are applied
     */
    void setItemsWithHelp(FeatureHandle[] items, SoftKeyTheme imageSet, int option)
    {
        promptControl.setItemsWithHelp(items, imageSet, option);
    }

    private static boolean isImmediate(final AppEntry request)
    {
        // An idle time of 0 also makes clampSlot pick PROMPT_INDEX. Such a request therefore
        // refreshes the prompt line, and any other refreshes the notification line.
        return request.getIdleTime() == 0;
    }

    /**
     * Adds message to be shown in an available slot based on priority.
     * @param request the message to show
     */
    public void addEntry(AppEntry request)
    {
        // A new request replaces whatever entry already sits in the same slot.
        synchronized(messages) {
            // create a new entry for the request
            IdleTimerTask msg = new IdleTimerTask(this, request);

            // store the entry in its slot
            messages[clampSlot(request)] = msg;

            // re-sync status
            refreshPrompt(isImmediate(request));
        }
    }

    /**
     * Adds message to be shown in an available slot based on priority
     * after being idle for a specified time.
     * @param request the message to show
     * @param millis the time to idle
     */
    public void addDelayedEntry(AppEntry request, long millis)
    {
        synchronized(messages) {
            // create a new entry for the request
            IdleTimerTask msg = new IdleTimerTask(this, request);

            // store the entry in its slot
            messages[clampSlot(request)] = msg;

            // start the timer now
            msg.timer = new SystemTimer(timerProxy, millis, 1, msg, "StartNotification");
            
            // re-sync status
            refreshPrompt(isImmediate(request));
        }
    }

    /**
     * Removes message if it has not yet been shown.
     * @param request the message to remove
     */
    public void removeEntry(AppEntry request)
    {
        synchronized(messages) {
            // getData must hold this request's IdleTimerTask or null, and null means there is
            // nothing to remove.
            IdleTimerTask msg = (IdleTimerTask)request.getData();
            if(msg != null) {
                // remove entry from all references
                removeEntry(msg);
            }
        }
    }

    /**
     * Returns an array of all current application messages.
     * @return the messages, with empty slots left null
     */
    public AppEntry[] getEntries()
    {
        synchronized(messages) {
            // Slot positions are kept, so result[0] is the prompt and the later indexes are
            // notifications by priority.
            AppEntry[] result = new AppEntry[messages.length];
            for(int i=0, len=result.length; i<len; i++)
                if(messages[i] != null)
                    result[i] = messages[i].request;
            return result;
        }
    }

    /**
     * Returns current prompt text if any else returns "".
     */
    public String getPromptText()
    {
        synchronized(messages) {
            // return prompt text
            return messages.length > PROMPT_INDEX && messages[PROMPT_INDEX] != null ?
                    messages[PROMPT_INDEX].request.getName() : ""; // empty string
        }
    }

    /**
     * Returns current notification text if any else returns "".
     */
    public String getNotificationText()
    {
        synchronized(messages) {
            // Scans upward from slot 1, so the lowest slot wins. With entries in slots 2 and 4,
            // slot 2's name is returned.
            for(int i=NOTIFICATION_INDEX, len=messages.length; i<len; i++)
                if(messages[i] != null)
                    return messages[i].request.getName();

            // return empty string
            return ""; 
        }
    }

    /**
     * Returns the text of the status line, "" before init or when none.
     */
    public String getStatusText()
    {
        return statusLine != null ? statusLine.getText() : "";
    }

    private void removeEntry(IdleTimerTask msg)
    {
        // kill any pending timer
        AppEntry request = msg.request;
        // Cancelled first so a pending timer cannot act on an entry that is being removed.
        msg.cancel();
        int slot = clampSlot(request);
        synchronized(messages) {
            // clear saved reference
            if(msg.equals(messages[slot])) messages[slot] = null;
        }
                
        // re-sync status if hiding currently showing message
        if(msg.equals(currentPrompt)) {
            refreshPrompt(true);
        }
        else if(msg.equals(currentNotification)) {
            refreshPrompt(false);
        }
    }

    private static int clampSlot(AppEntry request)
    {
        int p = request.getIdleTime();
        // The idle time is used as the slot index, clamped to 0..5. For example -3 becomes 0, 2
        // stays 2 and 9 becomes 5.
        return p > 5 ? 5 :
                p < 0 ? 0 : p;
    }

    private void refreshPrompt(boolean prompt)
    {
        PromptStatus status = null;
        IdleTimerTask msg = null;
        // The prompt line is always redrawn. The notification line is redrawn only when the shown
        // entry changes.
        if(prompt) {
            // show the prompt slot
            msg = messages[PROMPT_INDEX];
            status = promptStatus;
            currentPrompt = msg;
        }
        else {
            // return highest priority notification
            for(int i=NOTIFICATION_INDEX, len=messages.length; i<len; i++)
                if((msg = messages[i]) != null) { break; };

            // A null status means the same notification is still on top, so nothing is redrawn.
            status = currentNotification != msg ? notificationStatus : null;
            currentNotification = msg;
        }

        if(status != null) {
            if(msg != null) {
                // add prompt to message area
                status.setText(msg.request.getName());

                AnimatedGraphic left = null;
                AnimatedGraphic right = null;
                // check for high priority
                if(msg.request.getPriority() == 1) {
                    left = Theme.ICON_IMAGE;
                }
                else { // set default
                    left = Theme.EMPTY_IMAGE;
                }

                // support for custom icons
                if(msg.request instanceof IconEntry) {
                    IconEntry iconRequest = (IconEntry)msg.request;
                    AnimatedGraphic tmp = iconRequest.getLeftIcon();
                    if(tmp != null) {
                        // custom left position
                        left = tmp;
                    }

                    tmp = iconRequest.getRightIcon();
                    if(tmp != null) {
                        // custom right position
                        right = tmp;
                    }
                }

                status.setLeftIcon(left);
                status.setRightIcon(right);
            }
            else {
                // remove prompt
                status.setText("");
                // An empty slot clears the text and hides the line.
                status.hide();
            }
        }
    }

    /**
     * Gives IdleTimerTask access to the message slots.
     */
    static IdleTimerTask[] lockOf(ApplicationController controller)
    {
        // This returns the live array, not a copy. Access to it here is synchronized on the array
        // itself.
        return controller.messages;
    }

    /**
     * Gives IdleTimerTask access to the removal of an entry.
     */
    static void timerFired(ApplicationController controller, IdleTimerTask msg)
    {
        controller.removeEntry(msg);
    }
}
