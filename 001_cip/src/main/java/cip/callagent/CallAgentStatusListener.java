/*
 * Passes reservation status updates to the CallAgent it was built for. Every change first goes to
 * CallAgent.updateStatus. A terminal status then also ends the agent through
 * CallAgent.onStatusTerminal. If that terminal status is still pending, every property under
 * device.callagent is deleted first. A removal failure is logged only at debug level and does not
 * stop the terminal step.
 */
package cip.callagent;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.system.ReservationStatus;
import cip.system.StatusListener;
import cip.system.SystemManager;

class CallAgentStatusListener implements StatusListener {

    // **********************************************************************
    // Private Instance Fields
    // **********************************************************************

    private final CallAgent agent;

    // **********************************************************************
    // Internal Constructors
    // **********************************************************************

    CallAgentStatusListener(CallAgent agent) {
        super();
        this.agent = agent;
    }

    // **********************************************************************
    // StatusListener Methods
    // **********************************************************************

    public void statusChanged(ReservationStatus status) {
        // updateStatus runs before the terminal checks, so the agent has seen the final status
        // before onStatusTerminal is called.
        CallAgent.updateStatus(agent, status);

        if (status.isTerminal()) {
            if (status.isPending()) {
                PropertyManagerServices pM = SystemManager.getPropertyManager();

                try {
                    pM.removeProperties("device.callagent" + ".*");
                } catch (PropertyException pe) {
                    if (CallAgentDebug.isLoggable(LogLevel.DEBUG_LEVEL))
                        CallAgentDebug.logger.log
                          (getClass().getName(), "?", pe.toString());
                }
            }

            // Reached for every terminal status, pending or not, and only after any property
            // removal above.
            CallAgent.onStatusTerminal(agent);
        }
    }
}
