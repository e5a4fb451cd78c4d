/*
 * Type-safe enumeration of DSP tones. The private constructor means the listed instances are the
 * only ones, so callers compare them by identity and send intValue to the DSP. The class offers no
 * way to map a number back to its instance.
 */
package cip.mmgr;

/**
 * The tones the DSP plays. The values are the tone codes that MediaTermination takes (the SCCP codes where the protocol has one).
 */
public final class ToneType {

  /**
   * STOP, with code 0, is the only entry outside the range from 33 upward.
   */
  public static final ToneType STOP = new ToneType(0, "STOP");
  /**
   * The codes are not contiguous and have gaps between them, so intValue cannot serve as a dense
   * array index. A new tone needs its exact code, because it is never derived from its position in
   * this list.
   */
  public static final ToneType INSIDE_DIALTONE_TONE = new ToneType(33, "INSIDE_DIALTONE_TONE");
  public static final ToneType OUTSIDE_DIALTONE_TONE = new ToneType(34, "OUTSIDE_DIALTONE_TONE");
  public static final ToneType BUSY_TONE = new ToneType(35, "BUSY_TONE");
  public static final ToneType ALERTING_TONE = new ToneType(36, "ALERTING_TONE");
  public static final ToneType REORDER_TONE = new ToneType(37, "REORDER_TONE");
  public static final ToneType RECORDING_TONE = new ToneType(38, "RECORDING_TONE");
  public static final ToneType STUTTER_TONE = new ToneType(42, "STUTTER_TONE");
  public static final ToneType MESSAGE_WAITING_TONE = new ToneType(43, "MESSAGE_WAITING_TONE");
  public static final ToneType BUSY_VERIFICATION_TONE = new ToneType(44, "BUSY_VERIFICATION_TONE");
  public static final ToneType CALL_WAITING_TONE = new ToneType(45, "CALL_WAITING_TONE");
  public static final ToneType CONFIRMATION_TONE = new ToneType(46, "CONFIRMATION_TONE");
  public static final ToneType ZIP_ZIP_TONE = new ToneType(49, "ZIP_ZIP_TONE");
  public static final ToneType ZIP_TONE = new ToneType(50, "ZIP_TONE");
  public static final ToneType BEEP_BONK_TONE = new ToneType(51, "BEEP_BONK_TONE");
  public static final ToneType HOLD_TONE = new ToneType(53, "HOLD_TONE");
  public static final ToneType MILLIWATT_TONE = new ToneType(54, "MILLIWATT_TONE");
  public static final ToneType MONITORING_TONE = new ToneType(56, "MONITORING_TONE");
  public static final ToneType PRECEDENCE_CALL_WAITING_TONE = new ToneType(65, "PRECEDENCE_CALL_WAITING_TONE");
  public static final ToneType PRECEDENCE_RINGBACK_TONE = new ToneType(71, "PRECEDENCE_RINGBACK_TONE");
  public static final ToneType PREEMPTION_TONE = new ToneType(72, "PREEMPTION_TONE");
  public static final ToneType CALL_WAITING2_TONE = new ToneType(80, "CALL_WAITING2_TONE");
  public static final ToneType CALL_WAITING3_TONE = new ToneType(81, "CALL_WAITING3_TONE");
  public static final ToneType CALL_WAITING4_TONE = new ToneType(82, "CALL_WAITING4_TONE");
  public static final ToneType PERMANENT_TONE = new ToneType(83, "PERMANENT_TONE");
  public static final ToneType REMINDER_TONE = new ToneType(84, "REMINDER_TONE");
  public static final ToneType MUTE_ON_TONE = new ToneType(85, "MUTE_ON_TONE");
  public static final ToneType MUTE_OFF_TONE = new ToneType(86, "MUTE_OFF_TONE");

  private final int value;
  private final String name;

  private ToneType(int value, String name) {
    this.value = value;
    this.name = name;
  }

  public int intValue() {
    return value;
  }

  /**
   * The name is the constant's identifier, which is useful in logs.
   */
  public String toString() {
    return name;
  }
}
