package cip.callui.lines;

import cip.app.Application;
import cip.app.KeyEvent;
import cip.callagent.CallAgentUnitDispatcher;
import cip.callagent.XmlElementDescriptor;
import cip.callui.CallUiLog;
import cip.callui.InputModeProperty;
import cip.comp.AbstractModel;

import java.util.Enumeration;

/**
 * Call overview controller.
 * Responsibilities:
 * <ul>
 * <li>Display overview of lines</li>
 * <li>Open the Dial Pad on digit key presses</li>
 * <li>Decide which line child is shown</li>
 * </ul>
**/
public final class Clock extends AbstractModel
    implements app.FeatureListener,
               cip.callui.CallStateProvider,
               cip.props.IPropertyListener,
               cip.system.TimerListener, cip.system.ReservationListener {
    //--------------------------------------------------------------------
    // Private Constants
    //--------------------------------------------------------------------
    /** Amount of time to wait before returning to Overview. */
    private static final int TIMEOUT_MS = 
      10 * 1000;

    /**
     * Also used as a third mode value meaning "do not switch", so it must stay distinct from
     * MODE_IDLE (0) and MODE_ACTIVE (1).
     */
    private static final int INVALID_INDEX = -1;

    /** Switch to the requested child immediately. */
    private static final int MODE_IDLE = 0; 

    /** Switch to the requested child only once the user has been inactive for TIMEOUT_MS. */
    private static final int MODE_ACTIVE = 1; 

    /** Name of view which shows overview of all line. */
    private static final String OVERVIEW_NAME = "Overview";
    
    //--------------------------------------------------------------------
    // Private Data Members
    //--------------------------------------------------------------------
    /** 
     * Whether a line notification may switch the displayed child.
    **/
    private static boolean autoSelectLine = true;

    /** Automatically switch to an active call. */
    private static boolean autoCallSelect = true;
   
    /** Handle of the call event listener. */
    private cip.system.Proxy callListener;

    /** CallAgent owning this view. */
    private final cip.callagent.CallAgentListener2 callAgent;

    /** Run task after time has expired. */
    private cip.system.Timer overviewTimer = null;

    /** Handle of the timer listener. */
    private cip.system.TimerListenerProxy overviewModel;
    
    /** Name of child which is currently being displayed. */
    private String activeChild = ""; //Startup without any view being shown

    /** Handle of the line selection listener. */
    private cip.system.Proxy lineSelectListener;

    /** Handle of the line status listener. */
    private cip.system.Proxy statusListener;

    /** Handles line selection for application. */
    private cip.system.Reservation lineHandle;

    /** Line resource. */
    private cip.callui.CallResource lineResource;

    /** Name of Dial Pad child (if one exists). */
    private String dialChild = ""; 

    /** Stores time of last activity. */
    public static long lastActivityTime = 0;
    
    /** Limiting number of OverviewLines that can be shown -- configuration. */
    private final int configLimit;

    //--------------------------------------------------------------------
    // Private Fields
    //--------------------------------------------------------------------
    /**
     * Whether key presses may open the Dial Pad.
    **/
    private boolean dialActive = false;

    /** Set when the call agent closes the line list. */
    private boolean closing = false;
 
    /** Setting which determines nature of dial keypad input. */
    private cip.callui.InputModeProperty dialInputMode;

    //--------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------
    /**
     * Constructor.
     * @param callAgent CallAgent owning this view.
     * @param anchor Feature this controller is created for.
    **/
    public Clock(final cip.callagent.CallAgentListener2 callAgent,
                    final cip.app.Feature anchor) {
        // The line limit comes from configuration once, when the controller is built.
        super("Call-Overview", anchor);
        this.callAgent = callAgent;
        configLimit = cip.cfg.ConfigLimits.secondaryLimit();
    }

    /**
     * Restore the active child if one is selected.
     * @param reason Reason view is coming into focus.
    **/
    protected final void reopenMe(final int reason) {
        //If restoring an activeChild that isn't Overview, try restoring it.
        if (!activeChild.equals("")
            && !activeChild.equals(OVERVIEW_NAME)) {
            // Focus is claimed and the paused children are resumed before the saved line child is
            // reopened. With nothing saved, or only Overview, the default entry runs instead.
            getApplicationProxy().setFocusState(true, app.ApplicationStatus2.CALL);
            setChildrenActive(true);
            openChild(activeChild);
        } else {
            super.reopenMe(reason);
        }
    }

    /**
     * Returns most recent activity time.
     * @return Time expressed in milliseconds when user last interacted with
     * control.
    **/
    public static long getActivityTime() {
        // With auto call select off this returns the current time, so switchChild sees almost no
        // elapsed inactivity. MODE_ACTIVE then always waits the full TIMEOUT_MS.
        if (autoCallSelect) {
            return lastActivityTime;
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * Restart timer and record the activity time.
    **/
    protected final void onDeactivate() {
        // Any interaction pushes a pending automatic switch back by the full TIMEOUT_MS.
        if (overviewTimer != null) {
            overviewTimer.start(TIMEOUT_MS);
        }

        // switchChild measures inactivity from this time, and it is shared by every instance.
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Handle selection by user of a feature.
     * @param feature Feature selected.
     * @param reason Constant identifying trigger mechanism.
    **/
    public final void featureChanged(final cip.app.Feature feature, final int reason) {
        // The exact class is compared, so a subclass of CallFeature2 is dispatched to the call
        // agent instead. Both branches count as user activity.
        if (feature.getData() != null && feature.getData().getClass() == cip.callagent.CallFeature2.class) {
            onDeactivate();
            ((cip.callagent.CallFeature2) feature.getData()).invokeReason(reason);
        } else {
            onDeactivate();
            callAgent.featureChanged(feature, 0);
        }
	// Features carrying MODE_ONE or MODE_TWO also store the dial input mode (1 or 0) and commit
	// it. This happens after the feature has been handled above.
	if(feature.getData()!=null){
	  if(feature.getData().equals(cip.go4.input.Operator.DIAL_MODE)) {
	      dialInputMode.setValue(1);
	      dialInputMode.commit();
	  } else if(feature.getData().equals(cip.go4.input.Operator.ENTRY_MODE)) {
	      dialInputMode.setValue(0);
	      dialInputMode.commit();
	  }
	}	
    }

 
    /**
     * LineResource is selected (the reservation system grants a reservation under this name).
     * @param rsc LineResource selected.
     * @param obj LineItem selected.
    **/
    public final void onExpired(final cip.system.Reservation rsc, final cip.system.Resource obj) {
        onReserved(rsc, obj);
    }

    /**
     * LineResource is activated.
     * @param rsc LineResource activated.
     * @param obj LineItem activated.
    **/
    public final void onReleased(final cip.system.Reservation rsc, final cip.system.Resource obj) {
        //No implementation needed
    }

    /**
     * LineResource is deactivated.
     * @param rsc LineResource deactivated.
     * @param obj LineItem deactivated.
    **/
    public final void onReserved(final cip.system.Reservation rsc, final cip.system.Resource obj) {
      ((cip.callui.CallResource) obj).acquire((app.FeatureListener) statusListener);
    }

    /**
     * Line Resource is beginning a reselection. Reset.
     * @param rsc LineResource changed.
     * @param obj LineItem changed.
     * @param polite True if this is a polite reset request.
    **/
    public final void onStateChanged(final cip.system.Reservation rsc, final cip.system.Resource obj,
                                    final boolean  polite) {
        ((cip.callui.CallResource) obj).release();
        // The resource is reset and then reactivated, so line selection continues after a
        // reselection.
        rsc.reset();
        rsc.setActive(true);
    }

    /**
     * Processes timer object which fires at predefined interval.
     * @param timer Timer object that has fired.
    **/
    public final void timerFired(final cip.system.SystemTimer timer) {
        // The fired timer is dropped first, so a later switchChild creates a new timer instead of
        // restarting this one.
        overviewTimer = null;
        // When auto call select is off, expiry of the timer changes nothing.
        if (autoCallSelect) updateActiveChild();
    }

    /**
     * Processes timer canceled event.
     * @param timer Timer object canceled.
    **/
    public final void timerCanceled(final cip.system.SystemTimer timer) {
        // Cleared so that switchChild creates a new timer next time.
        overviewTimer = null;
    }

    /**
     * Removes the Dial Pad child when it is the named child.
     * @param op further qualifies target of action.
     * @param index unused.
     * @param lparam Name of the child.
    **/
    public final void onViewRequest(final int op, final Object index, final Object lparam) {
        // lparam must be a String. Only the Dial Pad child is removed, and after removal the
        // priority line child is chosen again.
        if (((String)lparam).equals(dialChild)) {
            removeChild(dialChild);
            dialChild = "";
            // The pad drew in the page window over the idle rows: that window is emptied with the
            // colour key (as CallUi.onFocusLost does), so the rows below show whole again. An
            // application in front keeps what it drew there (it is emptied when that one goes).
            if (getApplicationProxy().isForeground()) {
                cip.display.SkinResources.modeWindow.getGraphics().fill(app.display.PaletteColor.transparent);
                cip.display.SkinResources.modeWindow.flush();
            }
            updateActiveChild();
        }
    }

    /**
     * Child change notification.
     * @param op Constant qualifying action.
     * @param index Index of line that should have focus state changed.
     * @param obj Call that has changed state in line.
    **/
    public final void onChildChanged(final int op, final Object index, final Object obj) {
        //No implementation needed
    }

    /**
     * Initialize view Application when it is loaded.
    **/
    protected final void onInitialize() {
        // The overview's status line starts empty (resetState leaves it so), as the other
        // applications set theirs when they start.
        showStatus("");
        //Add call listener
        callListener = getApplicationProxy().addListener(cip.callagent.CallAgentUnit.messageFamily,
                        new CallAgentUnitDispatcher(new ModelListener(this, null)));
        // The same handle is also registered with the call agent, and onTerminate removes it from
        // both.
        callAgent.addHandler((cip.callagent.CallAgentProxy) callListener);

	lineSelectListener = getApplicationProxy().addListener(cip.system.ReservationListener.family, new cip.system.MessageSinkAdapter(this));

        lineResource = (cip.callui.CallResource) cip.system.SystemManager.getResource("resource.line");
	lineHandle = lineResource.reserve(
          (cip.system.ReservationListener) lineSelectListener,
          31);

        statusListener = getApplicationProxy().addListener(
                app.FeatureListener.FAMILY,
                new app.FeatureMessageSink(this));

        //Listen for timer events
        overviewModel = (cip.system.TimerListenerProxy) getApplicationProxy().addListener(cip.system.TimerListener.NO_OP_TYPE,
                      new cip.system.TimerListenerSink(this));

        //Activate line resource
        lineHandle.setActive(true);

        // If the property is missing, it is logged and autoSelectLine keeps its default of true.
        try {
            cip.props.Property prop = cip.system.SystemManager.getProperties().getProperty("device.settings.config.vendorconfig.autoselectline");
            prop.addListener(this);
            // Reads the current value now, since the listener only reports later changes.
            propertyChanged(prop);
        } catch (cip.props.PropertyException e) {
            if (CallUiLog.isLoggable(cip.logger.LogLevel.DEBUG))
                CallUiLog.log.debug(getClass().getName(), "?", "NOT FOUND AUTO SELECT LINE PROPERTY");
        }

        // If the property is missing, autoCallSelect keeps its default of true.
        try {
            cip.props.Property prop = cip.system.SystemManager.getProperties().getProperty("device.settings.config.vendorconfig.autocallselect");
            prop.addListener(this);
            propertyChanged(prop);
        } catch (cip.props.PropertyException e) {
            if (CallUiLog.isLoggable(cip.logger.LogLevel.DEBUG))
                CallUiLog.log.debug(getClass().getName(), "?", "NOT FOUND AUTO CALL SELECT PROPERTY");
        }
        dialInputMode = (InputModeProperty) cip.system.SystemManager.getProperties().getProperty("device.system.modules.callui.dialinputmode");
    }

    /**
     * Release resources prior to being unloaded.
    **/
    protected final void onTerminate() {
        // resetState still uses lineHandle, so it must run before lineHandle.close() below.
        resetState(false);
        callAgent.removeHandler((cip.callagent.CallAgentProxy)callListener);
        getApplicationProxy().removeListener(callListener);
        getApplicationProxy().removeListener(lineSelectListener);
        getApplicationProxy().removeListener(statusListener);
        getApplicationProxy().removeListener(overviewModel);
        lineHandle.close();
        try {
            cip.system.SystemManager.getProperties().getProperty("device.settings.config.vendorconfig.autoselectline").removeListener(this);
        } catch (cip.props.PropertyException e) {
            if (CallUiLog.isLoggable(cip.logger.LogLevel.ERROR))
                CallUiLog.log.error(getClass().getName(), "?", e.toString());
        }
        try {
            cip.system.SystemManager.getProperties().getProperty("device.settings.config.vendorconfig.autocallselect").removeListener(this);
        } catch (cip.props.PropertyException e) {
            if (CallUiLog.isLoggable(cip.logger.LogLevel.ERROR))
                CallUiLog.log.error(getClass().getName(), "?", e.toString());
        }
    }

    /**
     * Register key event server when a view child opens.
     * @param name Name of child.
    **/
    protected final void enterChild(final String name) {
        super.enterChild(name);
        // Key listening is tied to a child being attached, so digit keys reach onKey only while
        // one is open.
        startKeyEvents();
        // The overview entered (the call screen taking the focus back, e.g. from a page) while a
        // line's child was selected behind it: that child opens, with its softkeys.
        if (!activeChild.equals("") && !activeChild.equals(OVERVIEW_NAME) && !name.equals(activeChild)) {
            reopenMe(0);
        }
    }

    /**
     * Unregister key event server when child closes.
     * @param name Name of child.
    **/
    protected final void exitChild(final String name) {
        super.exitChild(name);
        stopKeyEvents();
    }

    /**
     * Add Dial Pad if dialing is enabled.
     * @param num Digit or digits Dial Pad should come up with.
    **/
    private void openDialPad(final String num) {
      // Does nothing unless dialActive is true. dialChild keeps the name so the pad can be removed
      // later.
      if (dialActive) {
        cip.comp.Component dialController = new cip.callui.DialerView(getApplicationProxy(), num);
        dialChild = dialController.getName();
        addChild(dialController);
        openChild(dialController.getName());
      }
    }

    /**
     * Listens for key press digits (local access to Dial Pad).
     * @param key Key event received.
    **/
    protected final void onKey(final KeyEvent key) {
        // Only digits, '*' and '#' open the Dial Pad. Character.isDigit also accepts non-ASCII
        // Unicode digits.
        if (Character.isDigit(key.value)
            || key.value == '*'
            || key.value == '#') {
            openDialPad(key.toString());
            getApplicationProxy().setFocusState(true, app.ApplicationStatus2.DIAL);
            getApplicationProxy().setIdlePhoneEnabled(true);
        }
    }

    /**
     * Handle specific action whenever dial pad is hidden.
    **/
    public final void onHide() {
        if (dialActive) {
            Application front = cip.system.SystemManager.getApplicationManager().getFocusedApplication();
            // Children are paused only when another application is in front. With no foreground
            // application they keep running.
            if (front != null
                && front.getAppId() != getApplicationProxy().getAppId()) {
                //Deactivate whenever another app comes into focus
                setChildrenActive(false);
            }
        }
    }

    /**
     * Handle specific action whenever dial pad is shown.
    **/
    public final void onShow() {
        if (dialActive) setChildrenActive(true);
        getApplicationProxy().setIdlePhoneEnabled(true);
    }

    /**
     * Pauses or resumes the lines' pages (CallLineView); the open Dial Pad is passed over.
     */
    private final void setChildrenActive(boolean active) {
        Enumeration list = getChildren();
        CallLineView page = null;
        while (list.hasMoreElements()) {
            Object view = ((cip.comp.Component)list.nextElement()).getView().getControl().getComponent();
            if (!(view instanceof CallLineView)) continue;
            page = (CallLineView)view;
            if (active) {
                page.resume();
            } else {
                page.pause();
            }
        }
    }

    /**
     * Return the state of the currently selected child view.
     * @return State associated with active view.
    **/
    public final cip.callagent.CallState getCallState() {
        // With no child or only Overview shown, the state is INACTIVE. Otherwise the child's model
        // must implement CallStateProvider.
        if (activeChild.equals("") || activeChild.equals(OVERVIEW_NAME)) {
          return cip.callagent.CallState.INACTIVE;
        } else {
          return ((cip.callui.CallStateProvider)getChild(activeChild).getModel()).getCallState();
        }
    }

    /**
     * Notifies all services of the current line number.
     * @return Current line number (index of model).
    **/
    public int refreshLineState() {
        // Line 1 is reported when no line child is shown.
        int line = 1;
        if (!activeChild.equals("")
            && !activeChild.equals(OVERVIEW_NAME)) {
            LineModel model = (LineModel) getChild(activeChild).getModel();
            line = model.getLineId();
        }

        cip.system.Listener[] services =
            cip.system.SystemManager.getApplicationManager().getListeners();
        // Every registered service must implement ViewChangeListener.
        for (int i = 0, last = services.length; i < last; i++) {
            ((cip.app.ViewChangeListener)services[i]).onLineChanged(line);
        }
        return line;
    }

    /**
     * Change active call to highest priority call.
    **/
    private void updateActiveChild() {
        ChildView active = findPriorityChild();
        if (active != null
                && active.getIndex() != INVALID_INDEX
                && !this.activeChild.equals(active.getName())) {
            //Close the current child unless it is Overview
            if (!this.activeChild.equals("")
                    && !this.activeChild.equals(OVERVIEW_NAME)) {
                // activeChild already names the new child while the old one is being closed.
                String current = this.activeChild;
                this.activeChild = active.getName();
                closeChild(current);
            }
            getApplicationProxy().setFocusState(true, app.ApplicationStatus2.CALL);
            if (getApplicationProxy().isForeground())
                openChild(active.getName());
            this.activeChild = active.getName();
        }
        // If there is no child, or its index is invalid, Overview is shown: this view is opened
        // (in front too, where a Dial Pad that went by removeMe left no view to take the keys), and
        // in front Overview focus is requested.
        if (active == null
                || active.getIndex() == INVALID_INDEX) {
            this.activeChild = "";
            // The overview is shown again: it takes back the state (and digit keys) openChild left.
            enterChild(getName());
            getApplicationProxy().setFocusState(false, app.ApplicationStatus2.DIAL);
            getApplicationProxy().setIdlePhoneEnabled(false);
            //No line child available: show Overview
            openMe();
            if (getApplicationProxy().isForeground()) {
                getApplicationProxy().setFocusState(true, app.ApplicationStatus2.OVERVIEW);
            }
        }
        // Services are told the current line on every call, even when nothing changed.
        refreshLineState();
    }

    /**
     * Returns the line view selected by priority.
     * @return Line view selected by priority.
    **/
    private ChildView findPriorityChild() {
        // Returns null when there are no line children. The open Dial Pad is a child too, not a line.
        Enumeration list = getChildren();
        ChildView next = null;
        ChildView target = null;
        while (list.hasMoreElements()) {
            Object child = list.nextElement();
            if (!(child instanceof ChildView)) continue;
            next = (ChildView) child;
            if (target == null) {
                target = next;
            } else if (!next.isHigherPriority(target)) {
                target = next;
            }
        }
        return target;
    }

    /**
     * Handles notifications from child controllers.
     * @param op Constant qualifying action.
     * @param index Index of line that should have focus state changed.
     * @param obj Name of the child or data of the action.
    **/
    protected final void handleUnknown(final int op, final Object index, final Object obj) {
        // Unlisted op codes return at the default case without any side effects.
        int mode = MODE_IDLE;
        switch(op) {
            case 3145730 :
                // A line notification switches lines only when auto select is on or Overview is
                // shown. Otherwise it does not switch (INVALID_INDEX).
                mode = (autoSelectLine
                        || activeChild.equals(OVERVIEW_NAME)
                    ? MODE_ACTIVE
                    : INVALID_INDEX);
                // With nothing shown yet, the switch happens at once.
                if (activeChild.equals("")) {
                    mode = MODE_IDLE;
                }
                // Only a notification for the current priority child causes a switch.
                if (mode != INVALID_INDEX
                    && ((String)obj).equals(findPriorityChild().getName())) {
                    switchChild((String)obj, mode, false);
                }
                // An immediate switch also raises the priority to 2 and claims call focus.
                if (mode == MODE_IDLE) {
                    getApplicationProxy().setPriority(2);
                    getApplicationProxy().setFocusState(true, app.ApplicationStatus2.CALL);
                    getApplicationProxy().setIdlePhoneEnabled(true);
                }
                getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_A).setEnabled(true);
                getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_B).setEnabled(true);
                break;
            // batch=true switches even while the Dial Pad is open, and removes the pad.
            case 3145731 :
                //Explicit selections always initiate a switch
                switchChild((String)obj, MODE_IDLE, true);
                getApplicationProxy().setFocusState(true, app.ApplicationStatus2.CALL);
                getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_A).setEnabled(true);
                getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_B).setEnabled(true);
                getApplicationProxy().reset();
                getApplicationProxy().setIdlePhoneEnabled(true);
                break;
            // activeChild is cleared before closing, so updateActiveChild picks a new child. If it
            // finds none, dial focus is released.
            case 3145732 :
                if (((String)obj).equals(activeChild)) {
                    activeChild = "";
                    closeChild((String)obj);
                    updateActiveChild();
                    if (activeChild.equals("")) {
                        // The close of the line's view hid the shared page window: back at idle it
                        // shows again, emptied, for the pad and the pages that open in it.
                        if (!cip.display.SkinResources.modeWindow.isShown()) {
                          cip.display.SkinResources.modeWindow.getGraphics().fill(app.display.PaletteColor.transparent);
                          cip.display.SkinResources.modeWindow.show();
                        }
                        getApplicationProxy().setFocusState(false, app.ApplicationStatus2.DIAL);
                        getApplicationProxy().setIdlePhoneEnabled(false);
                        getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_A).setEnabled(true);
                        getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_B).setEnabled(true);
                    }
                    refreshLineState();
                }
                break;
            // Marks Overview as shown rather than clearing activeChild, so later line
            // notifications are treated as switches from Overview.
            case 3145761 :
              if (((String)obj).equals(activeChild)) {
                activeChild = OVERVIEW_NAME;
                closeChild((String)obj);
                getApplicationProxy().setFocusState(false, app.ApplicationStatus2.DIAL);
                getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_A).setEnabled(false);
                getApplicationProxy().getFeature(cip.app.SrstInfo.FEATURE_B).setEnabled(false);
              }
              // This runs even if the closed child was not the active one.
              getApplicationProxy().setIdlePhoneEnabled(false);
              refreshLineState();
              break;
            case 3145745 :
                openDialPad("");
                getApplicationProxy().setFocusState(true, app.ApplicationStatus2.DIAL);
                getApplicationProxy().setIdlePhoneEnabled(true);
                break;
            // A blank index dispatches position 0, and an unparsable one dispatches -1. For
            // example, " 3 " gives 3 and "x" gives -1.
            case 3145746 :
                String strIndex = ((String)obj).trim();
                int posn = 0;
                if (!strIndex.equals("")) {
                    try {
                        posn = Integer.parseInt(strIndex);
                    } catch (NumberFormatException e) {
                        //Invalid index
                        posn = -1;
                    }
                }
                callAgent.featureChanged(new XmlElementDescriptor(posn), 0);
                break;
            // obj must be a CallFeature.
            case 3145763 :
                cip.callagent.CallFeature cFeature = (cip.callagent.CallFeature)obj;
                callAgent.featureChanged(cFeature, 0);
                break;
            default :
                return;
        }
    }

    /**
     * Update values which affect view behavior.
     * @param prop Property modified.
    **/
    public final void propertyChanged(cip.props.Property prop) {
        // Both flags are static, so a change affects every instance.
        if (prop.getName().equals("device.settings.config.vendorconfig.autoselectline")) {
            autoSelectLine = ((cip.props.BooleanProperty)prop).getValue();
        } else if (prop.getName().equals("device.settings.config.vendorconfig.autocallselect")) {
            autoCallSelect = ((cip.props.BooleanProperty)prop).getValue();
        }
    }

    /**
     * Update values which affect view behavior.
     * @param prop Property removed.
    **/
    public final void propertyRemoved(cip.props.Property prop) {
        /* No implementation needed */
    }

    /**
     * Update values which affect view behavior.
     * @param prop Property was added.
    **/
    public final void propertyAdded(cip.props.Property prop) {
        /* No implementation needed */
    }
    //--------------------------------------------------------------------
    // Private Methods
    //--------------------------------------------------------------------
    /**
     * Reset view to its initial initialized state.
     * @param hide true if View should hide after reset.
    **/
    private void resetState(boolean hide) {
        //Remove dynamic features
        setDynamicFeatures(new cip.app.Feature[0]);
        showStatus("");
        //Close active child
        if (!activeChild.equals("")) {
            // activeChild is cleared after closing, so the refresh reports line 1.
            closeChild(activeChild);
            activeChild = "";
            refreshLineState();
        }
        if (!dialChild.equals("")) {
            removeChild(dialChild);
            dialChild = "";
        }
        getApplicationProxy().setFocusState(false, app.ApplicationStatus2.DIAL);
        lineHandle.setActive(false);
        // Stops any pending automatic switch.
        if (overviewTimer != null) {
            overviewTimer.cancel();
        }
        if (hide) {
            // Asks for the view to be hidden only when requested.
            notifyView(3145729);
        }

        Logger.setOwner(null);
    }

    /**
     * Display on view when a child is not currently presented.
     * @param status String to display on view.
    **/
    private final void showStatus(String status) {
        setStatus(createStatus(status));
    }

    /**
     * Switches the displayed child.
     * @param newChild Name of the child to show.
     * @param mode MODE_IDLE to switch now, MODE_ACTIVE to switch once the user
     *             has been inactive for TIMEOUT_MS, INVALID_INDEX to not switch.
     * @param batch true to switch even while the Dial Pad is shown, removing it.
    **/
    private void switchChild(String newChild, int mode, boolean batch) {
        //Determine if we're switching to the same new.
        if (!this.activeChild.equals(newChild)) {
            // MODE_IDLE switches now. MODE_ACTIVE switches once TIMEOUT_MS of inactivity has
            // passed. For example, with last activity 12 s ago, 12000 >= 10000, so it switches
            // now.
            if (mode == MODE_IDLE
                    || (mode != INVALID_INDEX
                        && ((System.currentTimeMillis() - getActivityTime())
                            >= TIMEOUT_MS))) {
                // Any pending delayed switch is cancelled so it cannot fire after this one.
                if (overviewTimer != null) overviewTimer.cancel();
                // An open Dial Pad blocks the switch unless batch is set.
                if (dialChild.equals("") || batch) {
                    //Only switch if dial pad isn't showing
                    boolean frozen = false;
                    //Close current child unless it is Overview
                    if (!this.activeChild.equals("")
                            && !this.activeChild.equals(OVERVIEW_NAME)) {
                        frozen = true;
                        String current = this.activeChild;
                        this.activeChild = newChild;
                        closeChild(current);
                    }
                    //Remove the Dial Pad
                    if (batch) {
                        removeChild(dialChild);
                        dialChild = "";
                    }
                    this.activeChild = newChild;

                    proxyActive = false;
                    refreshLineState();

                    // The new child is opened here only when no line child had to be closed first
                    // and shouldLoad is true.
                    if (!frozen && getApplicationProxy().isForeground()) {
                        setChildrenActive(true);
                        openChild(activeChild);
                    }
                }
            } else if (mode != INVALID_INDEX) {
                // Waits out the rest of the timeout. For example, with activity 4 s ago the timer
                // runs for 10000 - 4000 = 6000 ms.
                if (overviewTimer != null) {
                    overviewTimer.startRepeating(TIMEOUT_MS
                            - (System.currentTimeMillis()
                                - getActivityTime()),
                            1);
                } else {
                    overviewTimer = new cip.system.Timer(overviewModel,
                            TIMEOUT_MS - (System.currentTimeMillis()
                                - getActivityTime()),
                            1, "OverviewModel");
                }
            }
        }
    }

    //--------------------------------------------------------------------
    // Accessors used by ModelListener and LineModel
    //--------------------------------------------------------------------
    static void fireEvent(final Clock clock, final int event) {
        clock.notifyView(event);
    }

    static void fireEventWith(final Clock clock, final int event, final Object data) {
        clock.notifyView(event, data);
    }

    /** The line resource handle: active while the overview is open. */
    static cip.system.Reservation getDisplay(final Clock clock) {
        return clock.lineHandle;
    }

    /** Whether key presses may open the Dial Pad. */
    static void setOpen(final Clock clock, final boolean open) {
        clock.dialActive = open;
    }

    /** Lines from this index on are shown on the sidecar. */
    static int getSidecarLineStart(final Clock clock) {
        return clock.configLimit;
    }

    static void setCallFeatures(final Clock clock, final cip.app.Feature[] features) {
        clock.setDynamicFeatures(features);
    }

    static String getOpenedChildName(final Clock clock) {
        return clock.activeChild;
    }

    static app.ApplicationStatus createStatusOf(final Clock clock, final String text) {
        return clock.createStatus(text);
    }

    static long getLastEventTime() {
        return getActivityTime();
    }

    /** The call agent closed the line list (ModelListener.close, with setOpen(false)). */
    static void setClosing(final Clock clock, final boolean closing) {
        clock.closing = closing;
    }

    /** A line went away: its child is closed ... */
    static void registerLine(final Clock clock, final String lineName) {
        clock.closeChild(lineName);
    }

    /** ... and removed. */
    static void registerLineView(final Clock clock, final String lineName) {
        clock.removeChild(lineName);
    }

    //--------------------------------------------------------------------
    // The component model's hooks under their cip.comp.ComponentModel names
    //--------------------------------------------------------------------
    protected final void onFeatureChanged(final cip.app.Feature feature, final int reason) {
        featureChanged(feature, reason);
    }

    protected final void onUnhandledEvent(final int op, final Object index, final Object obj) {
        handleUnknown(op, index, obj);
    }

    public final void onModelEvent(final int op, final Object index, final Object obj) {
        onChildChanged(op, index, obj);
    }

    public final void onModelUpdate(final int op, final Object index, final Object lparam) {
        onViewRequest(op, index, lparam);
    }

    protected final void onDeinitialize() {
        onTerminate();
    }

    public final void onOpen() {
        onShow();
    }

    public final void onClose() {
        onHide();
    }

    /**
     * The call screen takes the focus back with the overview already entered (its view resumed, e.g.
     * a call that ended behind a page entered it there): a line's child selected since then opens.
     */
    protected final void onActivate() {
        if (!activeChild.equals("") && !activeChild.equals(OVERVIEW_NAME) && !activeChild.equals(openedChildName)) {
            reopenMe(0);
        }
    }

    protected final void onInteractionDisabled() {
        onDeactivate();
    }

    protected final void onMessageSent(final KeyEvent key) {
        onKey(key);
    }
}
