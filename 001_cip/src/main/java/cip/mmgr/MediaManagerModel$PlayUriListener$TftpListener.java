/*
 * Handles the end of a file transfer for the URI player. Status 0 plays the downloaded file from
 * its resolved path. Any other status closes the ringer file and deletes the local copy, then
 * removes the head request and answers it with TFTP Error, code 3. It then clears fetching and
 * dispatches the next request.
 */
package cip.mmgr;

import app.io.PathResolver;
import cip.tftp.TftpResponseListener;

import java.io.File;

class MediaManagerModel$PlayUriListener$TftpListener implements TftpResponseListener {
  private final MediaManagerModel$PlayUriListener this$1;
  
  MediaManagerModel$PlayUriListener$TftpListener(MediaManagerModel$PlayUriListener listener) {
    this.this$1 = listener;
  }
  
  public void onTransferComplete(String remoteFile, String localFile, int status) {
    // The head request stays queued while its file plays (the ringer completion answers and
    // removes it); a failed transfer removes it here.
    MediaManagerModel$PlayUriListener$PlayRequest playRequest = (MediaManagerModel$PlayUriListener$PlayRequest) MediaManagerModel$PlayUriListener.getPlayRequests(this.this$1).first();
    if (status == 0) {
      MediaManagerModel$PlayUriListener.playFile(this.this$1, PathResolver.resolvePath(localFile));
    } else {
      MediaManagerModel$PlayUriListener.closeRingerFile(this.this$1);
      (new File(PathResolver.resolvePath(localFile))).delete();
      MediaManagerModel$PlayUriListener.pollRequest(this.this$1);
      // Null when the queue was empty; the cleanup and dispatching still run in that case.
      if (playRequest != null)
        playRequest.responder.addEntry(playRequest.requestId, "TFTP Error", 3); 
      MediaManagerModel$PlayUriListener.dispatchNext(this.this$1);
      MediaManagerModel$PlayUriListener.setFetching(this.this$1, false);
      MediaManagerModel$PlayUriListener.dispatchNext(this.this$1);
    } 
  }
}
