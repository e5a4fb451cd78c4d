package cip.cfg;

import cip.system.Message;
import cip.system.MessageSink;
import cip.system.ResetMessage;

public final class CfgMessageSink implements MessageSink
{
  private final ConfigCommands handler;

  public CfgMessageSink(ConfigCommands paramConfigCommands)
  {
    this.handler = paramConfigCommands;
  }

  public void sinkMessage(Message paramMessage)
  {
    dispatch(this.handler, paramMessage);
  }

  public static void dispatch(ConfigCommands paramConfigCommands, Message paramMessage)
  {
    // Only messages whose family ID matches FACTORY are handled, and they must be ResetMessage or
    // the cast throws; IDs other than 1–3 are ignored.
    if (paramMessage.getFamily().getID() == ConfigCommands.FACTORY.getID())
      switch (((ResetMessage)paramMessage).getID())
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
