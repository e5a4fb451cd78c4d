/*
 * A thread-backed state machine that keeps one ConManagerTask per valid call agent entry and
 * decides which tasks to connect, register, request tokens for or drop. Timers and other threads
 * never drive tasks directly. They post items to a bounded event queue, and doRun drains it,
 * handing task events to the indexed task's handleEvent and turning at most one start event per
 * batch into a recovery pass. The step methods (checkPrimary, handleFindPrimary, optimizePrimary
 * and the rest) read task states and return the next step number, queueing task events as side
 * effects. A notify timer re-posts the start event to repeat passes, and the task array stays
 * empty until reloadConnections runs.
 */
package cip.sccp;

import cip.app.Application;
import app.AppEntry;
import app.TaskBarModel;
import cip.callagent.CallAgentListProperty;
import cip.callagent.ServerEntry;
import cip.cfg.ConfigCommands;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.system.DhcpOption;
import cip.system.SystemControl;
import cip.system.MessageSink2;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;
import cip.util.BoundedBuffer;

class DeviceRecoveryThread extends DeviceRecoverySm implements TimerListener
{
    /**
     * Timer callbacks reach this object through the sink that wraps it, and the proxy forwards to
     * that sink; the notify timer is created on the proxy.
     */
    protected MessageSink2 queue;
    protected TimerListenerProxy dispatcher;
    /**
     * Carries events from timers and other threads to doRun; once cleanup closes it, postEvent
     * drops new items.
     */
    private BoundedBuffer eventQueue;

    /**
     * A slot's index is the task id carried in every task event; the array is only ever replaced
     * whole, by reloadConnections and disposeTasks.
     */
    protected ConManagerTask[] connectionManagers = new ConManagerTask[0];

    /**
     * Type tags on queued items; dispatchEvents routes on them.
     */
    private final int START_EVENT = 100;
    private final int TASK_EVENT = 200;
    private final int NO_INDEX = -1;

    /**
     * startIfIdle only runs execute3 while this is 0. enableRecovery and reset set 1, and disposal
     * and cleanup set 3.
     */
    private int state = 0;
    /**
     * Starts true so the first pass of runRecoveryStep that finds no registered task tears down
     * instead of arming the notify timer; findPrimary clears it on any hit.
     */
    private boolean primaryMissing = true;
    private SccpEventHandler stateManager = null;
    private SrstFallbackManager taskMonitor = null;

    private Timer devNotifyTimer;
    private boolean ready = true;
    /**
     * While true, dispatchEvents ignores start events.
     */
    private boolean paused = false;
    /**
     * Last alert shown by setAlert, removed before the next one is added.
     */
    private AppEntry currentAlert;
    /**
     * Read and written only through the static accessors at the end.
     */
    private boolean resetPending = false;

    /**
     * The sink and proxy are built before the notify timer because the timer is created on the
     * proxy; there are no tasks until reloadConnections fills the array.
     */
    public DeviceRecoveryThread()
    {
        System.out.println("Creating new StateMachineThread");
        eventQueue = new BoundedBuffer("DevRecStateMachine", 10, 10, this);
        queue = new TimerListenerSink(this);
        dispatcher = new TimerListenerProxy(queue);

        stateManager = new SccpEventHandler(this);
        taskMonitor = new SrstFallbackManager(this);
        connectionManagers = new ConManagerTask[0];
        devNotifyTimer = new Timer(dispatcher, "DevRecStateMachine -- setDevNotifyTimer");
    }

    public void reloadConnections()
    {
        SccpMessage.bindServices();
        CallAgentListProperty prop = null;
        try
        {
            // If the server list can't be read, a fresh property is used so the rebuild still
            // completes.
            prop = (CallAgentListProperty) SystemManager.getPropertyManager()
                   .getProperty("device.settings.ccmlist");
        } catch (PropertyException e1)
        {
            e1.printStackTrace();
            prop = new CallAgentListProperty();
        }


        // Slots are packed: only valid entries get a task and idx advances only for them, so
        // entries [valid, invalid, valid] give tasks 0 and 1 from list positions 0 and 2. The loop
        // stops once every slot is filled.
        connectionManagers = new ConManagerTask[prop.countActiveEntries()];
        int idx = 0;
        for (int ix = 0; ix < prop.getEntryCount() && idx < connectionManagers.length; ix++)
        {
            ServerEntry entry = prop.getEntry(ix);
            if (entry.isValid())
            {
                connectionManagers[idx] = new ConManagerTask(idx,
                                entry.getName(), entry.getAddress(), entry.getPort(),
                                entry.getType(), entry.getSecurityLevel());
                idx++;
            }
        }

        // Back to state 0 so start events run passes again; the waiting flag is then cleared on
        // every new task.
        state = 0;
        stateManager.reset();
        setTasksEnabled(false);
    }

    public void enableRecovery()
    {
        state = 1;
    }

    public void reset()
    {
        // disposeTasks sets state to 3 right after this, so once reset returns, startIfIdle
        // ignores start events until reloadConnections sets 0.
        state = 1;
        disposeTasks();
        cancelDevNotifyTimer();
        ready = true;
    }

    public void doRun()
    {
        // Priority 8, three above normal. One execute3 pass runs at once and a start event is
        // queued; the loop then blocks draining the queue in batches until isRunning turns false.
        setPriority(Thread.NORM_PRIORITY + 3);
        execute3(0);

        postStartEvent();

        while (isRunning())
        {
            Object [] events = null;
            try
            {
                events = eventQueue.takeAll();
                dispatchEvents(events);
            } catch (InterruptedException ex)
            {
                // Nothing gets thrown.
            }
        }
        SccpTrace.debug(this + " EXITING");
    }

    /**
     * Handles one drained batch in order. A task event reaches its task only if that slot still
     * exists, so events queued before disposeTasks emptied the array are dropped. Start events
     * cause at most one startIfIdle per batch and none while paused: three start events in one
     * batch give one pass.
     */
    private void dispatchEvents(Object[] obj)
    {
        boolean start = false;
        for (int ix = 0; ix < obj.length; ix++)
        {
            GraphicItem item = (GraphicItem) obj[ix];
            if (item.type == TASK_EVENT)
            {
                if (item.index >= 0 && item.index < connectionManagers.length
                        && connectionManagers[item.index] != null)
                {
                    connectionManagers[item.index].handleEvent(item.event);
                }
            } else if (item.type == START_EVENT && !start && !paused)
            {
                startIfIdle(2);
                start = true;
            }
        }
    }

    /**
     * Looks up the configuration command module and triggers its first command; handleFindPrimary
     * calls this when DHCP is off and every task is idle.
     */
    private void openConfiguration()
    {
        ConfigCommands cmdProcessor = (ConfigCommands) SystemManager.getModule(
                ConfigCommands.class).getInterface(ConfigCommands.class);
        cmdProcessor.triggerFirst();
    }


    protected SccpEventHandler getStateManager()
    {
        return stateManager;
    }

    /**
     * Resets each task's retry count and posts event 0 to each task in state 4.
     */
    private void pollTasks()
    {
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            connectionManagers[ix].resetRetries();
            if (connectionManagers[ix].state == 4)
            {
                findTransition(ix, 0);
            }
        }
    }

    /**
     * Matches the fired timer by identity against each task's main, token and time-update timers;
     * the first match is handled and the scan stops. Returns whether any task owned the timer.
     */
    private boolean handleTimer(Timer tmr)
    {
        SccpTrace.error("Check ConManagerTasks timers");
        boolean found = false;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].mainTimer == tmr)
            {
                SccpTrace.error("Task: " + ix + " timer fired");
                findTransition(ix, 6);
                found = true;
                break;
            }
            else if (connectionManagers[ix].tokenTimer == tmr)
            {
                SccpTrace.error("Task: " + ix + " token timer fired");
                // The token timer is stopped first. A task in state 7, 9 or 18 then asks for a
                // token again; otherwise a registered task is unregistered.
                connectionManagers[ix].stopTokenTimer();
                if (connectionManagers[ix].state == 7 ||
                    connectionManagers[ix].state == 9 ||
                    connectionManagers[ix].state == 18)
                {
                    requestTokenTask(ix);
                }
                else if (connectionManagers[ix].isRegistered())
                {
                    unregisterTask(ix);
                }
                found = true;
                break;
            }
            else if (connectionManagers[ix].timeUpdateTimer == tmr)
            {
                findTransition(ix, 21);
                found = true;
                break;
            }
        }
        return found;
    }


    public void timerFired(Timer tmr)
    {
        // The notify timer only queues a start event, so the pass itself runs on the event thread;
        // every other timer goes to the task timer lookup.
        if (tmr.equals(devNotifyTimer))
        {
            postStartEvent();
        } else
        {
            handleTimer(tmr);
        }
    }

    /** TimerListener: every timer here is a Timer. */
    public void timerFired(cip.system.SystemTimer tmr)
    {
        // The cast selects the Timer overload at compile time, so this does not call itself.
        timerFired((Timer) tmr);
    }

    public void timerCanceled(cip.system.SystemTimer tmr)
    {
        timerCanceled((Timer) tmr);
    }

    /** Starts a recovery pass (queues a start event, as the notify timer does). */
    public void startRecovery()
    {
        postStartEvent();
    }

    /** Stops recovery: drops the tasks and the notify timer (= reset()). */
    public void stopRecovery()
    {
        reset();
    }

    /** The DevRecDone step of the state machine. */
    protected int devRecDone()
    {
        return runRecoveryStep();
    }

    public void timerCanceled(Timer tmr)
    {

    }

    /**
     * An item posted after cleanup closed the queue is dropped without notice; an interrupted put
     * is logged at warning level and the item is lost.
     */
    public void postEvent(GraphicItem obj)
    {
        if (!eventQueue.isClosed())
        {
            try
            {
                eventQueue.put(obj);
            } catch (InterruptedException ex)
            {
                if (SccpLog.isEnabled(LogLevel.WARN_LEVEL))
                    SccpLog.logger.log(this.getClass().getName(), "?", ex.toString());
            }
        }
    }


    /**
     * Synchronized on this object, so two disposals never interleave. Sets state 3, disposes every
     * non-null task, then swaps in an empty array so later loops and queued task events see no
     * tasks.
     */
    protected synchronized void disposeTasks()
    {
        state = 3;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix] != null)
            {
                connectionManagers[ix].dispose();
            }
        }
        connectionManagers = new ConManagerTask[0];
    }

    /**
     * Teardown order: stop the event handler, close the queue so later posts are dropped, cancel
     * the notify timer and release the proxy before disposing tasks, then clear the call-control
     * listener and the sink.
     */
    public void cleanup()
    {
        SccpTrace.debug("DevRecoveryTask provoke shutdown->" + this);
        state = 3;

        stateManager.shutdown();

        eventQueue.close();
        devNotifyTimer.cancel();

        dispatcher.dispose();

        disposeTasks();

        CcApi.getInstance().setListener(null);

        queue = null;

        SccpTrace.debug("<-DevRecoveryTask provoke shutdown" + this);

    }

    /**
     * Stores and commits the reset cause in the status property; if the property is missing, the
     * failure is logged with the cause's catalog text.
     */
    protected void setLastResetCause(int cause)
    {
        try
        {
            // set the last reset cause
            IntegerProperty prop = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.status.lastresetcause2");
            prop.setValue(cause);
            prop.commit();
        }
        catch (PropertyException ex)
        {
            if (SccpLog.isEnabled(LogLevel.ERROR_LEVEL))
            {
                String msg = "Could not set lastresetcause: " + MessageCatalog.getMessage(cause) + " : " + ex.toString();
                SccpLog.logger.error(this.getClass().getName(), "?", msg);
            }
        }
    }

    /**
     * The target application id comes from the call UI property, or from the default application
     * if that lookup fails; every application with that id gets the text.
     */
    protected void logMessage(String msg)
    {
        Application [] apps = SystemManager.getApplicationManager().getApplications();
        int appId = 0;
        try
        {
            IntegerProperty prop = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.system.modules.callui.params.appId");
            appId = prop.getValue();
        } catch (PropertyException ex)
        {
            if (SccpLog.isEnabled(LogLevel.WARN_LEVEL))
                SccpLog.logger.log(this.getClass().getName(), "?", ex.toString());

            appId = SystemManager.getApplicationManager().getDefaultApplication().getAppId();
        }

        for (int ix = 0; ix < apps.length; ix++)
        {
            if (apps[ix].getAppId() == appId)
                apps[ix].getStatus().setText(msg);
        }
    }

    /**
     * Sums every task's timeout in milliseconds; the result is 0 when there are no tasks.
     */
    public int getTaskCountTotal()
    {
        int ret = 0;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            ret += connectionManagers[ix].getTimeoutMillis();
        }
        return ret;
    }

    /**
     * Keeps a single alert on the task bar. The previous alert is removed first, a null message
     * only removes it, and a delay of 0 or less shows the new alert at once instead of after the
     * delay.
     */
    protected void setAlert(String msg, int delay, int level)
    {
        TaskBarModel display = (TaskBarModel) SystemManager.getModule(TaskBarModel.class)
            .getInterface(TaskBarModel.class);
        if (currentAlert != null)
            display.removeEntry(currentAlert);

        if (msg != null)
        {
            currentAlert = new AppEntry(msg, level, 0);
            if (delay <= 0)
                display.addEntry(currentAlert);
            else
                display.addDelayedEntry(currentAlert, delay);
        }
    }

    private void startIfIdle(int delay)
    {
        // Called with 2 from dispatchEvents; does nothing in state 1 or 3.
        if (state == 0)
        {
            execute3(delay);
        }
    }

    /**
     * Stores the flag that dispatchEvents checks and copies it into each task's abortRequested.
     */
    protected void setPaused(boolean state)
    {
        paused = state;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix] != null)
                connectionManagers[ix].abortRequested = state;
        }
    }

    /**
     * Copies the flag into each task's waiting field.
     */
    private void setTasksEnabled(boolean enabled)
    {
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            connectionManagers[ix].waiting = enabled;
        }
    }

    private void cancelDevNotifyTimer()
    {
        SccpTrace.error("Cancelling timer: " + devNotifyTimer);
        if (devNotifyTimer != null)
            devNotifyTimer.cancel();
    }

    /**
     * Index of the first active task, or -1 when none is active or there are no tasks.
     */
    public int findFirstReady()
    {
        int ret = -1;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].isActive())
            {
                ret = ix;
                break;
            }
        }
        return ret;
    }

    /**
     * Lowest registered index wins. When one is registered this also clears primaryMissing.
     */
    public int findPrimary()
    {
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].isRegistered())
            {
                primaryMissing = false;
                return ix;
            }
        }

        return -1;
    }

    /**
     * Counts tasks in state 3; runRecoveryStep scales its retry delay by this count.
     */
    public int countRegistered()
    {
        int ret = 0;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].state == 3)
            {
                ret++;
            }
        }
        return ret;
    }

    /**
     * First task that needs a connection, is not in state 2 and is not busy, or -1.
     */
    public int findSecondary()
    {
        int ret = -1;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].needsConnection()
                    && connectionManagers[ix].state != 2
                    && !connectionManagers[ix].isBusy())
            {
                ret = ix;
                break;
            }
        }
        return ret;
    }

    /**
     * With a registered task, extra candidates are preempted and the notify timer is armed for 10
     * s. Without one, the method alternates between two outcomes. The first miss posts event 6 to
     * each state-3 task and returns 1. The next miss arms the timer for (countRegistered() + 1) *
     * 15000 ms and sets primaryMissing again; two tasks in state 3 give 45000 ms.
     */
    protected int runRecoveryStep()
    {
        if (findPrimary() == -1)
        {
            if (primaryMissing)
            {
                // Cleared, so a miss on the recheck asked for below arms the timer again rather
                // than tearing down once more.
                primaryMissing = false;
                for (int ix = 0; ix < connectionManagers.length; ix++)
                {
                    if (connectionManagers[ix].state == 3)
                    {
                        findTransition(ix, 6);
                    }
                }
                return 1;
            } else
            {
                startDevNotifyTimer((countRegistered() + 1) * 15000);
                primaryMissing = true;
                return 9;
            }
        }

        preemptExtraTasks();

        startDevNotifyTimer(10000L);

        return 9;
    }

    /**
     * True when every task is in state 4, and also when there are no tasks.
     */
    private boolean allTasksIdle()
    {
        boolean idle = true;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].state != 4)
            {
                idle = false;
                break;
            }
        }

        return idle;
    }

    /**
     * True if any task is in state 6 or 13.
     */
    private boolean hasPendingRegistration()
    {
        boolean ret = false;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].state == 6
                    || connectionManagers[ix].state == 13)
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * True if any task is in state 2 or 9.
     */
    private boolean hasRegisteredTask()
    {
        boolean ret = false;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].state == 2
                    || connectionManagers[ix].state == 9)
            {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /**
     * Tries actions in a fixed order and returns the next step. A registered task gives 4. A task
     * in state 6 or 13 gives 9. Otherwise it registers a secondary and returns 9, or alerts and
     * returns 9 for a priority-idle task, connecting it only if no task is in state 2 or 9. All
     * tasks idle triggers the full reset below and 9. Anything else gives 4.
     */
    protected int handleFindPrimary()
    {
        // Look for a primary CallManager first
        int primary = findPrimary();
        SccpTrace.error("FindPrimary: primary=" + primary);
        if (primary != -1)
            return 4;

        if (hasPendingRegistration())
        {
            SccpTrace.error("Waiting for Registration Ack");
            return 9;
        }

        // Look for a secondary CallManager
        int secondary = findSecondary();
        SccpTrace.error("secondary=" + secondary);
        if (secondary != -1)
        {
            registerTask(secondary);
            return 9;
        }

        // Look for any other Configured CallManager that we are not currently talking to
        int idle = findPriorityIdle();
        // findPriorityIdle, just called, may already have posted event 4 to state-1 tasks if it
        // met a state-5 task first.
        SccpTrace.error("Priority Idle Connection: " + idle);
        if (idle != -1)
        {
            // The alert is queued to appear after 60000 ms.
            setAlert(MessageCatalog.getMessage(445), 60*1000, 1);
            if (!hasRegisteredTask())
                connectTask(idle);
            return 9;
        }

        if (allTasksIdle())
        {
            SccpTrace.debug("All Connections are waiting for a 'reset' ... ");

            cancelDevNotifyTimer();

            try
            {
                // Waiting is set on the current tasks and the call-control listener cleared before
                // disposeTasks empties the array and leaves state at 3, so later start events run
                // no pass.
                state = 1;
                setTasksEnabled(true);
                CcApi.getInstance().setListener(null);
                disposeTasks();

                // Get the DHCP property
                boolean dhcp;
                // With DHCP enabled a cold-boot event is raised; otherwise configuration is
                // opened. If the property is missing, both are skipped and the failure is only
                // traced.
                dhcp = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled")).getValue();


                if (dhcp == true)
                {
                    SystemControl sys = (SystemControl) SystemManager.getModule(
                            SystemControl.class).getInterface(SystemControl.class);
                    sys.addEvent(DhcpOption.COLDBOOT);
                } else
                {
                    openConfiguration();
                }
            } catch (PropertyException ex)
            {
                SccpTrace.debug(ex.getMessage());
            }

            return 9;
        }

        return 4;

    }

    /**
     * With a registered task and more than one task, it returns 6 when no secondary candidate
     * exists; otherwise it preempts extra candidates and returns 7. Every other case returns 7.
     */
    protected int checkSecondary()
    {
        int primary = findPrimary();
        int secondary = findSecondary();
        int ret = 0;
        if (primary != -1 && connectionManagers.length > 1)
        {
            if (secondary == -1)
            {
                ret = 6;
            } else
            {
                preemptExtraTasks();
                ret = 7;
            }
        } else
        {
            ret = 7;
        }

        SccpTrace.error("CheckSecondary: primary=" + primary + " secondary=" + secondary + " returning=" + ret);
        return ret;
    }

    /**
     * Returns 5 in every case. With a registered task and more than one task, it preempts extras
     * and connects the priority-idle task only when its index is below the secondary's. Fallback 1
     * with secondary 2 connects task 1, while no secondary (-1) never connects anything.
     */
    protected int optimizeSecondary()
    {
        int primary = findPrimary();
        int secondary = -1;
        int fallback = -1;
        int ret = 0;
        if (primary != -1 && connectionManagers.length > 1)
        {
            preemptExtraTasks();

            secondary = findSecondary();
            fallback = findPriorityIdle();
            if (fallback != -1 && fallback < secondary)
                connectTask(fallback);

            ret = 5;
        } else
        {
            ret = 5;
        }
        SccpTrace.error("OptimizeSecondary: primary=" + primary + " secondary=" + secondary +
                " priorityIdle=" + fallback + " return=" + ret);
        return ret;
    }

    /**
     * Scans in index order. If a state-1 task comes first, its index is returned. If a state-5
     * task comes first, event 4 is posted to every state-1 task and -1 is returned. So states [1,
     * 5] give 0, while [5, 1] post to task 1 and give -1.
     */
    private int findPriorityIdle()
    {
        int ret = -1;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].state == 5)
            {
                for (int iy = 0; iy < connectionManagers.length; iy++)
                {
                    if (connectionManagers[iy].state == 1)
                    {
                        findTransition(iy, 4);
                    }
                }
                ret = -1;
                break;
            } else if (connectionManagers[ix].state == 1)
            {
                ret = ix;
                break;
            }
        }
        return ret;
    }

    /**
     * Always returns 7; only with a registered task, no secondary and more than one task does it
     * connect the priority-idle task.
     */
    protected int findSecondaryPhase()
    {
        int primary = findPrimary();
        int secondary = findSecondary();
        int fallback = -1;
        int ret = 0;
        if (primary != -1 && secondary == -1 && connectionManagers.length > 1)
        {
            fallback = findPriorityIdle();
            if (fallback != -1)
                connectTask(fallback);

            ret = 7;

        } else
        {
            ret = 7;
        }
        SccpTrace.error("FindSecondary: primary=" + primary + " secondary=" + secondary +
                " priorityIdle = " + fallback + " return=" + ret);
        return ret;
    }

    /**
     * Returns 9 when it queued work or must wait, else 8.
     */
    protected int optimizePrimary()
    {
        int primary = findPrimary();
        int secondary = findSecondary();

        SccpTrace.error("OptimizePrimary: primary=" + primary + " secondary=" + secondary);

        // Check for a pending token request
        if (secondary >= 0)
        {
            // A secondary holding a token takes over: it registers if nothing is registered;
            // otherwise the current primary unregisters.
            if (connectionManagers[secondary].hasToken())
            {
                SccpTrace.error("secondary has a token!");
                if (primary == -1)
                    registerTask(secondary);
                else
                    unregisterTask(primary);

                return 9;
            }
            else if (secondary < primary)
            {
                SccpTrace.error("OptimizePrimary sec CM is of type " + connectionManagers[secondary].mode);
                // See if there is an SRST device registered as the primary
                if ( (connectionManagers[secondary].mode == 0)
                    || (connectionManagers[secondary].mode == 1) )
                {
                    // A mode 0 or 1 secondary in state 7, with the primary in mode 2, gets a
                    // connection monitor instead of a token request. Example: primary 2 in mode 2
                    // and secondary 0 in mode 1, state 7, posts event 22 to task 0.
                    if (connectionManagers[primary].mode == 2
                        && connectionManagers[secondary].state == 7)
                    {
                        SccpTrace.error("OptimizePrimary sec CM=" + secondary + " pri SRST=" + primary
                        + " Need to start conn monitor");

                        // We are connected to a SRST and also to a CCM ...
                        startMonitorTask(secondary);
                        return 9;
                    }
                }

                // Without a token timer, a token is requested only from state 7 or 18, and 9 is
                // returned either way; a running token timer gives 8.
                if (connectionManagers[secondary].tokenTimer == null)
                {
                    SccpTrace.error("secondary needs to request a token");

                    if (connectionManagers[secondary].state == 7 ||
                    		connectionManagers[secondary].state == 18)
                        requestTokenTask(secondary);
                    return 9;
                }
                else
                {
                    return 8;
                }
            }
        } else
        {
            // With no secondary candidate, any task in state 6 keeps the machine waiting.
            if (hasConnectingTask())
            {
                SccpTrace.error("Waiting for a Register...");
                return 9;
            }
        }

        return 8;
    }

    private void startDevNotifyTimer(long delay)
    {
        devNotifyTimer.start(delay, 0);
    }

    /**
     * Arms the notify timer for 10 s before deciding. In order, each of these gives 5: no tasks;
     * task 0 registered alone; task 0 registered with task 1 as secondary; task 0 registered with
     * task 1 in mode 1. No registered task gives 3, and one above index 0 gives 4. Slot 1 is read
     * only after the one-task case has returned, so at least two tasks exist there.
     */
    protected int checkPrimary()
    {
        int primary = findPrimary();
        int secondary = findSecondary();
        int ret = 0;
        startDevNotifyTimer(10000L);
        if (connectionManagers.length == 0)
            ret = 5;
        else if (primary == 0 && connectionManagers.length == 1)
            ret = 5;
        else if (primary == 0 && secondary == 1)
            ret = 5;
        else if (primary == 0 && connectionManagers[1].mode == 1)
            ret = 5;
        else if (primary == -1)
            ret = 3;
        else
            ret = 4;

        SccpTrace.error("CheckPrimary: primary=" + primary + " secondary=" + secondary +
                " Returning: " + ret);
        return ret;
    }

    /**
     * Queues the event rather than calling the task, so its state changes only when doRun
     * dispatches the item; states read right after still hold the old values.
     */
    private void findTransition(int index, int event)
    {
        postEvent(new GraphicItem(this, TASK_EVENT, event, index));
    }

    protected void postStartEvent()
    {
        // The dispatcher ignores a start item's event and index and always calls startIfIdle(2).
        postEvent(new GraphicItem(this, START_EVENT, 2, 0));
    }



    /**
     * True if any task is in state 6.
     */
    private boolean hasConnectingTask()
    {
        boolean found = false;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].state == 6)
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * These post-event helpers map actions to task events: connect 1, register 11, token request
     * 9, monitor 22, unregister 18.
     */
    private void connectTask(int id)
    {
        SccpTrace.error("DevRecSm[" + id + "] connecting to " + connectionManagers[id].callAgentName);
        findTransition(id, 1);
    }

    private void registerTask(int id)
    {
        SccpTrace.error("DevRecSm[" + id + "] registering to " + connectionManagers[id].callAgentName);
        findTransition(id, 11);
    }

    private void requestTokenTask(int id)
    {
        SccpTrace.error("DevRecSm[" + id + "] requesting token " + connectionManagers[id].callAgentName);
        findTransition(id, 9);
    }

    private void startMonitorTask(int id)
    {
        SccpTrace.error("startConnectionMonitor for [CmgrSm " + id + "]: " + connectionManagers[id].callAgentName);
        findTransition(id, 22);
    }

    private void unregisterTask(int id)
    {
        SccpTrace.error("DevRecSm[" + id + "] unregistering from " + connectionManagers[id].callAgentName);
        // The token timer is stopped now on the calling thread, while the unregister event is only
        // queued.
        connectionManagers[id].stopTokenTimer();
        findTransition(id, 18);
    }


    /**
     * Keeps the first task that needs a connection and is not in state 2, and posts event 12 to
     * every later such task; returns whether one was found. If tasks 0, 2 and 3 qualify, tasks 2
     * and 3 get event 12.
     */
    private boolean preemptExtraTasks()
    {
        boolean found = false;
        for (int ix = 0; ix < connectionManagers.length; ix++)
        {
            if (connectionManagers[ix].needsConnection() && connectionManagers[ix].state != 2)
            {
                if (!found)
                    found = true;
                else
                    findTransition(ix, 12);
            }
        }
        return found;
    }

    /**
     * The registered task's idle timeout, or 10000 when no task is registered.
     */
    protected int getPrimaryTimeout()
    {
        int primary = findPrimary();
        if (primary != -1)
            return connectionManagers[primary].idleTimeout;
        else
            return 10000;
    }

    // Accessors by the names the event handler and the recovery controller call them.
    static void sendTaskEventOf(DeviceRecoveryThread t, int index, int event) { t.findTransition(index, event); }
    /**
     * The setters return the value they assigned.
     */
    static boolean setResetPending(DeviceRecoveryThread t, boolean pending) { return t.resetPending = pending; }
    static boolean isResetPending(DeviceRecoveryThread t) { return t.resetPending; }
    static SrstFallbackManager getTaskMonitor(DeviceRecoveryThread t) { return t.taskMonitor; }
    static void setTasksEnabledOf(DeviceRecoveryThread t, boolean enabled) { t.setTasksEnabled(enabled); }
    static int setState(DeviceRecoveryThread t, int state) { return t.state = state; }
    static int getState(DeviceRecoveryThread t) { return t.state; }
    static boolean setReady(DeviceRecoveryThread t, boolean ready) { return t.ready = ready; }
    static boolean isReady(DeviceRecoveryThread t) { return t.ready; }
    static void pollTasksOf(DeviceRecoveryThread t) { t.pollTasks(); }
    static void openConfigurationOf(DeviceRecoveryThread t) { t.openConfiguration(); }
}
