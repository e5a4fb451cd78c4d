/*
 * Reacts to DHCP reservation status changes by updating the ipvalid2 network property and
 * refreshing the owning ConfigManager's network handler. On expiry it chooses the value from three
 * things: whether DHCP is enabled, a flag read from the manager, and the reservation's DHCP
 * option. Pending reservations are handed to the manager instead.
 */
package cip.cfg;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.setg.IpValidProperty;
import cip.system.DhcpOption;
import cip.system.ReservationStatus;
import cip.system.StatusListener;

class DhcpStatusListener implements StatusListener
{
    private final ConfigManager configManager;

    DhcpStatusListener(ConfigManager configManager)
    {
        this.configManager = configManager;
    }

    public void statusChanged(ReservationStatus reservationStatus)
    {
        if (reservationStatus.isExpired())
        {
            BooleanProperty dhcpenabled = (BooleanProperty) Property.getProperty("device.settings.network.dhcpenabled");
            IpValidProperty ipvalid = (IpValidProperty) Property.getProperty("device.settings.network.ipvalid2");
            if (dhcpenabled.getValue())
            {
                // When the manager's flag is set, or the option is none of the three below,
                // ipvalid keeps its current value but is still committed and refreshed afterwards.
                if (!ConfigManager.getFlagProperty(this.configManager).getValue())
                {
                    if (reservationStatus.dhcpOption == DhcpOption.COLDBOOT)
                    {
                        ipvalid.setValue(0xE);
                    }
                    else if (reservationStatus.dhcpOption == DhcpOption.FAST)
                    {
                        ipvalid.setValue(0x0);
                    }
                    else if (reservationStatus.dhcpOption == DhcpOption.DISABLED)
                    {
                        ipvalid.setValue(-1);
                    }
                }
            }
            else
            {
                // With DHCP off, the value comes from the DISABLED option's code rather than the
                // literal -1 used in the branch above.
                ipvalid.setValue(DhcpOption.DISABLED.getCode());
            }
            // Commit and refresh run for every expired status, whichever branch set or skipped the
            // value.
            ipvalid.commit();
            ConfigManager.getNetworkHandler(this.configManager).refresh();
        }
        else if (reservationStatus.isPending())
        {
            this.configManager.onReservationPending();
        }
    }
}
