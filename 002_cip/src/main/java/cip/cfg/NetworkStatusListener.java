package cip.cfg;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.setg.IpValidProperty;
import cip.system.ErrorCode;
import cip.system.FetchHandler;
import cip.system.FetchRequest;

class NetworkStatusListener implements FetchHandler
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
	public void statusChanged(final FetchRequest request)
	{
		if (request.isDone())
		{
			final BooleanProperty dhcpEnabledProperty =
			 (BooleanProperty)Property.getProperty(
			  "device.settings.network.dhcpenabled");

			final IpValidProperty ipValidProperty =
			 (IpValidProperty)Property.getProperty(
			  "device.settings.network.ipvalid2");


			if (dhcpEnabledProperty.getValue())
			{
				// While the IP-valid lock is held the value is left alone, but it is still
				// committed and the monitor is still updated below.
				if (!ConfigManager.getIpValidLocked(manager).getValue()) {
					// FAILED sets 14, OK sets 0 and NOT_SET sets -1; any other code leaves the
					// value as it was.
					if (request.errorCode == ErrorCode.FAILED)
					{
						ipValidProperty.setValue(14);
					}
					else
					{
					    if(request.errorCode == ErrorCode.OK)
					    {
						ipValidProperty.setValue(0);
					    }
					    else
					        if(request.errorCode == ErrorCode.NOT_SET)
					        {
						ipValidProperty.setValue(-1);
						
					        }
					}
				}
			}
			else
			{
				ipValidProperty.setValue(
				ErrorCode.NOT_SET.getCode());
			}

			ipValidProperty.commit();
			ConfigManager.getNetworkMonitor(manager).update();
		}
		else if(request.isAborted())
		{
			// An aborted fetch changes no property and goes to triggerThird instead.
			manager.triggerThird();
		}
	}
}
