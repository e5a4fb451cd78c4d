/*
 * Mutable holder for one queued play: its id, the pending request to answer, and the requested
 * URI. Other classes can only use the marker-taking constructor, because the one-argument
 * constructor is private.
 */
package cip.mmgr;

import cip.push.PendingRequest;

final class MediaManagerModel$PlayUriListener$PlayRequest {
  String requestId;
  
  PendingRequest responder;
  
  String requestUri;
  
  private MediaManagerModel$PlayUriListener$PlayRequest(MediaManagerModel$PlayUriListener listener) {}
  
  MediaManagerModel$PlayUriListener$PlayRequest(MediaManagerModel$PlayUriListener listener, PlayRequestMarker marker) {
    this(listener);
  }
}
