package cip.callagent;

import app.io.SafeFileWriter;

final class CallDurationElement extends ipphone.xml.XmlElement2 {

  // The Call Timer - used to extract the duration
  private final CallTimer callTimer;

  // The Element Name
  private static final java.lang.String CALL_DURATION_NAME = "CallDuration";

  /**
   * CallDurationElement Constructor.
   *
   * @param callTimer CallTimer
   */
  CallDurationElement (CallTimer callTimer) {
    this.callTimer = callTimer;
  }//end Constructor

  @Override
  public String toString() {
    long currentDuration = callTimer.getTotalDuration();
    // Zero is written as an empty value rather than "0". That happens when the timer was never
    // started or is read within the same millisecond it started.
    return currentDuration == 0? "": Long.toString( currentDuration );
  }//end toString

  @Override
  protected void writeBody(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( toString() );
  }//end writeValue

  @Override
  protected void writeEnd(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( CALL_DURATION_NAME );
  }//end writeName

}//end CallDurationElement
