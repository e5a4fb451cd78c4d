package cip.props;

import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * Revert timer for a property.
 *
 */
class RevertTimerTask implements TimerListener {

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
    RevertTimerTask(Property prop) {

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

        property.revert();

        if (!timer.isRunning()) {
            Property._access$3(property, null);
            Property._access$1(property).release(Property._access$4(property));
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

        Property._access$3(property, null);
        Property._access$1(property).release(Property._access$4(property));
    }
}
