package cip.callagent;

import app.io.SafeFileWriter;

final class CallReferenceElement extends ipphone.xml.XmlElement2 {

  // The Element Name
  private static final java.lang.String CALL_REFERENCE_NAME = "CallReference";

  // The Call Session to be Serialized
  private final CallSession callSession;

  /**
   * CallReferenceElement Constructor.
   *
   * @param callSession CallSession
   */
  private CallReferenceElement ( CallSession callSession ) {
    this.callSession = callSession;
  }//end Constructor

  @Override
  public java.lang.String toString() {
    // The reference is read when the element is written, not when it is built, and is written as a
    // decimal integer.
    return java.lang.Integer.toString( CallSession.mediaOf( callSession ).getReference() );
  }//end toString

  @Override
  protected void writeBody(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( toString() );
  }//end writeValue

  @Override
  protected void writeEnd(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( CALL_REFERENCE_NAME );
  }//end writeName

  CallReferenceElement ( CallSession callSession, CallSessionAccess access ) {
    this( callSession );
  }//end Constructor

}//end CallReferenceElement
