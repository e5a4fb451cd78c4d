package cip.mmgr;

/**
 * How a channel is mixed in a conference (the SCCP mixing mode codes).
 */
public final class MixingMode {

  public static final MixingMode MIXING_MIX = new MixingMode(0, "MIXING_MIX");
  public static final MixingMode MIXING_RELAY = new MixingMode(1, "MIXING_RELAY");
  public static final MixingMode MIXING_NONE = new MixingMode(2, "MIXING_NONE");

  private final int value;
  private final String name;

  private MixingMode(int value, String name) {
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
