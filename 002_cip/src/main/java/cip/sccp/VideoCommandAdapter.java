/*
 * Adapts video commands to the SCCP connection by replacing each CallHandle with its code. One
 * overload forwards an int array, the other forwards four ints.
 */
package cip.sccp;

import cip.callagent.CallHandle;
import cip.mmgr.VideoCommandIF;

public class VideoCommandAdapter implements VideoCommandIF
{
  private final SccpConnection con;

  VideoCommandAdapter(SccpConnection con)
  {
    this.con = con;
  }


  public void sendCommand(int callId, int  avPort, CallHandle format, int bytes, int[] modifyMessage)
 {
     con.sendArray(callId, avPort,  format.getCode(), bytes, modifyMessage);
 }


  public void sendCommand(int avPort, int callReference, CallHandle format, int i)
  {
    con.sendQuadInts(avPort, callReference, format.getCode(), i);
  }

}
