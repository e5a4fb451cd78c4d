package cip.props;

import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * Save timer for a property.
 */
class CommitTimerTask implements TimerListener {

    /**
     * The property.
     */
    private final Property property;

    /**
     * Constructor requiring a property.
     *
     * @param prop
     *                The property.
     */
    CommitTimerTask(Property prop) {

        property = prop;
    }

    /**
     * Implements the TimerListener interface.
     *
     * @param timer
     *                The timer which timed out.
     *
     * @see cip.system.TimerListener#timerFired(SystemTimer)
     */
    public void timerFired(SystemTimer timer) {

        // Commits on every firing. The later cleanup happens only once the timer has stopped
        // running.
        property.commit();

        if (!timer.isRunning()) {
            // After the last firing, _access$0 is given null for this property before mayDestroy
            // is called.
            Property._access$0(property, null);
            Property._access$1(property).release(Property._access$2(property));
        }
    }

    /**
     * Implements the TimerListener interface.
     *
     * @param timer
     *                The timer which was canceled.
     *
     * @see cip.system.TimerListener#timerCanceled(SystemTimer)
     */
    public void timerCanceled(SystemTimer timer) {

        // Cancelling does the same cleanup as a final firing, but without committing.
        Property._access$0(property, null);
        Property._access$1(property).release(Property._access$2(property));
    }
}
