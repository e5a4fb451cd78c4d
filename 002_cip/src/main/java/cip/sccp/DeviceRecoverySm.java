package cip.sccp;

import cip.logger.LogLevel;
import cip.system.ServiceThread;

/**
 * The device recovery state machine.
 *
 * @see #findTransition
 */
public abstract class DeviceRecoverySm
    extends ServiceThread
{

    protected int lastResult = 0;

// The rows of each state table are ordered by event number.

    public static final int STATE_AFTER_INIT = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PRI_CHECK = 2;
    public static final int STATE_FIND_PRI = 3;
    public static final int STATE_SEC_CHECK = 4;
    public static final int STATE_FIND_SEC = 5;
    public static final int STATE_MAKE_PRI_CONNECTION = 6;
    public static final int STATE_PRI_OPTIMIZE = 7;
    public static final int STATE_SEC_OPTIMIZE = 8;
    public static final int STATE_DIM_STATE = 9; // has no state table

    public int currentState = STATE_AFTER_INIT;
    public int currentEvent = EVENT_OK;
    /**
     * previousState and previousEvent hold the DIM codes until execute3 records its first step.
     */
    public int previousState = STATE_DIM_STATE;
    public int previousEvent = EVENT_DIM_EVENT;

// Events
    public static final int EVENT_OK = 0;
    public static final int EVENT_PRI_CHECK = 1;
    public static final int EVENT_DEV_NOTIFY = 2;
    public static final int EVENT_FIND_PRI = 3;
    public static final int EVENT_SEC_CHECK = 4;
    public static final int EVENT_DONE = 5;
    public static final int EVENT_FIND_SEC = 6;
    public static final int EVENT_PRI_OPTIMIZE = 7;
    public static final int EVENT_SEC_OPTIMIZE = 8;
    public static final int EVENT_DIM_EVENT = 9; // ends execution

// Functions
    public static final int FUNC_CHECK_PRIMARY = 0;
    public static final int FUNC_CHECK_SECONDARY = 1;
    public static final int FUNC_DEV_REC_DONE = 2;
    public static final int FUNC_FIND_PRIMARY = 3;
    public static final int FUNC_FIND_SECONDARY = 4;
    public static final int FUNC_OPTIMIZE_PRIMARY = 5;
    public static final int FUNC_OPTIMIZE_SECONDARY = 6;
    public static final int FUNC_DIM_FUNC = 7; // ends execution


    /**
     * Each table returns rows { event, new state, function } in ascending event order.
     */
    private final ConstructedMessage afterInitTable = new ConstructedMessage(this);
    private final RouteTableFour idleTable = new RouteTableFour(this);
    private final SccpRoutingTableB priCheckTable = new SccpRoutingTableB(this);
    private final ConnectionMessage2 findPriTable = new ConnectionMessage2(this);
    private final ConnectionStateTable secCheckTable = new ConnectionStateTable(this);
    private final ConfigTableMessageB findSecTable = new ConfigTableMessageB(this);
    private final RegisterAckMessage makePriTable = new RegisterAckMessage(this);
    private final SccpRoutingTableA priOptimizeTable = new SccpRoutingTableA(this);
    private final RegisterMessage secOptimizeTable = new RegisterMessage(this);

    /**
     * Indexed by state code 0 to 8; STATE_DIM_STATE (9) has no entry, which is why findTransition
     * rejects it.
     */
    private final MessageFormat[] stateTables =
    {
        // The order of the state tables must match the state codes.
        afterInitTable,
        idleTable,
        priCheckTable,
        findPriTable,
        secCheckTable,
        findSecTable,
        makePriTable,
        priOptimizeTable,
        secOptimizeTable,
    };

    /**
     * Indexed by code. States and events have 10 names including the DIM entries; functions have
     * 8.
     */
    private static final String[] STATE_NAMES =
    {
        "AfterInit",
        "StateIdle",
        "StatePriCheck",
        "StateFindPri",
        "StateSecCheck",
        "StateFindSec",
        "StateMakePriConnection",
        "StatePriOptimize",
        "StateSecOptimize",
        "StateDIMState"
    };

    private static final String[] EVENT_NAMES =
    {
        "Ok",
        "EventPriCheck",
        "EventDevNotify",
        "EventFindPri",
        "EventSecCheck",
        "EventDone",
        "EventFindSec",
        "EventPriOptimize",
        "EventSecOptimize",
        "EventDIMEvent"
    };

    private static final String[] FUNCTION_NAMES =
    {
        "CheckPrimary",
        "CheckSecondary",
        "DevRecDone",
        "FindPrimary",
        "FindSecondary",
        "OptimizePrimary",
        "OptimizeSecondary",
        "FuncDIMFunc",
    };


    protected DeviceRecoverySm()
    {
        super(null, "Device Recovery");
    }


    public abstract void startRecovery();

    public abstract void stopRecovery();


    /**
     * Find a table row which has a valid transition
     *
     * @param state the state to look up
     * @param event the event to look up
     * @return the row { event, new state, function }, or null
     */
    private final int[] findTransition(int state, int event)
    {
        // The range checks come first because stateTables has no entry for 9, and indexing it
        // would throw.
        if ((state >= STATE_AFTER_INIT) && (state < STATE_DIM_STATE))
        {
            if ((event >= EVENT_OK) && (event < EVENT_DIM_EVENT))
            {
                int[] table = null;

                // The order of the state tables must match the state codes.
                if (stateTables[state].rowCount() == 0)
                {
                    if (SccpLog.isEnabled(LogLevel.ERROR)) {
				SccpLog.logger.error(getClass().getName(), "?",  "[DevRecSm]: State: " + getStateName(state) + " Has zero events");
    			}
                    return (null);
                }

                // for each row in the state table
                for (int i = 0; i < stateTables[state].rowCount(); i++)
                {
                    // Linear scan with an early stop; e.g. looking for event 3 in rows for events
                    // 1, 2, 5 stops at 5 and returns null.
                    table = stateTables[state].row(i);

                    // if this is what we're looking for, return it
                    if (table[0] == event)
                        return (table);
                    else if (event < table[0])
                    {
                        // The rows are ordered by event number, so once a
                        // bigger event number is found we can stop.
                        break;
                    }
                }

                // ...and we've found nothing.
                return (null);
            }
            else
            {
                if (SccpLog.isEnabled(LogLevel.ERROR)) {
				SccpLog.logger.error(getClass().getName(), "?",  "[DevRecSm]: Event(" + event + ") is out of range");
    			}
                return (null);
            }
        }
        else
        {
        	if (SccpLog.isEnabled(LogLevel.ERROR)){
				SccpLog.logger.error(getClass().getName(), "?",  "[DevRecSm]: State(" + state + ") is out of range");
			}
            return (null);
        }
    }



    /**
     * Find the string associated with the event given
     */
    public String getEventName(int event)
    {
        // Unlike findTransition, the bounds include the DIM codes, because the name arrays have
        // entries for them.
        if ((event >= EVENT_OK) && (event <= EVENT_DIM_EVENT) && (EVENT_NAMES[event] != null))
            return (EVENT_NAMES[event]);
        else
            return ("[Event Not Recognized]");
    }


    /**
     * Find the string associated with the state given
     */
    public String getStateName(int state)
    {
        if ((state >= STATE_AFTER_INIT) && (state <= STATE_DIM_STATE) && (STATE_NAMES[state] != null))
            return (STATE_NAMES[state]);
        else
            return ("State Not Recognized");
    }


    /**
     * Return the function name associated with a function code
     */
    public String getFunctionName(int function)
    {
        if ((function >= FUNC_CHECK_PRIMARY) && (function <= FUNC_DIM_FUNC) && (FUNCTION_NAMES[function] != null))
            return (FUNCTION_NAMES[function]);

        return ("Function Not Recognized");
    }


    /**
     * Each of these returns the next event code, which execute3 looks up in the new state's table.
     */
    protected abstract int checkPrimary();

    protected abstract int checkSecondary();

    protected abstract int devRecDone();

    protected abstract int findPrimary();

    protected abstract int findSecondary();

    /** The FindPrimary and FindSecondary steps (findPrimary()/findSecondary() give task indexes). */
    protected abstract int handleFindPrimary();

    protected abstract int findSecondaryPhase();

    protected abstract int optimizePrimary();

    protected abstract int optimizeSecondary();



    /**
     * Executes the state machine using the event number passed in.
     *
     * @param event the event to start with
     * @return false if an event had no transition
     */
    public boolean execute3(int event)
    {
        // EVENT_DIM_EVENT marks the end of processing
        while (event != EVENT_DIM_EVENT)
        {
            if (SccpLog.isEnabled(LogLevel.DEBUG)) {
				SccpLog.logger.debug(getClass().getName(), "?",  "[DevRecSm]: execute(" + getEventName(event) + ")");
			}

            // Recorded before the lookup; if the lookup fails, currentState stays unchanged and
            // equals previousState.
            previousState = currentState;
            previousEvent = currentEvent;

            int[] transition = findTransition(previousState, event);

            if (transition != null)
            {
                // The new state is set before the function runs, so the function's returned event
                // is looked up from this state.
                currentState = transition[1];
                currentEvent = event;

                if (SccpLog.isEnabled(LogLevel.INFO))
                {
                    SccpLog.logger.info(getClass().getName(), "?", "[DevRecSm]: Function: " + getFunctionName(transition[2]));
                }

                // Returning EVENT_DIM_EVENT from a function ends the loop, and execute3 returns
                // true.
                switch (transition[2])
                {
                case FUNC_CHECK_PRIMARY:
                    event = checkPrimary();

                    break;

                case FUNC_CHECK_SECONDARY:
                    event = checkSecondary();

                    break;

                case FUNC_DEV_REC_DONE:
                    event = devRecDone();

                    break;

                case FUNC_FIND_PRIMARY:
                    event = handleFindPrimary();

                    break;

                case FUNC_FIND_SECONDARY:
                    event = findSecondaryPhase();

                    break;

                case FUNC_OPTIMIZE_PRIMARY:
                    event = optimizePrimary();

                    break;

                case FUNC_OPTIMIZE_SECONDARY:
                    event = optimizeSecondary();

                    break;

                case FUNC_DIM_FUNC:
                    event = EVENT_DIM_EVENT;

                    break;

                // Unknown function codes end the run the same way FUNC_DIM_FUNC does.
                default:
                    event = EVENT_DIM_EVENT;

                    break;
                }
            }
            else
            {
            	if (SccpLog.isEnabled(LogLevel.ERROR)) {
					SccpLog.logger.error(getClass().getName(), "?",  "[DevRecSm]: Unhandled Event, State = " + getStateName(currentState) + " Event = " + getEventName(event));
				}
                // An event with no row stops the run with false, including an out-of-range event
                // returned by a function.
                return (false);
            }
        }

        return (true);
    }



}
