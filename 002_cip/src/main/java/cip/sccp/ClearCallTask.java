/*
 * Carries no fields; when it runs, the event listener, if one is set, applies button templates for
 * the reader value.
 */
package cip.sccp;

final class ClearCallTask
extends SccpMessage
{

  private static final int MESSAGE_TYPE = 0x000E;

  void readFields(SccpInputStream in)
  {
  }


  void execute()
  {
    FlowListener fl = super.getEventListener();

   if(fl != null)
   {
     fl.applyButtonTemplates(super.getReaderValue());
   }
  }


}
