package cip.mmgr;

/**
 * Where a tone or DTMF digit is played: to the local speaker (PCM), to the network, both, or as RFC 2833 events.
 */
public final class ToneDirection {

  public static final ToneDirection PCM = new ToneDirection(0, "PCM");
  public static final ToneDirection NETWORK = new ToneDirection(1, "NETWORK");
  public static final ToneDirection NETWORK_PCM = new ToneDirection(2, "NETWORK_PCM");
  public static final ToneDirection RFC2833 = new ToneDirection(3, "RFC2833");
  public static final ToneDirection PCM_RFC2833 = new ToneDirection(4, "PCM_RFC2833");
  public static final ToneDirection PCM_RFC2833_AUTO_SELECT = new ToneDirection(5, "PCM_RFC2833_AUTO_SELECT");

  private final int value;
  private final String name;

  private ToneDirection(int value, String name) {
    this.value = value;
    this.name = name;
  }

  public int intValue() {
    return value;
  }

  public String toString() {
    return name;
  }
}
