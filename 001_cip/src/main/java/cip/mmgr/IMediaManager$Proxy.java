/*
 * Implements IMediaManager by sending every call as a message. Each method builds an
 * IMediaManager$MediaInterfaceMessage with its own short id and boxed arguments, hands it to the
 * sink passed at construction, then blocks in getResultOrThrow until the pending result is filled
 * and unboxes it to the declared return type. The id constants are the contract with
 * IMediaManager$Dispatcher, whose case labels use the same numbers, so a change to one side must
 * be made on the other. A MediaManagerException stored by the receiving side is rethrown to the
 * caller, while toggleHeadsetHookswitch sends its message without waiting.
 */
package cip.mmgr;

import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Proxy for the IMediaManager.
 *
 */
public final class IMediaManager$Proxy extends Proxy implements IMediaManager {

  // Methods
  private static final short ID_GET_VERSION                   =  1;
  /**
   * Ids 2 and 3 carry the stream id as an Integer in param1.
   */
  private static final short ID_GET_NUM_OF_EGRESS_CHANNELS		=  2;
  private static final short ID_GET_NUM_OF_INGRESS_CHANNELS		=  3;
  /**
   * Ids 4 and 5 carry the MediaRingerRequest object itself as param1.
   */
  private static final short ID_START_RINGER	                =  4;
  private static final short ID_STOP_RINGER	                  =  5;
  private static final short ID_START_CALL	                  =  6;
  private static final short ID_END_CALL	                    =  7;
  /**
   * Id 8 is answered with a VolumeState object rather than a boxed int.
   */
  private static final short ID_GET_VOLUME_STATE              =  8;
  private static final short ID_SET_VOLUME_STATE              =  9;
  private static final short ID_PLAY_EARCON                   = 10;
  private static final short ID_PRE_LOAD_EARCON               = 11;

  // Notifications
  private static final short ID_SUBSCRIBE_HOOK_SWITCH         = 12;
  private static final short ID_UNSUBSCRIBE_HOOK_SWITCH       = 13;
  private static final short ID_SUBSCRIBE_HEADSET             = 14;
  private static final short ID_UNSUBSCRIBE_HEADSET           = 15;
  private static final short ID_SUBSCRIBE_SPEAKER             = 16;
  private static final short ID_UNSUBSCRIBE_SPEAKER           = 17;
  private static final short ID_SUBSCRIBE_MUTE                = 18;
  private static final short ID_UNSUBSCRIBE_MUTE              = 19;
  private static final short ID_SUBSCRIBE_CAMERA              = 20;
  private static final short ID_UNSUBSCRIBE_CAMERA            = 21;
  private static final short ID_SUBSCRIBE_BRIGHT              = 22;
  private static final short ID_UNSUBSCRIBE_BRIGHT            = 23;
  private static final short ID_SUBSCRIBE_ZOOM                = 24;
  private static final short ID_UNSUBSCRIBE_ZOOM              = 25;
  private static final short ID_SUBSCRIBE_PAN                 = 26;
  private static final short ID_UNSUBSCRIBE_PAN               = 27;
  private static final short ID_SUBSCRIBE_VOLUME              = 28;
  private static final short ID_UNSUBSCRIBE_VOLUME            = 29;
  /**
   * Ids 30 to 41 cover the stream status getters and the local address and port setters; 41 is the
   * only one answered with a String.
   */
  private static final short ID_GET_ACTIVE_STREAM             = 30;
  private static final short ID_CLOSE_ALL_CHANNELS            = 31;
  private static final short ID_GET_LAST_ACTIVE_STREAM        = 32;
  private static final short ID_MEDIA_FEATURES_AVAILABLE      = 33;
  private static final short ID_MEDIA_FEATURES_UNAVAILABLE    = 34;
  private static final short ID_GET_ACTIVE_GROUP_ID           = 35;
  private static final short ID_GET_ACTIVE_ENCRYPTION         = 36;
  private static final short ID_SUBSCRIBE_MEDIA_NOTIFS        = 37;
  private static final short ID_UNSUBSCRIBE_MEDIA_NOTIFS      = 38;
  private static final short ID_SET_LOCAL_IP_ADDRESS          = 39;
  private static final short ID_SET_LOCAL_IP_PORTS            = 40;
  private static final short ID_GET_DSP_VERSION               = 41;
  /**
   * No id between 42 and 47 is declared.
   */
  private static final short ID_GET_PEGS				        = 48;
  private static final short ID_GET_CODEC_LIST		        = 49;
  private static final short ID_GET_ACTIVE_STREAM_ID		  = 50;
  private static final short ID_GET_NUM_ACTIVE_RX_STREAMS	= 51;
  /**
   * Ids 52 to 54 are answered with Boolean objects.
   */
  private static final short ID_GET_MUTE_BUTTON_STATE     = 52;
  private static final short ID_GET_HEADSET_BUTTON_STATE  = 53;
  private static final short ID_GET_SPEAKER_BUTTON_STATE  = 54;
  /**
   * Id 55 is the only one whose dispatch sets no result.
   */
  private static final short ID_TOGGLE_HEADSET_HOOKSWITCH = 55;

  // construction

  public IMediaManager$Proxy(MessageSink2 sink) {
    // Every method reaches this sink through getSink(); apart from the static ids, this class
    // declares no fields of its own.
    super(sink);
  }

  //Media facility methods

  public int addCameraListener(IMediaCameraListener listener) throws MediaManagerException {
      // The listener object travels as param1 and is cast back to IMediaCameraListener on the
      // receiving side.
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SUBSCRIBE_CAMERA, listener );
      getSink().sinkMessage(message);
      // getResultOrThrow waits on the pending result; the Integer cast matches the dispatcher's
      // setIntResult, so a result of any other type throws ClassCastException here.
      return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int removeCameraListener(IMediaCameraListener listener) throws MediaManagerException {
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_UNSUBSCRIBE_CAMERA, listener );
      getSink().sinkMessage(message);
      return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int addBrightListener(IMediaBrightListener listener) throws MediaManagerException {
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SUBSCRIBE_BRIGHT, listener );
      getSink().sinkMessage(message);
      return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int removeBrightListener(IMediaBrightListener listener) throws MediaManagerException {
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_UNSUBSCRIBE_BRIGHT, listener );
      getSink().sinkMessage(message);
      return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int addZoomListener(IMediaZoomListener listener) throws MediaManagerException {
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SUBSCRIBE_ZOOM, listener );
      getSink().sinkMessage(message);
      return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int removeZoomListener(IMediaZoomListener listener) throws MediaManagerException {
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_UNSUBSCRIBE_ZOOM, listener );
      getSink().sinkMessage(message);
      return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int addPanListener(IMediaPanListener listener) throws MediaManagerException {
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SUBSCRIBE_PAN, listener );
      getSink().sinkMessage(message);
      return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int removePanListener(IMediaPanListener listener) throws MediaManagerException {
      IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_UNSUBSCRIBE_PAN, listener );
      getSink().sinkMessage(message);
      return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int getVersion() throws MediaManagerException {
    // Calls with no argument use the public two-argument constructor; the constructors that take
    // parameters are package-private.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_VERSION);
    // Whether the implementation runs on this thread inside sinkMessage or later depends on the
    // sink; the wait in getResultOrThrow covers both cases.
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public boolean isMuteOn() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_MUTE_BUTTON_STATE);
    getSink().sinkMessage(message);
    // Unboxed from the Boolean that the dispatcher stores; an Integer result here would fail the
    // cast.
    return ((Boolean) message.getResultOrThrow()).booleanValue();
  }

  public boolean isSpeakerOn() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_SPEAKER_BUTTON_STATE);
    getSink().sinkMessage(message);
    return ((Boolean) message.getResultOrThrow()).booleanValue();
  }

  public boolean isHeadsetOn() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_HEADSET_BUTTON_STATE);
    getSink().sinkMessage(message);
    return ((Boolean) message.getResultOrThrow()).booleanValue();
  }


  public int closeAllChannels() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_CLOSE_ALL_CHANNELS);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int getActiveStream() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_ACTIVE_STREAM);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int getActiveStreamId() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_ACTIVE_STREAM_ID);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int getNumActiveRxStreams() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_NUM_ACTIVE_RX_STREAMS);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int getActiveGroupId() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_ACTIVE_GROUP_ID);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public String getDspVersion( int kfactor ) throws MediaManagerException {
    // Unlike the other one-argument calls, the argument is not passed to the constructor but set
    // afterwards with setParam(1, ...). The dispatcher reads it with getParam1, and it has to be
    // set before sinkMessage so that the receiver sees it.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_DSP_VERSION);
    message.setParam(1, new Integer(kfactor));
    getSink().sinkMessage(message);
    // The String cast matches setStringResult on the receiving side.
    return (String)message.getResultOrThrow();
  }

  public int getActiveEncryption() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_ACTIVE_ENCRYPTION);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int getLastActiveStream() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_LAST_ACTIVE_STREAM);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int getNumOfEgressChannels(int streamId) throws MediaManagerException {
    // The int is boxed because message parameters are Objects; the dispatcher unboxes it with
    // intValue.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_NUM_OF_EGRESS_CHANNELS, new Integer(streamId));
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int getNumOfIngressChannels(int streamId) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_NUM_OF_INGRESS_CHANNELS, new Integer(streamId));
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
}

  public int[] getPegs( int activeStreamID ) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_PEGS, new Integer(activeStreamID) );
    getSink().sinkMessage(message);
    // The array comes out of the IMediaManager$PegsObject wrapper that the dispatcher built around
    // the implementation's return value.
    return ((IMediaManager$PegsObject)message.getResultOrThrow()).pegs;
  }

  public int getCodecList(int streamId) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_CODEC_LIST, new Integer(streamId));
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  //Media Manager commands
  public int startRinger(MediaRingerRequest mediaRingerRequest) throws MediaManagerException {
    // The request is sent as param1, and the dispatcher casts that same parameter back to
    // MediaRingerRequest.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_START_RINGER, mediaRingerRequest);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int stopRinger(MediaRingerRequest mediaRingerRequest) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_STOP_RINGER, mediaRingerRequest);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public int startCall() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_START_CALL);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int endCall() throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_END_CALL);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public VolumeState getVolumeState()  throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_GET_VOLUME_STATE);
    getSink().sinkMessage(message);
    // Uses getVolumeStateOrThrow, which casts straight to VolumeState instead of unboxing an
    // Integer.
    return message.getVolumeStateOrThrow();
  }
  public int setVolumeState(VolumeState volumeState)  throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SET_VOLUME_STATE, volumeState );
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int mediaFeaturesAvailable()  throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_MEDIA_FEATURES_AVAILABLE);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int mediaFeaturesUnavailable()  throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_MEDIA_FEATURES_UNAVAILABLE);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int playEarcon(String earconFilePath)  throws MediaManagerException {
    // The path string is sent as param1; a null path passes the dispatcher's String cast and
    // reaches playEarcon as null.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_PLAY_EARCON, earconFilePath);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int preLoadEarcon(String earconFilePath)  throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_PRE_LOAD_EARCON, earconFilePath);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  // Notifications
  public int subscribeMediaNotifs( IMediaManagerListener mediaDeviceListener ) throws MediaManagerException {
    // The dispatcher casts param1 to IMediaManagerListener$Proxy, so the listener given here must
    // be of that class for the call to reach the implementation.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SUBSCRIBE_MEDIA_NOTIFS, mediaDeviceListener);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int unsubscribeMediaNotifs( IMediaManagerListener mediaDeviceListener ) throws MediaManagerException {
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_UNSUBSCRIBE_MEDIA_NOTIFS, mediaDeviceListener);
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int setLocalIpAddress( int localIpAddress ) throws MediaManagerException {
    // The address is sent as a plain int; this method neither checks nor converts it.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SET_LOCAL_IP_ADDRESS, new Integer(localIpAddress));
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }
  public int setLocalIpPorts( int port0, int port1 ) throws MediaManagerException {
    // port0 goes in param1 and port1 in param2, and the dispatcher passes them on in that order.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_SET_LOCAL_IP_PORTS, new Integer(port0), new Integer(port1));
    getSink().sinkMessage(message);
    return ((Integer)message.getResultOrThrow()).intValue();
  }

  public void toggleHeadsetHookswitch() {
    // No getResultOrThrow follows, so the call returns as soon as sinkMessage does, and no error
    // from the receiving side reaches the caller.
    IMediaManager$MediaInterfaceMessage message = new IMediaManager$MediaInterfaceMessage(this, ID_TOGGLE_HEADSET_HOOKSWITCH);
    getSink().sinkMessage(message);
  }
}
