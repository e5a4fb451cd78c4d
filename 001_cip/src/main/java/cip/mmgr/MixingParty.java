/*
 * Type-safe enumeration of the four mixing party codes. The private constructor means these shared
 * instances are the only ones, so they can be compared by identity. intValue gives the code, and
 * toString gives the constant's name.
 */
package cip.mmgr;

/**
 * Which party a mixed channel carries (the SCCP mixing party codes).
 */
public final class MixingParty {

  public static final MixingParty MIXING_PARTY_BOTH = new MixingParty(0, "MIXING_PARTY_BOTH");
  public static final MixingParty MIXING_PARTY_LOCAL = new MixingParty(1, "MIXING_PARTY_LOCAL");
  public static final MixingParty MIXING_PARTY_REMOTE = new MixingParty(2, "MIXING_PARTY_REMOTE");
  public static final MixingParty MIXING_PARTY_NONE = new MixingParty(3, "MIXING_PARTY_NONE");

  private final int value;
  private final String name;

  private MixingParty(int value, String name) {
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
