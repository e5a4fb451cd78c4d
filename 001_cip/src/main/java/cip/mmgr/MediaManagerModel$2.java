package cip.mmgr;

/**
 * When the ringer finishes, an active ring reservation is released, the head queued request is
 * answered with Success, and the next request is started.
 */
class MediaManagerModel$2 implements IMediaRingerRequestListener {
  private final MediaManagerModel$PlayUriListener this$1;
  
  MediaManagerModel$2(MediaManagerModel$PlayUriListener listener) {
    this.this$1 = listener;
  }
  
  public void ringerCompleted(MediaRingerRequest ringerRequest) {
    if (MediaManagerModel$PlayUriListener.isRingerActive(this.this$1)) {
      MediaManagerModel$PlayUriListener.getReservation(this.this$1).release();
      MediaManagerModel$PlayUriListener.setRingerActive(this.this$1, false);
    } 
    MediaManagerModel$PlayUriListener.cancelRingTimer(this.this$1);
    MediaManagerModel$PlayUriListener$PlayRequest playRequest = (MediaManagerModel$PlayUriListener$PlayRequest) MediaManagerModel$PlayUriListener.getRequestQueue(this.this$1).poll();
    // With an empty queue no response is sent and nothing new starts, but the playing state and
    // flag are still cleared.
    if (playRequest != null) {
      playRequest.responder.addEntry(playRequest.requestId, "Success", 0);
      MediaManagerModel$PlayUriListener.startNextRequest(this.this$1);
    } 
    MediaManagerModel$PlayUriListener.setPlaying(this.this$1, false);
    MediaManagerModel$PlayUriListener.getReservation(this.this$1).setFlag(false);
    MediaManagerModel$PlayUriListener.onRequestComplete(this.this$1);
  }
}
