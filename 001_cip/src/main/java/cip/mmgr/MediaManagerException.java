package cip.mmgr;

/**
 * Thrown by the media manager services when a request fails. The error code is the
 * MediaTermination status (negative) or one of the IMediaManager MT_ codes.
 */
public class MediaManagerException extends Exception {

  private final int errorCode;

  public MediaManagerException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String toString() {
    return "MediaManagerException(" + errorCode + "): " + getMessage();
  }
}
