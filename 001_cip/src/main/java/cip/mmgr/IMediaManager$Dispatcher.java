/*
 * Receives media manager messages and runs them against one IMediaManager implementation. Each
 * event of the IMediaManager family is cast to IMediaManager$MediaInterfaceMessage, and its id
 * picks the method. Its parameters are unboxed into that method's arguments, and the return value
 * is boxed into the message's pending result for the waiting proxy. The instance method locks the
 * MediaTermination class around the static one, so dispatches through instances run one at a time
 * with any other code holding that lock. A MediaManagerException from the implementation is stored
 * as the message's error, and an id with no case has its pending result cancelled.
 */
package cip.mmgr;

import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.SystemException;

/**
 * Message sink2 for the IMediaManager. Each message is handed to the
 * matching IMediaManager method; a message with an unknown id has its
 * pending result cancelled.
 *
 */
public final class IMediaManager$Dispatcher implements MessageSink2 {

  /**
   * The implementation every message is run against; it is set once at construction.
   */
  private final IMediaManager listener;

  public IMediaManager$Dispatcher(IMediaManager theListener) {
    listener = theListener;
  }

  public void sinkMessage( Event event ) {
    // dispatching is serialised on the MediaTermination class
    synchronized (MediaTermination.class) {
      // Calling the static overload directly skips this lock.
      sinkMessage(listener,event);
    }
  }

  /**
   * Takes the implementation as an argument and does no locking of its own, so it can be called
   * without a Dispatcher instance.
   */
  public static void sinkMessage( IMediaManager listener, Event event ) {
    // Events of any other family fall through: no method is called and no result is set.
    if ( event.getFamily().getID() == IMediaManager.ID_FAMILY ) {
      // The cast holds because messages of this family are built as
      // IMediaManager$MediaInterfaceMessage, whose constructors all pass IMediaManager.FAMILY; any
      // other Event class carrying this family id throws ClassCastException here, outside the try.
      IMediaManager$MediaInterfaceMessage message = (IMediaManager$MediaInterfaceMessage)event;
      try {
        // message ids are those of IMediaManager$Proxy
        switch ( event.getID() ) {
          // methods
          case 20: {
              // Each case label equals the matching id constant in IMediaManager$Proxy, e.g. 20 is
              // ID_SUBSCRIBE_CAMERA; the listener arrives as param1 and the int return is boxed by
              // setIntResult.
              message.setIntResult( listener.addCameraListener((IMediaCameraListener)message.getParam1()));
          } break;
          case 21: {
              message.setIntResult( listener.removeCameraListener((IMediaCameraListener)message.getParam1()));
          } break;
          case 22: {
              message.setIntResult( listener.addBrightListener((IMediaBrightListener)message.getParam1()));
          } break;
          case 23: {
              message.setIntResult( listener.removeBrightListener((IMediaBrightListener)message.getParam1()));
          } break;
          case 24: {
              message.setIntResult( listener.addZoomListener((IMediaZoomListener)message.getParam1()));
          } break;
          case 25: {
              message.setIntResult( listener.removeZoomListener((IMediaZoomListener)message.getParam1()));
          } break;
          case 26: {
              message.setIntResult( listener.addPanListener((IMediaPanListener)message.getParam1()));
          } break;
          case 27: {
              message.setIntResult( listener.removePanListener((IMediaPanListener)message.getParam1()));
          } break;

          //media facility related methods
          case 30: {
              // Cases are not in numeric order, with 50 and 51 among the stream getters; the
              // switch matches by value, so the order has no effect.
              message.setIntResult( listener.getActiveStream() );
          } break;
          case 50: {
              message.setIntResult( listener.getActiveStreamId() );
          } break;
          case 51: {
              message.setIntResult( listener.getNumActiveRxStreams() );
          } break;
          case 31: {
              message.setIntResult( listener.closeAllChannels() );
          } break;
          case 32: {
              message.setIntResult( listener.getLastActiveStream() );
          } break;
          case 33: {
              message.setIntResult( listener.mediaFeaturesAvailable() );
          } break;
          case 34: {
              message.setIntResult( listener.mediaFeaturesUnavailable() );
          } break;
          case 35: {
              message.setIntResult( listener.getActiveGroupId() );
          } break;
          case 36: {
              message.setIntResult( listener.getActiveEncryption() );
          } break;
          case 37: {
              // The cast is to IMediaManagerListener$Proxy rather than the listener interface, so
              // a listener of another class throws ClassCastException here, which neither handler
              // catches.
              message.setIntResult( listener.subscribeMediaNotifs((IMediaManagerListener$Proxy)message.getParam1()) );
          } break;
          case 38: {
              message.setIntResult( listener.unsubscribeMediaNotifs((IMediaManagerListener$Proxy)message.getParam1()) );
          } break;
          case 39: {
              // A null or non-Integer param1 throws NullPointerException or ClassCastException,
              // which neither handler catches, so sinkMessage exits with no result set.
              message.setIntResult( listener.setLocalIpAddress(((Integer)message.getParam1()).intValue())) ;
          } break;
          case 40: {
              // param1 carries port0 and param2 carries port1, in the order the proxy passes them.
              message.setIntResult( listener.setLocalIpPorts(((Integer)message.getParam1()).intValue(),
                                                              ((Integer)message.getParam2()).intValue()) );
          } break;
          case 41: {
              // This is the only case with a String result, which the proxy's getDspVersion reads
              // back as a String.
              message.setStringResult( listener.getDspVersion(((Integer)message.getParam1()).intValue()));
          } break;

          // media manager methods
          case 1: {
              message.setIntResult( listener.getVersion() );
          } break;
          case 2: {
              message.setIntResult( listener.getNumOfEgressChannels(((Integer)message.getParam1()).intValue()) );
          } break;
          case 3: {
              message.setIntResult( listener.getNumOfIngressChannels(((Integer)message.getParam1()).intValue()) );
          } break;
          case 52: {
              // The booleans go through setResult as Boolean objects because setIntResult takes
              // only an int; the proxy casts the result back to Boolean.
              message.setResult(new Boolean(listener.isMuteOn()));
          } break;
          case 53: {
              message.setResult(new Boolean(listener.isHeadsetOn()));
          } break;
          case 54: {
              message.setResult(new Boolean(listener.isSpeakerOn()));
          } break;
          case 48: {
              // The int array is wrapped in IMediaManager$PegsObject, and the proxy unwraps its
              // pegs field.
              message.setResult(new IMediaManager$PegsObject( listener.getPegs(((Integer)message.getParam1()).intValue())));
          } break;
          case 49: {
              message.setIntResult( listener.getCodecList(((Integer)message.getParam1()).intValue()));
          } break;
          case 4: {
              message.setIntResult( listener.startRinger((MediaRingerRequest) message.getParam1()) );
          } break;
          case 5: {
              message.setIntResult( listener.stopRinger((MediaRingerRequest) message.getParam1()) );
          } break;
          case 6: {
              message.setIntResult( listener.startCall() );
          } break;
          case 7: {
              message.setIntResult( listener.endCall() );
          } break;
          case 8: {
              // The VolumeState is stored directly on the pending result, just as setResult would
              // store it, and is read back by getVolumeStateOrThrow.
              message.result.setResult( listener.getVolumeState() );
          } break;
          case 9: {
              message.setIntResult( listener.setVolumeState((VolumeState)message.getParam1() ) );
          } break;
          case 10: {
              message.setIntResult( listener.playEarcon((String)message.getParam1()) );
          } break;
          case 11: {
              message.setIntResult( listener.preLoadEarcon((String)message.getParam1()) );
          } break;
          case 55: {
            // No result is set; the proxy's toggleHeadsetHookswitch does not wait for one.
            listener.toggleHeadsetHookswitch();
          } break;
          // An id with no case is routed into the SystemException handler below, which cancels the
          // pending result.
          default: throw new SystemException();
        }
      } catch( MediaManagerException me ) {
        // The error is kept in the pending result; the proxy's getResultOrThrow rethrows it when
        // await returns false.
        message.setError( me );
      } catch( SystemException se ) {
        // A SystemException thrown by the implementation ends here too, not only one from the
        // default branch.
        message.result.cancel();
      }
    }
  }
}
