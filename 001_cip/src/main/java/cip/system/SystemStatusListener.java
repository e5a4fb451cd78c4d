package cip.system;

/**
 * This is the listener that will get triggered if the system
 * reset status changes.
 */
class SystemStatusListener implements StatusListener
{
    /**
     * Called every time the system reset status is changed.
     */
    public void statusChanged(ReservationStatus status)
    {
        // Hard and factory reset pending share one handler. Other states do nothing here.
        if (status.state.equals(ResetState.HARD_RESET_PENDING)     ||
            status.state.equals(ResetState.FACTORY_RESET_PENDING))
        {
            SystemManager.handleResetPending();
        }
        else if (status.state.equals(ResetState.LOAD_UPDATE_RESET_PENDING))
        {
            SystemManager.handleLoadUpdateResetPending();
        }
    }
}
