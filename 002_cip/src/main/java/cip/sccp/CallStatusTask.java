/*
 * Reads one status integer and hands it, with the reader value, to the call context's notifyCount.
 */
package cip.sccp;

final class CallStatusTask
extends SccpMessage
{
  private static final int MESSAGE_TYPE = 0x009f;
  private int status;

  void readFields(SccpInputStream in)
  {
    status = in.readInt();
  }



  void execute()
  {
    super.getCallContext().notifyCount(super.getReaderValue(), status);
  }
}
