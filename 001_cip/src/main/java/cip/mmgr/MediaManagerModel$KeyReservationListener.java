package cip.mmgr;

import cip.system.Reservation;
import cip.system.Resource;
import cip.system.ReservationListener;

/**
 * A single listener serves the key reservations of the model (speaker, mute, headset, volume up
 * and down, camera, brightness, zoom and pan). When a reservation becomes active the model holds
 * the key and its feature events go to the model's feature listener; when it is lost the key is
 * released and the reservation is flagged to be given back later.
 */
class MediaManagerModel$KeyReservationListener implements ReservationListener {
  private final MediaManagerModel this$0;
  
  MediaManagerModel$KeyReservationListener(MediaManagerModel model) {
    this.this$0 = model;
  }
  
  public void onReserved(Reservation reservation, Resource resource) {}
  
  public void onReleased(Reservation reservation, Resource resource) {}
  
  /**
   * Reservations are tested in order and the first equal one wins. A reservation that matches none
   * of them is ignored.
   */
  public void onExpired(Reservation reservation, Resource resource) {
    if (isMediaKey(reservation)) {
      ((MediaResource)resource).acquire(MediaManagerModel.getServiceProxy(this.this$0));
    }
  }
  
  public void onStateChanged(Reservation reservation, Resource resource, boolean flag) {
    if (isMediaKey(reservation)) {
      ((MediaResource)resource).release();
    }
    if (isMediaKey(reservation) || isButton(reservation)) {
      reservation.release();
      reservation.setFlag(true);
    }
  }

  private boolean isMediaKey(Reservation reservation) {
    return reservation.equals(MediaManagerModel.getSpeakerReservation(this.this$0))
        || reservation.equals(MediaManagerModel.getMuteReservation(this.this$0))
        || reservation.equals(MediaManagerModel.getHeadsetReservation(this.this$0))
        || reservation.equals(MediaManagerModel.getVolumeUpReservation(this.this$0))
        || reservation.equals(MediaManagerModel.getVolumeDownReservation(this.this$0));
  }

  private boolean isButton(Reservation reservation) {
    return reservation.equals(MediaManagerModel.getCameraReservation(this.this$0))
        || reservation.equals(MediaManagerModel.getBrightReservation(this.this$0))
        || reservation.equals(MediaManagerModel.getZoomReservation(this.this$0))
        || reservation.equals(MediaManagerModel.getPanReservation(this.this$0));
  }
}
