package cip.mmgr;

/**
 * Stand-in for the event record that the native media termination hands back from
 * MediaTermination.waitForCompletedRing (part of the MediaTermination stand-in, see there).
 * eventNumber: 1 ring done, 3 ICMP unreachable, 4 stream stopped, 14/15 video link up/down,
 * 18 incoming video device message (byteStream), 19/20 capabilities changed.
 */
public final class RingerDone {

  public final int eventNumber;
  public final int ringerNumber;
  public final int uData;
  public final int byteStreamLength;
  public final byte[] byteStream;

  public RingerDone(int eventNumber, int ringerNumber, int uData) {
    this(eventNumber, ringerNumber, uData, null);
  }

  public RingerDone(int eventNumber, int ringerNumber, int uData, byte[] byteStream) {
    this.eventNumber = eventNumber;
    this.ringerNumber = ringerNumber;
    this.uData = uData;
    this.byteStream = byteStream;
    this.byteStreamLength = byteStream == null ? -1 : byteStream.length;
  }
}
