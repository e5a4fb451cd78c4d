package cip.callagent;

import app.io.SafeFileWriter;

final class CallingPartyNameElement extends ipphone.xml.XmlElement2 {

  // The Element Name
  private static final java.lang.String CALLING_PARTY_NAME = "CallingPartyName";

  // The Call Session to be Serialized
  private final CallSession callSession;

  /**
   * CallingPartyNameElement Constructor.
   *
   * @param callSession CallSession
   */
  private CallingPartyNameElement ( CallSession callSession ) {
    this.callSession = callSession;
  }//end Constructor

  @Override
  public java.lang.String toString() {
    // Writes only the first string of the calling party pair, read at write time.
    return CallSession.infoOf( callSession ).callingParty().first;
  }//end toString

  @Override
  protected void writeBody(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( toString() );
  }//end writeValue

  @Override
  protected void writeEnd(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( CALLING_PARTY_NAME );
  }//end writeName

  CallingPartyNameElement ( CallSession callSession, CallSessionAccess access ) {
    this( callSession );
  }//end Constructor

}//end CallingPartyNameElement
