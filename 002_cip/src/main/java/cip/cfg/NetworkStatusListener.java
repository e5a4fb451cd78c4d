/*
 * Reacts to reservation status changes on behalf of a ConfigManager. An expired request rewrites
 * device.settings.network.ipvalid2 from the DHCP settings, commits it and pauses the manager's
 * config service; a pending request calls triggerThird on the manager; any other status does
 * nothing.
 */
package cip.cfg;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.setg.IpValidProperty;
import cip.system.DhcpOption;
import cip.system.StatusListener;
import cip.system.ReservationStatus;

class NetworkStatusListener implements StatusListener
{
	private final ConfigManager manager;
	
	NetworkStatusListener(ConfigManager configManager)
	{
		this.manager = configManager;
	}

	/**
	 *
	 * @param request    Request that changed status.
	 */
	@Override
	public void statusChanged(final ReservationStatus request)
	{
		if (request.isExpired())
		{
			final BooleanProperty dhcpEnabledProperty =
			 (BooleanProperty)Property.getProperty(
			  "device.settings.network.dhcpenabled");

			final IpValidProperty ipValidProperty =
			 (IpValidProperty)Property.getProperty(
			  "device.settings.network.ipvalid2");


			if (dhcpEnabledProperty.getValue())
			{
				// With DHCP enabled and not released, dhcpOption picks the value: COLDBOOT 14,
				// FAST 0, DISABLED -1; any other option, or a released lease, leaves the value
				// unset.
				if (!ConfigManager.getDhcpReleased(manager).getValue()) {
					if (request.dhcpOption == DhcpOption.COLDBOOT)
					{
						ipValidProperty.setValue(14);
					}
					else
					{
					    if(request.dhcpOption == DhcpOption.FAST)
					    {
						ipValidProperty.setValue(0);
					    }
					    else
					        if(request.dhcpOption == DhcpOption.DISABLED)
					        {
						ipValidProperty.setValue(-1);
						
					        }
					}
				}
			}
			else
			{
				ipValidProperty.setValue(
				DhcpOption.DISABLED.getValue());
			}

			// The commit runs on every expired path, even when no value was set above.
			ipValidProperty.commit();
			ConfigManager.getConfigService(manager).pause();
		}
		else if(request.isPending())
		{
			// A factory reset request changes no network property; triggerThird clears the config
			// properties and removes securityMode2.
			manager.triggerThird();
		}
	}
}
