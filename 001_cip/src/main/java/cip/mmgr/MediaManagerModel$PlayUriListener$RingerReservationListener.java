/*
 * Reacts only to the URI player's own reservation and ignores any other. When the reservation
 * expires, the ringer request is submitted. When its state changes, the reservation is kept and
 * ringing marked while a file is still being fetched; otherwise the reservation is released and
 * ringing cleared.
 */
package cip.mmgr;

import cip.system.Reservation;
import cip.system.Resource;
import cip.system.ReservationListener;

class MediaManagerModel$PlayUriListener$RingerReservationListener implements ReservationListener {
  private final MediaManagerModel$PlayUriListener this$1;
  
  MediaManagerModel$PlayUriListener$RingerReservationListener(MediaManagerModel$PlayUriListener listener) {
    this.this$1 = listener;
  }
  
  public void onReserved(Reservation reservation, Resource resource) {}
  
  public void onReleased(Reservation reservation, Resource resource) {}
  
  public void onExpired(Reservation reservation, Resource resource) {
    if (reservation.equals(MediaManagerModel$PlayUriListener.getReservation(this.this$1)))
      MediaManagerModel$PlayUriListener.submitRingerRequest(this.this$1); 
  }
  
  /**
   * The flag argument is never read; only the fetching state chooses the branch.
   */
  public void onStateChanged(Reservation reservation, Resource resource, boolean flag) {
    if (reservation.equals(MediaManagerModel$PlayUriListener.getReservation(this.this$1))) {
      if (MediaManagerModel$PlayUriListener.isFetching(this.this$1)) {
        MediaManagerModel$PlayUriListener.setRinging(this.this$1, true);
      } else {
        MediaManagerModel$PlayUriListener.getReservation(this.this$1).release();
        MediaManagerModel$PlayUriListener.setRinging(this.this$1, false);
      } 
    } 
  }
}
