/*
 * Runs when the ringer finishes playing. If a ring was active, it releases the URI player's
 * reservation and clears the ringing flag. It then closes the ringer file and answers the head
 * queued request with Success. Finally it clears fetching and the reservation flag and dispatches
 * the next request.
 */
package cip.mmgr;

class MediaManagerModel$PlayUriListener$RingerCompleteListener implements IMediaRingerRequestListener {
  private final MediaManagerModel$PlayUriListener this$1;
  
  MediaManagerModel$PlayUriListener$RingerCompleteListener(MediaManagerModel$PlayUriListener listener) {
    this.this$1 = listener;
  }
  
  public void ringerCompleted(MediaRingerRequest ringerRequest) {
    if (MediaManagerModel$PlayUriListener.isRinging(this.this$1)) {
      MediaManagerModel$PlayUriListener.getReservation(this.this$1).release();
      MediaManagerModel$PlayUriListener.setRinging(this.this$1, false);
    } 
    MediaManagerModel$PlayUriListener.closeRingerFile(this.this$1);
    // pollRequest removes the head request and returns null when the queue is empty, in which case
    // no answer is sent.
    MediaManagerModel$PlayUriListener$PlayRequest playRequest = (MediaManagerModel$PlayUriListener$PlayRequest) MediaManagerModel$PlayUriListener.pollRequest(this.this$1);
    if (playRequest != null) {
      playRequest.responder.addEntry(playRequest.requestId, "Success", 0);
      MediaManagerModel$PlayUriListener.dispatchNext(this.this$1);
    } 
    // Fetching and the reservation flag are reset before this final dispatch, which runs whether
    // or not a request was polled.
    MediaManagerModel$PlayUriListener.setFetching(this.this$1, false);
    MediaManagerModel$PlayUriListener.getReservation(this.this$1).setFlag(false);
    MediaManagerModel$PlayUriListener.dispatchNext(this.this$1);
  }
}
