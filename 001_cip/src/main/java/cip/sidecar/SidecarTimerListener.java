/*
 * Ends the sidecar's ring timer. On firing it clears the timer and the EHOOK flag, then refreshes
 * audio status only if the counter changed during those resets; on cancel it only clears the
 * timer.
 */
package cip.sidecar;

import cip.system.SystemTimer;
import cip.system.TimerListener;

class SidecarTimerListener implements TimerListener
{
	SidecarTimerListener(Sidecar sidecar)
	{
		this.sidecar = sidecar;
	}

	public final void timerFired(SystemTimer timer)
	{
		int updateCounter = Sidecar.getAudioStatusOf(sidecar);
		Sidecar.setRingTimer(sidecar, null);
		Sidecar.setEhookActive(sidecar, false);

		if (updateCounter != Sidecar.getAudioStatusOf(sidecar))
		{
			Sidecar.refreshAudioStatus(sidecar);
		}
	}

	public final void timerCanceled(SystemTimer timer)
	{
		Sidecar.setRingTimer(sidecar, null);
	}

	private final Sidecar sidecar;
}
