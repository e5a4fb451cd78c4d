package cip.mmgr;

import cip.logger.LogLevel;
import cip.system.Reservation;
import cip.system.Resource;
import cip.system.ReservationListener;

/**
 * A single listener serves all device reservations of the model. Expiry starts the matching media,
 * and a state change stops it and gives the reservation up.
 */
class MediaManagerModel$6 implements ReservationListener {
  private final MediaManagerModel this$0;
  
  MediaManagerModel$6(MediaManagerModel model) {
    this.this$0 = model;
  }
  
  public void onReserved(Reservation reservation, Resource resource) {}
  
  public void onReleased(Reservation reservation, Resource resource) {}
  
  /**
   * Reservations are tested in order and the first equal one wins. A reservation that matches none
   * of them is ignored.
   */
  public void onExpired(Reservation reservation, Resource resource) {
    try {
      // For the speaker, handset, headset, camera and pan, the resource itself is started in the
      // media mode, so it must be a MediaResource or the cast throws.
      if (reservation.equals(MediaManagerModel.getSpeakerReservation(this.this$0))) {
        ((MediaResource)resource).start(MediaManagerModel.getMediaMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getHandsetReservation(this.this$0))) {
        ((MediaResource)resource).start(MediaManagerModel.getMediaMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getHeadsetReservation(this.this$0))) {
        ((MediaResource)resource).start(MediaManagerModel.getMediaMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getRingerReservation(this.this$0))) {
        // The ringer, tone, play and record reservations start through the model, each in its own
        // mode.
        this.this$0.startMedia(MediaManagerModel.getRingerMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getToneReservation(this.this$0))) {
        this.this$0.startMedia(MediaManagerModel.getToneMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getPlayReservation(this.this$0))) {
        this.this$0.startMedia(MediaManagerModel.getPlayMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getRecordReservation(this.this$0))) {
        this.this$0.startMedia(MediaManagerModel.getRecordMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getCameraReservation(this.this$0))) {
        ((MediaResource)resource).start(MediaManagerModel.getMediaMode(this.this$0));
      } else if (reservation.equals(MediaManagerModel.getPanReservation(this.this$0))) {
        ((MediaResource)resource).start(MediaManagerModel.getMediaMode(this.this$0));
      } 
    } catch (MediaManagerException mediaManagerException) {
      // A start failure is only logged at ERROR; it is not retried and no event is posted.
      if (TraceDefaults.checkLevel(LogLevel.ERROR_LEVEL))
        TraceDefaults.traceInterface.logException(mediaManagerException); 
    } 
  }
  
  /**
   * Each matched branch stops the media first, then releases the reservation, then sets its flag.
   */
  public void onStateChanged(Reservation reservation, Resource resource, boolean flag) {
    try {
      if (reservation.equals(MediaManagerModel.getSpeakerReservation(this.this$0))) {
        ((MediaResource)resource).stop();
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getHandsetReservation(this.this$0))) {
        ((MediaResource)resource).stop();
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getHeadsetReservation(this.this$0))) {
        ((MediaResource)resource).stop();
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getRingerReservation(this.this$0))) {
        this.this$0.stopMedia(MediaManagerModel.getRingerMode(this.this$0));
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getToneReservation(this.this$0))) {
        this.this$0.stopMedia(MediaManagerModel.getToneMode(this.this$0));
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getPlayReservation(this.this$0))) {
        this.this$0.stopMedia(MediaManagerModel.getPlayMode(this.this$0));
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getRecordReservation(this.this$0))) {
        this.this$0.stopMedia(MediaManagerModel.getRecordMode(this.this$0));
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getCameraReservation(this.this$0))) {
        ((MediaResource)resource).stop();
        reservation.release();
        reservation.setFlag(true);
      } else if (reservation.equals(MediaManagerModel.getPanReservation(this.this$0))) {
        ((MediaResource)resource).stop();
        reservation.release();
        reservation.setFlag(true);
      } 
    } catch (MediaManagerException mediaManagerException) {
      // If the stop throws, the release and setFlag are skipped for that reservation.
      if (TraceDefaults.checkLevel(LogLevel.ERROR_LEVEL))
        TraceDefaults.traceInterface.logException(mediaManagerException); 
    } 
  }
}
