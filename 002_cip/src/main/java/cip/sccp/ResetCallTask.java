/*
 * Carries no fields; when it runs, the event listener, if one is set, resets the device for the
 * reader value.
 */
package cip.sccp;

final class ResetCallTask
extends SccpMessage
{

  private static final int MESSAGE_TYPE = 0x0000;

  void readFields(SccpInputStream in)
  {
  }


  void execute()
  {
    FlowListener fl = super.getEventListener();

   if(fl != null)
   {
     fl.resetDevice(super.getReaderValue());
   }
  }


}
