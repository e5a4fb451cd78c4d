package cip.sccp;

import cip.push.ExecutionState;

/**
 *
 * Class PushContextEvent.
 * <p/>
 * A push response which carries a reference to an SCCP connection.
 *
 */

final class PushContextEvent extends ExecutionState {

    /**
     * Reference to the SCCP connection object.
     */
    private SccpConnection context;

    /**
     * @param i          Status code.
     * @param connection Reference to the SCCP connection object.
     */

    public PushContextEvent(int i, SccpConnection connection) {
        // The status code goes to PushResponse. The connection is stored as given, and getContext
        // returns that same reference.
        super(i);
        context = connection;
    }

    /**
     * Returns Reference to the SCCP connection object.
     *
     * @return Reference to the SCCP connection object. <p/>
     */
    public SccpConnection getContext() {
        return context;
    }
}
