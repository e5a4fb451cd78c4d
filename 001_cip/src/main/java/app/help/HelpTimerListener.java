/*
 * Receives the HelpManager's information timer: an expiry asks the manager to show a
 * HelpTimedComponent(4003), and a cancellation clears the manager's timer reference.
 */
package app.help;

import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * Help timer listener
 */

class HelpTimerListener implements TimerListener {

    private final HelpManager manager;

    HelpTimerListener( final HelpManager manager ) {
        this.manager = manager;
    }

    public void timerFired( final SystemTimer timer ) {
        // Has no effect unless the information is still shown, because showFeature checks
        // infoShown.
        manager.showFeature( new HelpTimedComponent( 4003 ) );
    }

    public void timerCanceled( final SystemTimer timer ) {
        manager.setInfoTimer(null);
    }

}
