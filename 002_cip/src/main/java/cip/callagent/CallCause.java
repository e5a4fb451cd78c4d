package cip.callagent;

/**
 * Why a call ended or was refused, as its code; NONE while there is no cause.
 */
public final class CallCause {
  public static final CallCause NONE = new CallCause(0);

  private final int code;

  public CallCause(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public boolean equals(Object o) {
    return (o instanceof CallCause) && ((CallCause) o).code == code;
  }

  public int hashCode() {
    return code;
  }
}
