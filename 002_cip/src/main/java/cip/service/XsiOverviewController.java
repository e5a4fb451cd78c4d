/*
 * Manages an overview component whose nodes form a chain: starting at the model's topNode, each
 * step follows the last child of the current node, and the node reached last is treated as the
 * active one. Activation, deactivation, update, add and prune events look a model up on this chain
 * and send numeric key events to XsiModel nodes, chosen by comparing their app ids and child
 * external app ids. AppUri requests to take focus, release focus, minimize or close are checked
 * against the active node. Depending on their priority, they run at once, run only if the user has
 * been idle long enough, or are deferred on one of four lazily created timers whose expiry repeats
 * the same idle check. Every walk of the chain and every timer change happens under one private
 * lock, and the flags inactiveAppFound and activeNodeFound are written by the search helpers and
 * read right after them inside that lock.
 */
package cip.service;

import cip.app.Application;
import app.ApplicationStatus2;
import app.AppUri;
import cip.comp.ChildRef;
import cip.comp.ComponentContext2;
import cip.comp.ComponentModel;
import app.ui.ComponentController;
import app.ui.FeatureComponentWrapper;
import cip.logger.LogLevel;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;

import java.util.Enumeration;

/**
 * Lifecycle callbacks keep lastActivityTime current, and the release, minimize and close idle
 * checks measure against it. Request focus instead measures against the system application
 * manager's last activity time, so the two kinds of idle time can differ.
 */
final public class XsiOverviewController extends ComponentController
{
    //
    // Private Declarations
    //

    private static final String requestFocusTimerName = "AppRequestFocusTimer";
    /**
     * Names given to the four timers when their schedule method first creates them.
     */
    private static final String releaseFocusTimerName = "AppReleaseFocusTimer";
    private static final String minimizeTimerName = "AppMinimizeTimer";
    private static final String closeTimerName = "AppCloseTimer";
    /**
     * Fallback wait in milliseconds, used when the timer rejects the computed remaining delay with
     * IllegalArgumentException.
     */
    private static final long DEFAULT_DELAY_MS = 60000;

    /**
     * Timer.NONE marks a timer that has not been created yet; each schedule method replaces it
     * with a real Timer on first use and afterwards only restarts it.
     */
    private Timer requestFocusTimer = Timer.NONE;
    private Timer releaseFocusTimer = Timer.NONE;
    private Timer minimizeTimer = Timer.NONE;
    private Timer closeTimer = Timer.NONE;
    /**
     * Delays taken from the most recent AppUri of each kind with priority 1 or 2; the apply
     * methods compare idle time against them again on every timer expiry, and clearing timers
     * leaves them stored.
     */
    private long requestFocusDelay;
    private long releaseFocusDelay;
    private long minimizeDelay;
    private long closeDelay;
    /**
     * The service registered in the constructor, whose sink wraps an ExpiryHandler for this
     * controller; every Timer is built with it, and onDestroy unregisters it.
     */
    private final TimerListenerProxy timerService;
    /**
     * Starts at construction and is refreshed by onStart, onStop, onFocus, onRelease and
     * onMinimize; the release, minimize and close checks subtract it from the current time to get
     * idle time.
     */
    private long lastActivityTime = System.currentTimeMillis();
    /**
     * Created for this application's id with this controller added as its listener.
     */
    AppIdWatcher appIdWatcher;
    /**
     * Set by findNodeByAppId and handleNodePruned when a node above the leaf reports holding the
     * searched app id. The AppUri handlers read it to choose failInactive over fail, and
     * handleDeactivated reads it to decide on event 3.
     */
    boolean inactiveAppFound = false;
    /**
     * Written by findNodeForModel: true only if the model was met on the chain, which tells a null
     * result (the model is the top node) apart from a miss.
     */
    boolean activeNodeFound = false;

    // set while the top node is being swapped so deactivation events are ignored
    boolean updatingModel = false;
    /**
     * Guards the chain walks, both search flags, the stored delays and the timers;
     * getActiveExternalAppId takes it again while a handler already holds it, which Java monitors
     * allow on the same thread.
     */
    private final Object lock = new Object();

    //
    // Constructors
    //

    public XsiOverviewController(Application a_app, ComponentContext2 a_compContext,
        cip.comp.LazyComponent a_wrapper)
    {
        // Same as the four-argument constructor with debug properties enabled.
        this(a_app,a_compContext,a_wrapper,true);
    }

    //
    // Public Constructor
    //

    public XsiOverviewController(Application app, ComponentContext2 context,
        cip.comp.LazyComponent wrapper, boolean debugPropertiesEnabled)
    {
        // The model is always a new OverviewModel built from the wrapper; the casts of getModel to
        // OverviewModel throughout this class rely on that.
        super(app, context, debugPropertiesEnabled, new OverviewModel(wrapper,debugPropertiesEnabled));
        appIdWatcher = new AppIdWatcher(app.getAppId());
        appIdWatcher.addListener(this);
        // Registers a TimerListenerSink forwarding to an ExpiryHandler bound to this controller,
        // and keeps the returned service as a TimerListenerProxy for building the timers.
        timerService = (TimerListenerProxy)getApp().registerService(TimerListener.TYPE,
            new TimerListenerSink(new ExpiryHandler(this)));
    }

    //
    // Lifecycle overrides
    //

    final void swapCurrentView()
    {
        // Promotes the first child of the top node to be the new top node. The child is added
        // under this controller's model before the old top is pruned and removed, so the model
        // always holds a top. The top node must have a child, because nextElement is called
        // without checking for one first.
        synchronized(lock)
            {
                ChildRef current = ((OverviewModel)getModel()).topNode;
                // Takes the first child, whereas every chain walk below follows the last child;
                // with a single child they are the same node.
                ChildRef child = (ChildRef)((OverviewModel)getModel()).topNode.getModel().getChildren().nextElement();
                getModel().addChild(child);
                // The old top's view is marked to dispose everything it holds when it is removed.
                current.getView().setDisposeAll(true);
                updatingModel = true;
                // handleNodePruned runs while topNode still points at the old node, so its walk
                // starts there and never tests that node's own app id; the old top's model must be
                // an XsiModel for this cast.
                handleNodePruned((XsiModel)current.getModel());
                getModel().removeChild(current);
                // The promoted child's controller is re-parented to this controller, since its
                // former parent is being removed.
                child.getController().setParent(getController());
                ((OverviewModel)getModel()).topNode = child;
                updatingModel = false;
            }
    }

    /**
     * The application gains focus while inactive: its persistent page opens (OverviewModel.resume).
     */
    public void resumePage()
    {
        ((OverviewModel)getModel()).resume();
    }

    /**
     * Records the current time as the point from which the release, minimize and close idle times
     * are measured.
     */
    void updateLastActivity()
    {
        lastActivityTime = System.currentTimeMillis();
    }

    public void onStart()
    {
        updateLastActivity();
        super.onStart();
    }

    /**
     * Called when the component is to be 'stopped'
     */

    public void onStop()
    {
        updateLastActivity();
        synchronized(lock)
            {
                // A stopped component keeps no pending delayed request; all four timers are
                // cancelled, while the stored delays remain.
                clearAllTimers();
            }
        super.onStop();
    }

    /**
     * Notification that the component view has gained the focus.
     */

    public void onFocus()
    {
        // super.onFocus runs first, then lastActivityTime is refreshed before the active node is
        // told.
        super.onFocus();

        updateLastActivity();
        synchronized(lock)
            {
                ChildRef node = findLeafNode();

                if (node != null)
                    {
                        ComponentModel activeModel = node.getModel();
                        if (activeModel instanceof XsiModel)
                            {
                                XsiModel activeXsiModel = (XsiModel)activeModel;
                                // Only when the leaf accepts app focus is the request-focus timer
                                // cancelled and key event 1 sent; if acquireAppFocus returns
                                // false, nothing is sent and a pending request-focus timer stays.
                                if (activeXsiModel.acquireAppFocus())
                                    {
                                        clearTimer(requestFocusTimer);
                                        activeXsiModel.onKeyEvent(1);
                                    }
                            }
                    }
            }
    }

    /**
     * Release the component from focus.
     */

    public void onRelease()
    {
        updateLastActivity();
        synchronized(lock)
            {
                clearTimer(releaseFocusTimer);
                // Passes code 0 to the leaf node, the same code that handleDeactivated and
                // handleChildUpdated send.
                applyStateToActiveModel(0);
            }
        super.onRelease();
    }

    /**
     * Set the component into a minimized state.
     */

    public void onMinimize()
    {
        updateLastActivity();
        synchronized(lock)
            {
                clearTimer(minimizeTimer);
                // Passes code 2 to the leaf node.
                applyStateToActiveModel(2);
            }
        super.onMinimize();
    }

    /**
     * Last call in the component's lifetime.
     */

    public void onDestroy()
    {
        synchronized(lock)
            {
                // Timers are cancelled before the service they were created with is unregistered.
                clearAllTimers();
            }
        getApp().unregisterService(timerService);
        super.onDestroy();
    }

    //
    // AppId handlers
    //

    public void handleActivated(ComponentModel model)
    {
        // Each debug message is built only when debug logging is enabled, so the string work costs
        // nothing otherwise.
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::activatedHandler--(").append("ourModelName:").
                    append(model.getName()).append(',').append("thread:").append(Thread.currentThread().getName()).append(")\n").
                    toString());
            }

        String parentsAppId;
        String ourAppId;
        String parentsChildExternalAppId;
        String ourChildExternalAppId;

        synchronized(lock)
            {
                // Every chain event cancels all pending delayed requests; a later AppUri has to
                // schedule them again.
                clearAllTimers();
                // node is the parent of the model's node, or null when the model is the top node;
                // if activeNodeFound is false the model is not on the chain and nothing more
                // happens.
                ChildRef node = findNodeForModel(model);

                if (activeNodeFound)
                    {
                        // Top-node case: with no parent to compare against, only the model's own
                        // two ids decide.
                        if (node == null)
                            {
                                if (!(model instanceof XsiModel))
                                    return;
                                XsiModel ourXsiModel = (XsiModel)model;
                                ourChildExternalAppId = ourXsiModel.getChildExternalAppId();
                                ourAppId = ourXsiModel.getAppId();

                                if (Log.isLevelEnabled(LogLevel.DEBUG))
                                    {
                                        Log.logger.debug(getClass().getName(),
                                            "?",
                                            new StringBuffer("XsiOverview::activatedHandler--(").append("ourChildExternalAppId:").
                                            append(ourChildExternalAppId).append(',').append("ourExternalAppId:").
                                            append(ourAppId).append(',').append("thread:").
                                            append(Thread.currentThread().getName()).append(")\n").
                                            toString());
                                    }

                                // Event 1 goes out when no child external id is set yet or when it
                                // differs from the model's app id; for app id "a", a child id of
                                // "" or "b" sends it, while a child id of "a" does not.
                                if (ourChildExternalAppId.equals("") || !ourAppId.equals(ourChildExternalAppId))
                                    {
                                        ourXsiModel.onKeyEvent(1);
                                    }	
                                return;
                            }
                        // node is the parent of the activated model
                        ComponentModel parentsModel = node.getModel();
                        // If either the parent or the model is not an XsiModel, the event is
                        // dropped.
                        if (parentsModel instanceof XsiModel && model instanceof XsiModel)
                            {
                                XsiModel parentsXsiModel = (XsiModel)parentsModel;
                                XsiModel ourXsiModel = (XsiModel)model;
                                parentsChildExternalAppId = parentsXsiModel.getChildExternalAppId();
                                parentsAppId = parentsXsiModel.getAppId();
                                ourChildExternalAppId = ourXsiModel.getChildExternalAppId();
                                ourAppId = ourXsiModel.getAppId();

                                if (Log.isLevelEnabled(LogLevel.DEBUG))
                                    {
                                        Log.logger.debug(getClass().getName(),
                                            "?",
                                            new StringBuffer("XsiOverview::activatedHandler--(").append("parentsChildExternalAppId:").
                                            append(parentsChildExternalAppId).append(',').append("parentsExternalAppId:").
                                            append(parentsAppId).
                                            append(',').append("ourChildExternalAppId:").append(ourChildExternalAppId).
                                            append(',').append("ourExternalAppId:").append(ourAppId).
                                            append(',').append("thread:").append(Thread.currentThread().getName()).append(")\n").
                                            toString());
                                    }

                                // The first activation of a model without a child external id
                                // records the model's app id as the parent's child external app
                                // id. Event 1 follows only if that id differs from the parent's:
                                // parent "a" with model "a" sends nothing, and parent "a" with
                                // model "b" sends it.
                                if (ourChildExternalAppId.equals(""))
                                    {
                                        parentsXsiModel.setChildExternalAppId(ourAppId);
                                        if (parentsAppId.equals(ourAppId))
                                            return;

                                        ourXsiModel.onKeyEvent(1);
                                        return;
                                    }
                                else if (!ourAppId.equals(ourChildExternalAppId))
                                    {
                                        ourXsiModel.onKeyEvent(1);
                                        return;
                                    }
                            }
                    }
            }
    }

    /**
     * Decides whether a pruned model gets event 3. It does not get the event if its app id equals
     * the active leaf's app id, nor if a middle node of the chain (neither the top nor the leaf)
     * reports holding that id.
     */
    public void handleNodePruned(XsiModel prunedXsiModel)
    {
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::nodePrunedHandler--(").append("ourModelName:").
                    append(prunedXsiModel.getName()).append(',').append("prunedXsiModel:").append(prunedXsiModel).
                    append(',').append("thread:").append(Thread.currentThread().getName()).append(")\n").
                    toString());
            }

        String currentActiveExternalAppId;

        synchronized(lock)
            {
                clearAllTimers();

                OverviewModel ourOverviewModel = (OverviewModel)getModel();
                ChildRef current = ourOverviewModel.topNode; // my top, then my child
                ChildRef previous = current;
                // Reset before the walk so a value from an earlier search does not carry over; the
                // AppUri handlers may read the result left here.
                inactiveAppFound = false;

                while (current != null)
                    {
                        // take the last child of the current node
                        ChildRef findLeafNodeInner = null;
                        ComponentModel outerModel = current.getModel();

                        if (outerModel.hasChildren())
                            {
                                // The loop overwrites on every element, so the last child is
                                // taken; a node without children ends the walk.
                                for (Enumeration e = outerModel.getChildren(); e.hasMoreElements(); )
                                    findLeafNodeInner = (ChildRef)e.nextElement();
                            } 

                        previous = current;
                        current = findLeafNodeInner;

                        // check to see if this apps inactive
                        if (current != null && previous != ourOverviewModel.topNode && !inactiveAppFound)
                            {
                                ComponentModel model = previous.getModel();
                                if (model instanceof XsiModel)
                                    {
                                        ((XsiModel)model).getAppId();
                                        inactiveAppFound = ((XsiModel)model).hasAppId(prunedXsiModel.getAppId());
                                    }
                            }

                        // Once a holder is found the walk stops early, since later nodes cannot
                        // change the result.
                        if (inactiveAppFound)
                            break;
                    }

                // Walks the chain again to read the leaf's app id, re-entering the lock already
                // held.
                currentActiveExternalAppId = getActiveExternalAppId();

                if (Log.isLevelEnabled(LogLevel.DEBUG))
                    {
                        Log.logger.debug(getClass().getName(),
                            "?",
                            new StringBuffer("XsiOverview::nodePrunedHandler--(").append("prunedXsiModelName:").
                            append(prunedXsiModel.getName()).append(',').append("prunedXsiModelAppId:").
                            append(prunedXsiModel.getAppId()).
                            append(',').append("inactiveExternalAppIdFound:").
                            append(inactiveAppFound).append(',').
                            append("currentActiveExternalAppId:").append(currentActiveExternalAppId).
                            append(',').append("thread:").
                            append(Thread.currentThread().getName()).append(")\n").
                            toString());
                    }

                // A pruned model carrying the same app id as the active leaf gets no event.
                if (prunedXsiModel.getAppId().equals(currentActiveExternalAppId))
                    {
                        return;
                    }

                // Example: for the chain Top → M(app "x") → L(app "y"), pruning a model with app
                // id "x" finds M holding "x", so no event is sent; pruning one with app id "z"
                // finds no holder and "z" is not "y", so event 3 is sent.
                if (!inactiveAppFound)
                    {
                        prunedXsiModel.onKeyEvent(3);
                    }
            }
    }

    public void handleDeactivated(ComponentModel model)
    {
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::deactivatedHandler--(").append("ourModelName:").
                    append(model.getName()).append(',').append("thread:").append(Thread.currentThread().getName()).
                    append(")\n").toString());
            }

        String parentsAppId;
        String ourAppId;
        String parentsChildExternalAppId;
        String ourChildExternalAppId;

        synchronized(lock)
            {
                // Returns before anything else, timer clearing included, while swapCurrentView
                // holds updatingModel set.
                if (updatingModel)
                    return;

                clearAllTimers();
                ChildRef node = findNodeForModel(model);

                // A model that is not on the chain is ignored.
                if (!activeNodeFound)
                    return;
                if (node == null)
                    {
                        if (!(model instanceof XsiModel))
                            return;
                        XsiModel ourXsiModel = (XsiModel)model;
                        // The top node has no parent to compare with, so an XsiModel top always
                        // gets event 0 and then event 3, in that order.
                        ourXsiModel.onKeyEvent(0);
                        ourXsiModel.onKeyEvent(3);
                        return;
                    }
                // node is the parent of the deactivated model
                ComponentModel parentsModel = node.getModel();
                if (parentsModel instanceof XsiModel && model instanceof XsiModel)
                    {
                        XsiModel parentsXsiModel = (XsiModel)parentsModel;
                        XsiModel ourXsiModel = (XsiModel)model;
                        parentsChildExternalAppId = parentsXsiModel.getChildExternalAppId();
                        parentsAppId = parentsXsiModel.getAppId();
                        ourChildExternalAppId = ourXsiModel.getChildExternalAppId();
                        ourAppId = ourXsiModel.getAppId();

                        if (Log.isLevelEnabled(LogLevel.DEBUG))
                            {
                                Log.logger.debug(getClass().getName(),
                                    "?",
                                    new StringBuffer("XsiOverview::deactivatedHandler--(").
                                    append("parentsChildExternalAppId:").
                                    append(parentsChildExternalAppId).append(',').append("parentsExternalAppId:").
                                    append(parentsAppId).append(',').
                                    append("ourChildExternalAppId:").
                                    append(ourChildExternalAppId).
                                    append(',').append("ourExternalAppId:").append(ourAppId).
                                    append(',').append("thread:").append(Thread.currentThread().getName()).append(")\n").
                                    toString());
                            }

                        // Event 0 goes only to a started model whose app id differs from its
                        // parent's; a model sharing its parent's id, or one not started, is
                        // skipped.
                        if (!ourAppId.equals(parentsAppId) && ourXsiModel.isStarted())
                            ourXsiModel.onKeyEvent(0);
                        // refreshes inactiveAppFound for this app id
                        findNodeByAppId(ourAppId);

                        // Event 3 follows unless some node above the leaf reports holding this app
                        // id; unlike handleNodePruned, this search also tests the top node.
                        if (!inactiveAppFound)
                            {
                                ourXsiModel.onKeyEvent(3);
                            }
                        return;
                    }
            }
    }

    public void handleChildRemoved(ComponentModel childModel)
    {
        synchronized(lock)
            {
                // Removing a child only cancels pending timers; no key event is sent.
                clearAllTimers();
            }
    }

    public void handleChildAdded(ComponentModel model)
    {
        synchronized(lock)
            {
                // The model must be an XsiModel, since the cast is unchecked; every added child is
                // sent event 1.
                XsiModel childXsiModel = (XsiModel)model;

                childXsiModel.onKeyEvent(1);
            }
    }

    public void handleChildUpdated(ComponentModel model)
    {
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::childUpdateHandler--(").append("ourModelName:").
                    append(model.getName()).append(',').append("thread:").append(Thread.currentThread().getName()).
                    append(")\n").toString());
            }

        String ourAppId;
        String ourChildExternalAppId;

        synchronized(lock)
            {
                clearAllTimers();
                ChildRef node = findNodeForModel(model);

                if (activeNodeFound)
                    {
                        // This branch and the one after it apply the same rule and differ only in
                        // their logging.
                        if (node == null)
                            {
                                if (!(model instanceof XsiModel))
                                    return;
                                XsiModel ourXsiModel = (XsiModel)model;
                                ourChildExternalAppId = ourXsiModel.getChildExternalAppId();
                                ourAppId = ourXsiModel.getAppId();

                                if (Log.isLevelEnabled(LogLevel.DEBUG))
                                    {
                                        Log.logger.debug(getClass().getName(),
                                            "?",
                                            new StringBuffer("XsiOverview::childUpdateHandler--(").
                                            append("ourChildExternalAppId:").
                                            append(ourChildExternalAppId).append(',').
                                            append("ourExternalAppId:").append(ourAppId).
                                            append(',').append("thread:").
                                            append(Thread.currentThread().getName()).append(")\n").toString());
                                    }

                                // Event 0 goes to a started model whose app id differs from its
                                // child external app id; matching ids, or a model not started, get
                                // nothing.
                                if (!ourAppId.equals(ourChildExternalAppId) && ourXsiModel.isStarted())
                                    ourXsiModel.onKeyEvent(0);
                                return;
                            }
                        // For a model below the top, its parent found above is not consulted.
                        if (!(model instanceof XsiModel))
                            return;
                        XsiModel ourXsiModel = (XsiModel)model;
                        ourChildExternalAppId = ourXsiModel.getChildExternalAppId();
                        ourAppId = ourXsiModel.getAppId();

                        if (Log.isLevelEnabled(LogLevel.DEBUG))
                            {
                                Log.logger.debug(getClass().getName(),
                                    "?",
                                    new StringBuffer("XsiOverview::childUpdateHandler--(").
                                    append("ourChildExternalAppId:").
                                    append(ourChildExternalAppId).append(',').
                                    append("ourExternalAppId:").append(ourAppId).
                                    append(',').append("thread:").
                                    append(Thread.currentThread().getName()).append(")\n").toString());
                            }

                        if (!ourAppId.equals(ourChildExternalAppId) && ourXsiModel.isStarted())
                            ourXsiModel.onKeyEvent(0);
                    }
            }
    }

    /**
     * Answers the AppUri with exactly one of succeed, fail or failInactive on every path below,
     * after checking its target app id against the active node.
     */
    public final void handleRequestFocus(AppUri uri)
    {
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::processAppRequestFocus--(").append("Name:").
                    append(getComponentName()).append(',').append("Uri:").append(uri.toString()).append(',').
                    append("thread:").append(Thread.currentThread().getName()).append(")\n").
                    toString());
            }

        synchronized(lock)
            {
                boolean foundInList = false;
                String appId = uri.getAppId();

                // An empty app id in the URI stands for the active leaf's app id; if that is empty
                // too, because there is no top node or the leaf is not an XsiModel, the request
                // fails.
                if (appId.equals(""))
                    appId = getActiveExternalAppId();
                if (!appId.equals(""))
                    {
                        // findNodeByAppId always returns the leaf, not a matching node, and sets
                        // inactiveAppFound as a side effect; the request is accepted only if the
                        // leaf itself reports holding the id.
                        ChildRef targetNode = findNodeByAppId(appId);

                        if (targetNode != null)
                            {
                                ComponentModel tempModel = targetNode.getModel();
                                if (tempModel instanceof XsiModel)
                                    foundInList = ((XsiModel)tempModel).hasAppId(appId);
                            }
                        // Example: for the chain Top → A("x") → B("y"), a URI for "x" is not held
                        // by leaf B but is held by A, so it ends in failInactive; a URI for "q"
                        // ends in fail.
                        if (foundInList)
                            {
                                switch(uri.getPriority())
                                    {
                                    // Priority 0 requests focus immediately, whatever the idle
                                    // time.
                                    case 0:
                                        getApp().requestFocus();
                                        uri.succeed();
                                        break;

                                    case 1:
                                        // Priority 1 stores the delay, then applyRequestFocusTimer
                                        // either requests focus now or schedules the timer for the
                                        // time still missing.
                                        requestFocusDelay = uri.getDelay();
                                        applyRequestFocusTimer();
                                        uri.succeed();
                                        break;

                                    case 2:
                                        requestFocusDelay = uri.getDelay();
                                        // Priority 2 acts only if the system application manager
                                        // has seen no activity for at least the delay; otherwise
                                        // nothing is done and no timer is set, yet the URI still
                                        // succeeds. With a delay of 30000, an idle time of 45000
                                        // requests focus, while 10000 does nothing.
                                        if (System.currentTimeMillis() - SystemManager.getApplicationManager().getLastActivityTime() >= requestFocusDelay)
                                            getApp().requestFocus();
                                        uri.succeed();
                                        break;

                                    default:
                                        // Any other priority is logged as an error and the URI
                                        // fails.
                                        if (Log.isLevelEnabled(LogLevel.ERROR))
                                            {
                                                Log.logger.error(getClass().getName(),
                                                    "?",
                                                    new StringBuffer("XsiOverview::processAppRequestFocus--(").append("Invalid Priority in URI-(").
                                                    append(uri.getPriorityText()).append(")\n").
                                                    toString());
                                            }
                                        uri.fail();
                                    }
                            }
                        else
                            {
                                // failInactive means a node above the leaf reports holding the id;
                                // plain fail means no node on the chain does.
                                if (inactiveAppFound)
                                    uri.failInactive();
                                else
                                    uri.fail();
                            }
                    }
                else
                    {
                        uri.fail();
                    }
            }
    }

    /**
     * Follows the same flow as handleRequestFocus, but idle time is measured from this
     * controller's lastActivityTime.
     */
    public final void handleReleaseFocus(AppUri uri)
    {
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::processAppReleaseFocus--(").append("Name:").append(getComponentName()).
                    append(',').append("Uri:").append(uri.toString()).append(',').
                    append("thread:").append(Thread.currentThread().getName()).append(")\n").
                    toString());
            }

        synchronized(lock)
            {
                boolean foundInList = false;
                String appId = uri.getAppId();

                if (appId.equals(""))
                    appId = getActiveExternalAppId();
                if (!appId.equals(""))
                    {
                        ChildRef targetNode = findNodeByAppId(appId);

                        if (targetNode != null)
                            {
                                ComponentModel tempModel = targetNode.getModel();
                                if (tempModel instanceof XsiModel)
                                    foundInList = ((XsiModel)tempModel).hasAppId(appId);
                            }
                        if (foundInList)
                            {
                                switch(uri.getPriority())
                                    {
                                    case 0:
                                        // Focus is released only while the application holds it;
                                        // otherwise nothing happens, but the URI still succeeds.
                                        if (getApp().hasFocus())
                                            getApp().releaseFocus(ApplicationStatus2.APPLICATION);
                                        uri.succeed();
                                        break;

                                    case 1:
                                        releaseFocusDelay = uri.getDelay();
                                        applyReleaseFocusTimer();
                                        uri.succeed();
                                        break;

                                    case 2:
                                        releaseFocusDelay = uri.getDelay();
                                        // Priority 2 releases only after at least
                                        // releaseFocusDelay of local idle time, and sets no timer
                                        // when that has not elapsed.
                                        if (System.currentTimeMillis() - lastActivityTime >= releaseFocusDelay)
                                            if (getApp().hasFocus())
                                                getApp().releaseFocus(ApplicationStatus2.APPLICATION);
                                        uri.succeed();
                                        break;

                                    default:
                                        if (Log.isLevelEnabled(LogLevel.ERROR))
                                            {
                                                Log.logger.error(getClass().getName(),
                                                    "?",
                                                    new StringBuffer("XsiOverview::processAppReleaseFocus--(").
                                                    append("Invalid Priority in URI-(").
                                                    append(uri.getPriorityText()).append(")\n").toString());
                                            }
                                        uri.fail();
                                    }
                            }
                        else
                            {
                                if (inactiveAppFound)
                                    uri.failInactive();
                                else
                                    uri.fail();
                            }
                    }
                else
                    uri.fail();
            }
    }

    /**
     * Follows the same flow as handleReleaseFocus, ending in a minimize.
     */
    public final void handleMinimize(AppUri uri)
    {
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::processAppMinimize--(").append("Name:").
                    append(getComponentName()).append(',').append("Uri:").append(uri.toString()).append(',').
                    append("thread:").append(Thread.currentThread().getName()).append(")\n").
                    toString());
            }

        synchronized(lock)
            {
                boolean foundInList = false;
                String appId = uri.getAppId();

                if (appId.equals(""))
                    appId = getActiveExternalAppId();
                if (!appId.equals(""))
                    {
                        ChildRef targetNode = findNodeByAppId(appId);

                        if (targetNode != null)
                            {
                                ComponentModel tempModel = targetNode.getModel();
                                if (tempModel instanceof XsiModel)
                                    foundInList = ((XsiModel)tempModel).hasAppId(appId);
                            }
                        if (foundInList)
                            {
                                switch(uri.getPriority())
                                    {
                                    case 0:
                                        getApp().minimize();
                                        uri.succeed();
                                        break;

                                    case 1:
                                        minimizeDelay = uri.getDelay();
                                        applyMinimizeTimer();
                                        uri.succeed();
                                        break;

                                    case 2:
                                        minimizeDelay = uri.getDelay();
                                        // Compares against uri.getDelay() directly, which is the
                                        // same value just stored in minimizeDelay.
                                        if (System.currentTimeMillis() - lastActivityTime >= uri.getDelay())
                                            getApp().minimize();
                                        uri.succeed();
                                        break;

                                    default:
                                        if (Log.isLevelEnabled(LogLevel.ERROR))
                                            {
                                                Log.logger.error(getClass().getName(),
                                                    "?",
                                                    new StringBuffer("XsiOverview::processAppMinimize--(").
                                                    append("Invalid Priority in URI-(").
                                                    append(uri.getPriorityText()).append(")\n").
                                                    toString());
                                            }
                                        uri.fail();
                                    }
                            }
                        else
                            {
                                if (inactiveAppFound)
                                    uri.failInactive();
                                else
                                    uri.fail();
                            }
                    }
                else
                    uri.fail();
            }
    }

    /**
     * Follows the same flow as handleReleaseFocus, closing the application with
     * ApplicationStatus2.APPLICATION.
     */
    public final void handleClose(AppUri uri)
    {
        if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),
                    "?",
                    new StringBuffer("XsiOverview::processAppClose--(").append("Name:").append(getComponentName()).
                    append(',').append("Uri:").append(uri.toString()).append(',').
                    append("thread:").append(Thread.currentThread().getName()).append(")\n").
                    toString());
            }

        synchronized(lock)
            {
                boolean foundInList = false;
                String appId = uri.getAppId();

                if (appId.equals(""))
                    appId = getActiveExternalAppId();
                if (!appId.equals(""))
                    { 
                        ChildRef targetNode = findNodeByAppId(appId);

                        if (targetNode != null)
                            {
                                ComponentModel tempModel = targetNode.getModel();
                                if (tempModel instanceof XsiModel)
                                    foundInList = ((XsiModel)tempModel).hasAppId(appId);
                            }
                        if (foundInList)
                            {
                                switch(uri.getPriority())
                                    {
                                    case 0:
                                        getApp().close(ApplicationStatus2.APPLICATION);
                                        uri.succeed();
                                        break;

                                    case 1:
                                        closeDelay = uri.getDelay();
                                        applyCloseTimer();
                                        uri.succeed();
                                        break;

                                    case 2:
                                        closeDelay = uri.getDelay();
                                        // Priority 2 closes only after at least closeDelay of
                                        // local idle time; otherwise nothing happens and the URI
                                        // still succeeds.
                                        if (System.currentTimeMillis() - lastActivityTime >= closeDelay)
                                            getApp().close(ApplicationStatus2.APPLICATION);
                                        uri.succeed();
                                        break;

                                    default:
                                        if (Log.isLevelEnabled(LogLevel.ERROR))
                                            {
                                                Log.logger.error(getClass().getName(),
                                                    "?",
                                                    new StringBuffer("XsiOverview::processAppClose--(").
                                                    append("Invalid Priority in URI-(").
                                                    append(uri.getPriorityText()).append(")\n").
                                                    toString());
                                            }
                                        uri.fail();
                                    }
                            }
                        else
                            {
                                if (inactiveAppFound)
                                    uri.failInactive();
                                else
                                    uri.fail();
                            }
                    }
                else
                    uri.fail();
            }
    }

    /**
     * Returns the leaf node's app id, or "" when there is no top node or the leaf is not an
     * XsiModel; the AppUri handlers treat that empty result as a failure.
     */
    public final String getActiveExternalAppId()
    {
        String pathAppId = "";

        synchronized(lock)
            {
                ChildRef node = findLeafNode();
                if (node == null)
                    return pathAppId;
                ComponentModel model = node.getModel();

                if (model instanceof XsiModel)
                    pathAppId = ((XsiModel)model).getAppId();
            }
        return pathAppId;
    }

    //
    // PRIVATE METHODS
    //

    private ChildRef findLeafNode()
    {
        // Starting at topNode and taking the last child at each step, returns the last node
        // reached, and null only when topNode is null. Example: a top whose children are [p, q],
        // where q has none, yields q.
        ChildRef findLeafNodeInner = null;
        OverviewModel ourOverviewModel = (OverviewModel)getModel();
        ChildRef current = ourOverviewModel.topNode; // my top, then my child
        ChildRef previous = current;
        ComponentModel outerModel;

        while (current != null)
            {
                findLeafNodeInner = null;
                outerModel = current.getModel();

                if (outerModel.hasChildren())
                    {
                        for (Enumeration e = outerModel.getChildren(); e.hasMoreElements(); )
                            findLeafNodeInner = (ChildRef)e.nextElement();
                    } 
                previous = current;
                current = findLeafNodeInner;
            }
        return previous;
    }

    private ChildRef findNodeByAppId(String appId)
    {
        // Walks the chain exactly as findLeafNode does, so it returns the leaf whatever appId is.
        // Along the way it sets inactiveAppFound as soon as any node that still has a next node,
        // the top included, reports holding appId.
        ChildRef findNodeByAppIdInner = null;
        OverviewModel ourOverviewModel = (OverviewModel)getModel();
        ChildRef current = ourOverviewModel.topNode; // my top, then my child
        ChildRef previous = current;
        ComponentModel outerModel;

        inactiveAppFound = false;
        while (current != null)
            {
                findNodeByAppIdInner = null;
                outerModel = current.getModel();

                if (outerModel.hasChildren())
                    {
                        for (Enumeration e = outerModel.getChildren(); e.hasMoreElements(); )
                            findNodeByAppIdInner = (ChildRef)e.nextElement();
                    } 
                previous = current;
                current = findNodeByAppIdInner;

                // check to see if this apps inactive
                if (current != null && !inactiveAppFound)
                    {
                        ComponentModel model = previous.getModel();
                        if (model instanceof XsiModel)
                            {
                                ((XsiModel)model).getAppId();
                                inactiveAppFound = ((XsiModel)model).hasAppId(appId);
                            }
                    }
            }
        return previous;
    }

    // Returns the parent of the node holding the given model; activeNodeFound tells whether it was found.
    private ChildRef findNodeForModel(ComponentModel model)
    {
        // Models are compared by identity. On a miss the walk runs to the leaf and returns it, so
        // callers must test activeNodeFound before using the result. Unlike the other walks,
        // getChildren is called here without checking hasChildren first.
        activeNodeFound = false;
        OverviewModel ourOverviewModel = (OverviewModel)getModel();
        ChildRef current = ourOverviewModel.topNode; // my top, then my child
        ChildRef previous = null;
        ChildRef findNodeForModelInner;
        while (current != null)
            {
                if (current.getModel() == model)
                    {
                        activeNodeFound = true;
                        break;
                    }

                findNodeForModelInner = null;
                for (Enumeration e = current.getModel().getChildren(); e.hasMoreElements(); )
                    findNodeForModelInner = (ChildRef)e.nextElement();
                previous = current;
                current = findNodeForModelInner;
            }
        return previous;
    }

    /**
     * Sends the code to the leaf only if it is an XsiModel; with no top node, nothing happens.
     */
    private void applyStateToActiveModel(int state)
    {
        ChildRef node = findLeafNode();

        if (node != null)
            {
                ComponentModel activeModel = node.getModel();
                if (activeModel instanceof XsiModel)
                    {
                        XsiModel activeXsiModel = (XsiModel)activeModel;
                        activeXsiModel.onKeyEvent(state);
                    }
            }
    }

    /**
     * An App: timer fired (ExpiryHandler): its request is applied again, so it acts now if the
     * idle time has passed, or waits for the time still missing.
     */
    void onTimerExpired(cip.system.SystemTimer timer)
    {
        // Matches the expired timer by equals against the four fields and re-runs its apply
        // method; a timer matching none of them is ignored.
        synchronized(lock)
            {
                if (timer.equals(requestFocusTimer))
                    applyRequestFocusTimer();
                else if (timer.equals(releaseFocusTimer))
                    applyReleaseFocusTimer();
                else if (timer.equals(minimizeTimer))
                    applyMinimizeTimer();
                else if (timer.equals(closeTimer))
                    applyCloseTimer();
            }
    }

    /**
     * Cancels the field that equals the given timer, or logs an error and returns if none does. A
     * field still at Timer.NONE matches the first field that also holds Timer.NONE, so cancel is
     * then called on Timer.NONE.
     */
    private void clearTimer(Timer timer)
    {
        Timer timerToClear;
        if (timer.equals(requestFocusTimer))
            timerToClear = requestFocusTimer;
        else if (timer.equals(releaseFocusTimer))
            timerToClear = releaseFocusTimer;
        else if (timer.equals(minimizeTimer))
            timerToClear = minimizeTimer;
        else if (timer.equals(closeTimer))
            timerToClear = closeTimer;
        else
            {
                if (Log.isLevelEnabled(LogLevel.ERROR))
                    Log.logger.error(getClass().getName(),
                        "?",
                        new StringBuffer("XsiOverview-clearAppTimer:").append("Request to clear Invalid Timer-(").
                        append(timer.description).append(")\n").
                        toString());
                return;
            }
        timerToClear.cancel(); 
    }

    private void applyRequestFocusTimer()
    {
        // Idle time here comes from the system application manager's last activity, not from
        // lastActivityTime as in the other three apply methods.
        long absoluteTime = SystemManager.getApplicationManager().getLastActivityTime();
        long activityTime = System.currentTimeMillis() - absoluteTime;

        // Example: with a delay of 60000 and last activity 20000 ms ago, the timer is set for
        // 40000; with last activity 75000 ms ago, focus is requested now. A delay of zero or less
        // always acts at once.
        if (activityTime >= requestFocusDelay) 
            {
                getApp().requestFocus();
            }
        else
            {
                try
                    {
                        scheduleRequestFocus(requestFocusDelay - activityTime);
                    }
                catch(IllegalArgumentException ex)
                    {
                        // If the timer rejects the computed delay, it is set for DEFAULT_DELAY_MS
                        // instead, and on expiry the idle check simply runs again.
                        scheduleRequestFocus(DEFAULT_DELAY_MS);
                    }
            } 
    }

    private void scheduleRequestFocus(long delay)
    {
        // The timer is created on first use and restarted with the new delay afterwards, so each
        // kind keeps at most one timer object.
        if (requestFocusTimer.equals(Timer.NONE))
            requestFocusTimer = new Timer(timerService, delay, 1,
                requestFocusTimerName);
        else
            requestFocusTimer.restart(delay); 
    }

    private void applyReleaseFocusTimer()
    {
        // Idle time is measured from this controller's lastActivityTime.
        long absoluteTime = lastActivityTime;
        long activityTime = System.currentTimeMillis() - absoluteTime;

        if (activityTime >= releaseFocusDelay) 
            {
                // When the idle time has passed but the application lacks focus, nothing happens
                // and no timer is set again.
                if (getApp().hasFocus())
                    getApp().releaseFocus(ApplicationStatus2.APPLICATION);
            }
        else
            {
                try
                    {
                        scheduleReleaseFocus(releaseFocusDelay - activityTime);
                    }
                catch(IllegalArgumentException ex)
                    {
                        scheduleReleaseFocus(DEFAULT_DELAY_MS);
                    }
            } 
    }

    private void scheduleReleaseFocus(long delay)
    {
        // Created on first use and restarted with the new delay afterwards.
        if (releaseFocusTimer.equals(Timer.NONE))
            releaseFocusTimer = new Timer(timerService, delay, 1,
                releaseFocusTimerName);
        else
            releaseFocusTimer.restart(delay); 
    }

    private void applyMinimizeTimer()
    {
        long absoluteTime = lastActivityTime;
        long activityTime = System.currentTimeMillis() - absoluteTime;

        // Example: with a minimize delay of 10000 and last activity 4000 ms ago, the timer is set
        // for 6000; once it fires, idle time is at least 10000 unless a lifecycle callback reset
        // lastActivityTime, in which case the remainder is scheduled again.
        if (activityTime >= minimizeDelay) 
            {
                getApp().minimize();
            }
        else
            {
                try
                    {
                        scheduleMinimize(minimizeDelay - activityTime);
                    }
                catch(IllegalArgumentException ex)
                    {
                        scheduleMinimize(DEFAULT_DELAY_MS);
                    }
            }
    }

    private void scheduleMinimize(long delay)
    {
        // Created on first use and restarted with the new delay afterwards.
        if (minimizeTimer.equals(Timer.NONE))
            minimizeTimer = new Timer(timerService, delay, 1,
                minimizeTimerName);
        else
            minimizeTimer.restart(delay); 
    }

    private void applyCloseTimer()
    {
        long absoluteTime = lastActivityTime;
        long activityTime = System.currentTimeMillis() - absoluteTime;

        // Closes once local idle time reaches closeDelay; otherwise schedules the close timer for
        // the difference, falling back to DEFAULT_DELAY_MS if that delay is rejected.
        if (activityTime >= closeDelay) 
            {
                getApp().close(ApplicationStatus2.APPLICATION);
            }
        else
            {
                try
                    {
                        scheduleClose(closeDelay - activityTime);
                    }
                catch(IllegalArgumentException ex)
                    {
                        scheduleClose(DEFAULT_DELAY_MS);
                    }
            } 
    }

    private void scheduleClose(long delay)
    {
        // Created on first use and restarted with the new delay afterwards.
        if (closeTimer.equals(Timer.NONE))
            closeTimer = new Timer(timerService, delay, 1,
                closeTimerName);
        else
            closeTimer.restart(delay); 
    }

    /**
     * Cancels all four timers in a fixed order; the stored delays are left as they are.
     */
    private final void clearAllTimers()
    {
        clearTimer(requestFocusTimer);
        clearTimer(releaseFocusTimer);
        clearTimer(minimizeTimer);
        clearTimer(closeTimer);
    }

}
