package cip.display;

import cip.push.PendingRequest;
import cip.push.UriListener;

/**
 * Takes pointer events pushed as URIs, "Pointer:Down:x,y", "Pointer:Up:x,y" and
 * "Pointer:Move:x,y", and hands them to R2d as if the screen had been touched there.
 */
class DefaultPushHandler implements cip.push.PushHandler {

  public void requestUri(String uri, PendingRequest request) {
    int code = 0;
    String rest = uri.substring(uri.indexOf(':') + 1);
    if (rest.startsWith(R2d.getDownLabel()))
      code = 1;
    else if (rest.startsWith(R2d.getUpLabel()))
      code = 2;
    else if (rest.startsWith(R2d.getMoveLabel()))
      code = 3;
    int comma = rest.indexOf(',');
    boolean valid = (code != 0) && (comma > 0);
    if (valid) {
      try {
        int x = Integer.parseInt(rest.substring(rest.indexOf(':') + 1, comma).trim());
        int y = Integer.parseInt(rest.substring(comma + 1).trim());
        R2d.notifyEvent(code, R2d.findWindow(NativeR2d.windowFindByCoords(x, y)), x, y);
      } catch (NumberFormatException e) {
        valid = false;
      }
    }
    request.addEntry(uri, valid ? "Success" : "Invalid URI", valid ? 0 : 1);
  }

  public void requestUriWithTimeout(String uri, int timeout, PendingRequest request) {
    requestUri(uri, request);
  }
}
