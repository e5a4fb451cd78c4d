/*
 * Routes events to a ConfigCommands handler. sinkMessage forwards to the static dispatch, which
 * acts only on events whose family ID equals that of ConfigCommands.FACTORY. It maps message IDs
 * 1, 2 and 3 to the three trigger calls and ignores all other IDs.
 */
package cip.cfg;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class CfgMessageSink implements MessageSink2
{
  private final ConfigCommands handler;

  public CfgMessageSink(ConfigCommands paramConfigCommands)
  {
    this.handler = paramConfigCommands;
  }

  public void sinkMessage(Event paramMessage)
  {
    dispatch(this.handler, paramMessage);
  }

  public static void dispatch(ConfigCommands paramConfigCommands, Event paramMessage)
  {
    // The cast to Message is made only after the family check, so any event in this family must be
    // a Message.
    if (paramMessage.getFamily().getID() == ConfigCommands.FACTORY.getID())
      switch (((Message)paramMessage).getID())
      {
      case 1:
        paramConfigCommands.triggerFirst();
        break;
      case 2:
        paramConfigCommands.triggerSecond();
        break;
      case 3:
        paramConfigCommands.triggerThird();
      }
  }
}
