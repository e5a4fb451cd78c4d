package cip.service;

import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * Receives the App: request timers of an XsiOverviewController (RequestFocus, ReleaseFocus,
 * Minimize, Close with a priority that waits for idle time) and hands each expiry back to it.
 */
final class ExpiryHandler implements TimerListener
{
    private final XsiOverviewController controller;

    ExpiryHandler(XsiOverviewController controller)
    {
        this.controller = controller;
    }

    public void timerFired(SystemTimer timer)
    {
        controller.onTimerExpired(timer);
    }

    public void timerCanceled(SystemTimer timer)
    {
    }
}
