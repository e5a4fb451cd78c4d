package cip.callagent;

import app.io.SafeFileWriter;

final class CalledPartyNameElement extends ipphone.xml.XmlElement2 {

  // The Element Name
  private static final java.lang.String CALLED_PARTY_NAME = "CalledPartyName";

  // The Call Session to be Serialized
  private final CallSession callSession;

  /**
   * CalledPartyNameElement Constructor.
   *
   * @param callSession CallSession
   */
  private CalledPartyNameElement ( CallSession callSession ) {
    this.callSession = callSession;
  }//end Constructor

  @Override
  public java.lang.String toString() {
    // Writes only the first string of the called party pair, read at write time.
    return CallSession.infoOf( callSession ).calledParty().first;
  }//end toString

  @Override
  protected void writeBody(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( toString() );
  }//end writeValue

  @Override
  protected void writeEnd(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( CALLED_PARTY_NAME );
  }//end writeName

  CalledPartyNameElement ( CallSession callSession, CallSessionAccess access ) {
    this( callSession );
  }//end Constructor

}//end CalledPartyNameElement
