/*
 * Handles pushed media documents by starting or stopping the model's receive and send streams. A
 * start document is parsed and filled in with the model's local and remote addresses and ports. If
 * it is valid, it opens a receive stream and then a send stream, each local or networked, and
 * records stream ids and active flags on the model while posting one event per direction. For a
 * stop document, the stream id chooses which directions the model releases; a valid id gets a
 * Success answer and the matching events.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.push.PendingRequest;
import cip.push.XmlDocumentListener;
import ipphone.xml.StartMediaRequest;
import ipphone.xml.StopMediaRequest;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlStartMediaObject;
import ipphone.xml.XmlStopMediaObject;

class MediaManagerModel$MediaObjectListener implements XmlDocumentListener {
  private final MediaManagerModel this$0;
  
  MediaManagerModel$MediaObjectListener(MediaManagerModel model) {
    this.this$0 = model;
  }
  
  public void handleDocument(XmlDocument document, PendingRequest request) {
    // The match is on the exact class, so subclasses and all other document types reach neither
    // branch and get no answer.
    if (document.getClass() == XmlStartMediaObject.class) {
      StartMediaRequest startRequest = new StartMediaRequest(document, request);
      startRequest.parse();
      startRequest.configure(MediaManagerModel.getLocalAddress(this.this$0), MediaManagerModel.getLocalPort(this.this$0),
          MediaManagerModel.getRemoteAddress(this.this$0), MediaManagerModel.getRemotePort(this.this$0));
      // An invalid request gets neither a response nor a rejection from this method.
      if (startRequest.isValid()) {
        boolean rejected = false;
        if (startRequest.hasReceive()) {
          try {
            if (startRequest.isLocal()) {
              this.this$0.startLocalReceiveStream(1, -1, startRequest.getCodec(), 20, startRequest.getAddress(), startRequest.getPort(), 3);
              // Local streams set the local flags and networked streams set the active flags. The
              // request's stream id changes only in the networked receive branch.
              MediaManagerModel.setReceiveLocal(this.this$0, true);
            } else {
              short streamId = this.this$0.startReceiveStream(1, -1, CallHandle.NONE, startRequest.getCodec(), 20, startRequest.getPort(),
                  startRequest.getAddress(), new int[1], 0, 0, (short) 0, (short) 0, new byte[0], new byte[0], 0,
                  MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
              MediaManagerModel.setReceiveActive(this.this$0, true);
              startRequest.setStreamId(streamId);
            }
            int volume = -1;
            // getVolume returns -1 when no volume is requested. Otherwise the value, for example
            // 7, goes to the model as a short and to terminations 0, 1 and 2.
            volume = startRequest.getVolume();
            if (volume != -1) {
              MediaManagerModel.setVolume(this.this$0, (short) volume);
              MediaTermination.setVolume(0, volume);
              MediaTermination.setVolume(1, volume);
              MediaTermination.setVolume(2, volume);
            }
            // Posted only after the stream started and any volume was applied, because an
            // exception skips this line.
            MediaManagerModel.getEventQueue(this.this$0).sendEvent(23);
          } catch (MediaManagerException ex) {
            StartMediaRequest.reject(request, "UnavailableResource", "Create Receive Stream Failed ", 400);
            rejected = true;
          }
          // Runs after both success and rejection, copying whatever stream id the request holds at
          // this point.
          MediaManagerModel.setRxStreamId(this.this$0, startRequest.getStreamId());
        }
        if (startRequest.hasSend()) {
          try {
            if (startRequest.isLocal()) {
              this.this$0.startLocalSendStream(1, -1, startRequest.getCodec(), 20, startRequest.getAddress(), startRequest.getPort(), false);
              MediaManagerModel.setSendLocal(this.this$0, true);
            } else {
              this.this$0.startSendStream(1, -1, CallHandle.NONE, startRequest.getAddress(), startRequest.getPort(), startRequest.getCodec(), 20,
                  false, 184, 0, (short) 0, (short) 0, new byte[0], new byte[0], 0,
                  MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
              MediaManagerModel.setSendActive(this.this$0, true);
            }
            MediaManagerModel.getEventQueue(this.this$0).sendEvent(21);
          } catch (MediaManagerException ex) {
            // Each direction that fails adds its own rejection, and the flag suppresses the final
            // 200 response.
            StartMediaRequest.reject(request, "UnavailableResource", "Create Send Stream Failed ", 400);
            rejected = true;
          }
          MediaManagerModel.setTxStreamId(this.this$0, startRequest.getStreamId());
        }
        // Cleared only after both ids have been copied to the model, and before the success
        // response is added.
        startRequest.setStreamId(-1);
        // This is added only if neither stream start was rejected above.
        if (!rejected) {
          request.addResponse(startRequest, 3, 200);
        }
      }
    } else if (document.getClass() == XmlStopMediaObject.class) {
      StopMediaRequest stopRequest = new StopMediaRequest(document, request);
      String streamId = stopRequest.getStreamId();
      // An empty id or "sendReceive:-1" stops both directions
      if (!streamId.equals("sendReceive:-1") && !streamId.equals("")) {
        if (streamId.equals("receive:-1")) {
          MediaManagerModel.releaseStreams(this.this$0, true, false);
          request.addEntry("", "Success", 0);
          MediaManagerModel.getEventQueue(this.this$0).sendEvent(24);
          return;
        }
        if (streamId.equals("send:-1")) {
          MediaManagerModel.releaseStreams(this.this$0, false, true);
          request.addEntry("", "Success", 0);
          MediaManagerModel.getEventQueue(this.this$0).sendEvent(22);
          return;
        }
        // Any other id, for example "receive:3", is rejected with 400 and no stream is released.
        stopRequest.reject(request, "Unknown Media Stream ID: " + streamId, 400);
        return;
      }
      // For an empty id or sendReceive:-1, both directions are released and one Success entry is
      // added, then events 24 and 22 are posted in that order.
      MediaManagerModel.releaseStreams(this.this$0, true, true);
      request.addEntry("", "Success", 0);
      MediaManagerModel.getEventQueue(this.this$0).sendEvent(24);
      MediaManagerModel.getEventQueue(this.this$0).sendEvent(22);
    }
  }
}
