/*
 * Routes media-manager requests to an IMediaManagerStreaming implementation and writes each
 * outcome back into the request. Each event of the matching family is treated as a
 * MediaInterfaceMessage, and its function ID picks one listener method. Its boxed parameters are
 * unboxed into that method's arguments. The return value or MediaManagerException then goes into
 * the message's pending result. The instance entry point takes a lock on MediaTermination.class
 * before calling the static one; the static form does the same work without taking the lock.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.SystemException;

/**
 * Adapts one listener to MessageSink2 so the messaging layer can deliver events to it.
 */
public final class IMediaManagerStreaming$Dispatcher implements MessageSink2
{
  /**
   * Target of every dispatched call, fixed at construction.
   */
  private final IMediaManagerStreaming listener;

  public IMediaManagerStreaming$Dispatcher(IMediaManagerStreaming listener) {
    this.listener = listener;
  }

  public void sinkMessage(Event event) {
    // Locks on a class object, not on this dispatcher, so all dispatcher instances share one lock;
    // a slow listener call therefore holds up every other dispatch.
    synchronized (MediaTermination.class) {
      IMediaManagerStreaming$Dispatcher.sinkMessage(this.listener, event);
    }
  }

  public static void sinkMessage(IMediaManagerStreaming listener, Event event)
  {
    // Events of other families fall through untouched: no result, error or cancel is written for
    // them.
    if(event.getFamily().getID() == IMediaManagerStreaming.ID_FAMILY) {
      // Every cast below must match what the sender boxed; for example, a short argument must
      // arrive as a Short, not an Integer. A ClassCastException, or a NullPointerException from
      // unboxing a null slot, is caught by neither handler below and leaves this method.
      IMediaManagerStreaming$MediaInterfaceMessage msg = (IMediaManagerStreaming$MediaInterfaceMessage)event;
      try {
        switch(event.getID()) {
          case 0x01:
            // Parameters 1–6 come from the base message and the remaining eleven from the extra
            // slots, in order. The short returned here widens to int in setIntResult, and
            // getShortResult narrows it back without loss.
            msg.setIntResult( listener.openEgressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), (CallHandle)msg.getParam3(), ((Integer)msg.getParam4()).intValue(), ((Integer)msg.getParam5()).intValue(), ((Short)msg.getParam6()).shortValue(), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg1(msg)).intValue(), (int[])IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg2(msg), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg3(msg)).intValue(), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg4(msg)).intValue(), ((Short)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg5(msg)).shortValue(), ((Short)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg6(msg)).shortValue(), (byte[])IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg7(msg), (byte[])IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg8(msg), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg9(msg)).intValue(), (MixingMode)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg10(msg), (MixingParty)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg11(msg)));
            break;
          case 0x02:
            msg.setIntResult( listener.closeEgressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), (CallHandle)msg.getParam3(), ((Integer)msg.getParam4()).intValue()));
            break;
          case 0x03:
            // The int[] is stored wrapped in an OpenIngressObject, so readers must use getResult
            // and cast to that type; getShortResult would fail its Integer cast on it.
            msg.setResult( new IMediaManagerStreaming$OpenIngressObject(listener.openIngressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), (CallHandle)msg.getParam3(), ((Integer)msg.getParam4()).intValue(), ((Short)msg.getParam5()).shortValue(), ((Integer)msg.getParam6()).intValue(), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg1(msg)).intValue(), ((Boolean)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg2(msg)).booleanValue(), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg3(msg)).intValue(), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg4(msg)).intValue(), ((Short)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg5(msg)).shortValue(), ((Short)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg6(msg)).shortValue(), (byte[])IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg7(msg), (byte[])IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg8(msg), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg9(msg)).intValue(), (MixingMode)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg10(msg), (MixingParty)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg11(msg))));
            break;
          case 0x04:
            msg.setIntResult( listener.closeIngressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), (CallHandle)msg.getParam3(), ((Integer)msg.getParam4()).intValue()));
            break;
          case 0x05:
            // Only the first extra slot is read here, matching the message constructor that fills
            // extraArg1 alone.
            msg.setIntResult( listener.openHootNHollerEgressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue(), ((Integer)msg.getParam4()).intValue(), ((Integer)msg.getParam5()).intValue(), ((Short)msg.getParam6()).shortValue(), ((Integer)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg1(msg)).intValue()));
            break;
          case 0x06:
            msg.setIntResult( listener.closeHootNHollerEgressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue()));
            break;
          case 0x07:
            msg.setIntResult( listener.openHootNHollerIngressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue(), ((Integer)msg.getParam4()).intValue(), ((Integer)msg.getParam5()).intValue(), ((Short)msg.getParam6()).shortValue(), ((Boolean)IMediaManagerStreaming$MediaInterfaceMessage.getExtraArg1(msg)).booleanValue()));
            break;
          case 0x08:
            msg.setIntResult( listener.closeHootNHollerIngressChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue()));
            break;
          case 0x09:
            msg.setIntResult( listener.startTone((ToneType)msg.getParam1(), (ToneDirection)msg.getParam2(), ((Integer)msg.getParam3()).intValue(), ((Boolean)msg.getParam4()).booleanValue()));
            break;
          case 0x0a:
            // The short[] casts pass the sender's arrays by reference, so the listener and the
            // sender see the same array objects.
            msg.setIntResult( listener.startCustomTone(((Short)msg.getParam1()).shortValue(), (short[])msg.getParam2(), ((Short)msg.getParam3()).shortValue(), (short[])msg.getParam4(), (short[])msg.getParam5(), (ToneDirection)msg.getParam6()));
            break;
          case 0x0b:
            msg.setIntResult( listener.stopTone((ToneType)msg.getParam1(), ((Integer)msg.getParam2()).intValue()));
            break;
          case 0x0c:
            msg.setIntResult( listener.setMediaState(((Boolean)msg.getParam1()).booleanValue()));
            break;
          case 0x0d:
            msg.setIntResult( listener.setMute(((Boolean)msg.getParam1()).booleanValue(), ((Boolean)msg.getParam2()).booleanValue()));
            break;
          case 0x0e:
            msg.setIntResult( listener.reserveChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue(), ((Short)msg.getParam4()).shortValue()));
            break;
          case 0x0f:
            msg.setIntResult( listener.releaseChannel(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue()));
            break;
          case 0x10:
            msg.setIntResult( listener.setDtmfConfig(((Integer)msg.getParam1()).intValue()));
            break;
          default:
            // Unknown function IDs, such as 0 or anything above 0x10, are turned into a cancelled
            // result by the handler below instead of leaving this method.
            throw new SystemException();
        }
      }
      catch(MediaManagerException err) {
        // The failure becomes the message's result, so the waiting caller receives it from
        // getResult or getShortResult instead of a value.
        msg.setException(err);
      }
      catch(SystemException err) {
        // Cancelling stores no MediaManagerException; this is the path taken for unrecognised
        // function IDs.
        msg.result.cancel();
      }
    }
  }
}
