/*
 * Turns events on the model's media reservation into queued model events. Expiry posts event 17
 * and any state change posts event 18, whatever the flag. Other reservations, and the reserve and
 * release callbacks, are ignored.
 */
package cip.mmgr;

import cip.system.Reservation;
import cip.system.Resource;
import cip.system.ReservationListener;

class MediaManagerModel$RingerReservationListener implements ReservationListener {
  private final MediaManagerModel this$0;
  
  MediaManagerModel$RingerReservationListener(MediaManagerModel model) {
    this.this$0 = model;
  }
  
  public void onReserved(Reservation reservation, Resource resource) {}
  
  public void onReleased(Reservation reservation, Resource resource) {}
  
  public void onExpired(Reservation reservation, Resource resource) {
    if (reservation.equals(MediaManagerModel.getMediaReservation(this.this$0)))
      MediaManagerModel.getEventQueue(this.this$0).sendEvent(17); 
  }
  
  public void onStateChanged(Reservation reservation, Resource resource, boolean flag) {
    if (reservation.equals(MediaManagerModel.getMediaReservation(this.this$0)))
      MediaManagerModel.getEventQueue(this.this$0).sendEvent(18); 
  }
}
