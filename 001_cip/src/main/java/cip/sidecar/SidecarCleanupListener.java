/*
 * Listens for reservation status changes. When a change is pending, it removes every non-null
 * contrast and brightness property of the sidecar from the property manager, and it ignores
 * statuses that are not pending.
 */
package cip.sidecar;

import cip.props.PropertyException;
import cip.system.ReservationStatus;
import cip.system.StatusListener;
import cip.system.SystemManager;

class SidecarCleanupListener implements StatusListener
{
	private final Sidecar sidecar;
	
	SidecarCleanupListener(Sidecar s)
	{
		this.sidecar = s;
	}

	public void statusChanged(ReservationStatus status)
	{
		if (status.isPending())
		{
			for (int i = 0; i < Sidecar.getContrastProperties(sidecar).length; i++)
			{
				if (Sidecar.getContrastProperties(sidecar)[i] != null)
				{
					try
					{
						SystemManager.getPropertyManager().removeProperty(Sidecar.getContrastProperties(sidecar)[i]);
					}
					catch (PropertyException e)
					{
						// A failed removal is printed and the loop moves on, so one bad property
						// does not keep the rest registered.
						System.out.println(e);
					}
				}
			}
			for (int i = 0; i < Sidecar.getBrightnessProperties(sidecar).length; i++)
			{
				if (Sidecar.getBrightnessProperties(sidecar)[i] != null)
				{
					try
					{
						SystemManager.getPropertyManager().removeProperty(Sidecar.getBrightnessProperties(sidecar)[i]);
					}
					catch (PropertyException e)
					{
						System.out.println(e);
					}
				}
			}
		}
	}
}
