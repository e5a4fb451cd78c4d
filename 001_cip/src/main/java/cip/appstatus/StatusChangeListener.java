/*
 * On any reservation status change, drops the owner's pending request if there is one, then
 * refreshes the owner's status screen.
 */
package cip.appstatus;

import cip.system.ReservationStatus;
import cip.system.StatusListener;

class StatusChangeListener implements StatusListener {
  private final AppStatus owner;

  StatusChangeListener(AppStatus app) {
    this.owner = app;
  }

  public void statusChanged(ReservationStatus status) {
    if (owner.getPendingRequest(owner) != null) {
      owner.setPendingRequest(owner, null);
      AppStatus.getStatusScreen(owner).update(true, null);
    }
  }
}
