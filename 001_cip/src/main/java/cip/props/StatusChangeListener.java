/*
 * Passes every reservation status change to PropertyManager.setFetchRequest, along with the
 * manager singleton.
 */
package cip.props;

import cip.system.ReservationStatus;
import cip.system.StatusListener;

class StatusChangeListener implements StatusListener {

    public void statusChanged(ReservationStatus status) {

        PropertyManager.setFetchRequest(PropertyManager.getInstance(), status);
    }
}
