package cip.callagent;

/**
 * Which end of a call put it on hold: this phone's leg (ON_HOLD) or the far end's
 * (HELD_BY_REMOTE); NONE when neither.
 */
public final class CallLegType {
  public static final CallLegType NONE = new CallLegType("NONE");
  public static final CallLegType ON_HOLD = new CallLegType("ON_HOLD");
  public static final CallLegType HELD_BY_REMOTE = new CallLegType("HELD_BY_REMOTE");

  private final String name;

  private CallLegType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
