/*
 * Forwards reservation events to a RingSettingItem. An expired reservation stops ringing through
 * RingSettingItem.stopRinging, and a state change passes its on flag to
 * RingSettingItem.handleStateChange. Release and reserve events are ignored.
 */
package cip.setg;

import cip.system.Reservation;
import cip.system.Resource;
import cip.system.ReservationListener;

class NetworkStateListener implements ReservationListener
{
    private final RingSettingItem page;


    NetworkStateListener(RingSettingItem page)
    {
        this.page = page;
    }


    public void onExpired(Reservation owner, Resource value)
    {
        RingSettingItem.stopRinging(page);
    }


    public void onReleased(Reservation owner, Resource value)
    {
    }


    public void onReserved(Reservation owner, Resource value)
    {
    }


    public void onStateChanged(Reservation owner, Resource value, boolean on)
    {
        RingSettingItem.handleStateChange(page, on);
    }
}
