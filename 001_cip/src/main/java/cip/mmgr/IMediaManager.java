/*
 * Declares the media manager contract that IMediaManager$Proxy and real implementations both
 * fulfil, plus its constants: return and error codes, codec resource bit flags, duplex modes and
 * the message family. FAMILY ties the message path together. IMediaManager$Dispatcher checks its
 * id before handling an event, MediaInterfaceMessage stamps it on every message, and its
 * createProxy builds a proxy over a given sink. Every method except toggleHeadsetHookswitch
 * returns a value and may throw MediaManagerException, which travels back over the message path
 * inside the pending result.
 */
package cip.mmgr;

import cip.system.Listener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/** The media manager interface. Calls made through an
 *  {@link IMediaManager$Proxy} are sent as messages and handed to an
 *  implementation by {@link IMediaManager$Dispatcher}.
 */
public interface IMediaManager extends Listener {

  public static final int NO_CHANNELS = -1;
  public static final int DSP_KFACTOR_VERSION = 3;
  /** --------------- media manager errors  ------------ */
  public static final int MT_CHANNEL_LIMIT_EXCEEDED       = 1030;
  public static final int MT_CODEC_TOO_COMPLEX            = 1031;
  public static final int MT_INVALID_CODEC                = 1032;
  public static final int MT_ENCODER_OR_DECODER_FAILED    = 1033;
  public static final int MT_OK                           = 0;
  public static final int MT_INVALID_DYANAMIC_PAYLOAD     = 1034;

  /**
   * Each resource is a distinct bit, so several can be ORed into one mask and tested with &; for
   * example, MEDIA_RESOURCE_G711 | MEDIA_RESOURCE_G722 is 0x11.
   */
  public static final int MEDIA_RESOURCE_G711              = 0x01;
  public static final int MEDIA_RESOURCE_G729A             = 0x02;
  public static final int MEDIA_RESOURCE_G729B             = 0x04;
  public static final int MEDIA_RESOURCE_LINEAR            = 0x08;
  public static final int MEDIA_RESOURCE_G722              = 0x10;
  public static final int MEDIA_RESOURCE_ILBC              = 0x20; //iLBC resource

  /**
   * The duplex modes are plain sequential values rather than bits, so they cannot be combined into
   * a mask.
   */
  public static final int FULLDUPLEX         = 0;
  public static final int HALFDUPLEX_DECODE  = 1;
  public static final int HALFDUPLEX_ENCODE  = 2;


  /**
   * IMediaManager$Dispatcher handles an event only when its family id equals this value.
   */
  public static final short ID_FAMILY = 0x0A01;
  /**
   * A single shared instance, which MediaInterfaceMessage passes to every Message it builds.
   */
  public static final MessageFamily FAMILY = new MessageFamily() {
      public short        getID()                         { return ID_FAMILY; }
      // Each call builds a new proxy bound to the given sink.
      public Proxy        createProxy(MessageSink2 sink)  { return new IMediaManager$Proxy(sink); }
  };

  // Methods
  // Media functionality methods
  // Camera
  public abstract int addCameraListener(IMediaCameraListener listener)        throws MediaManagerException;
  /**
   * The proxy sends these add and remove pairs as ids 20 to 27.
   */
  public abstract int removeCameraListener(IMediaCameraListener listener)     throws MediaManagerException;
  // Brightness
  public abstract int addBrightListener(IMediaBrightListener listener)        throws MediaManagerException;
  public abstract int removeBrightListener(IMediaBrightListener listener)     throws MediaManagerException;
  // Zoom
  public abstract int addZoomListener(IMediaZoomListener listener)        throws MediaManagerException;
  public abstract int removeZoomListener(IMediaZoomListener listener)     throws MediaManagerException;
  // Pan
  public abstract int addPanListener(IMediaPanListener listener)        throws MediaManagerException;
  public abstract int removePanListener(IMediaPanListener listener)     throws MediaManagerException;

  /** This request provides the version number for the current implementation.
   */
  public abstract int getVersion()                                       throws MediaManagerException;

  // Statuses methods
  public abstract int getActiveStream()                                  throws MediaManagerException;
  public abstract int getActiveStreamId()                                throws MediaManagerException;
  public abstract int getActiveGroupId()                                 throws MediaManagerException;
  public abstract int getNumActiveRxStreams()                            throws MediaManagerException;
  public abstract int getActiveEncryption()                              throws MediaManagerException;
  public abstract int getLastActiveStream()                              throws MediaManagerException;

  /**
   * Through the proxy, the listener must be an IMediaManagerListener$Proxy, because that is the
   * type the dispatcher casts it to.
   */
  public abstract int subscribeMediaNotifs( IMediaManagerListener mediaDeviceListener )   throws MediaManagerException;
  public abstract int unsubscribeMediaNotifs( IMediaManagerListener mediaDeviceListener ) throws MediaManagerException;
  public abstract int setLocalIpAddress( int localIpAddress )             throws MediaManagerException;
  public abstract int setLocalIpPorts( int port0, int port1 )             throws MediaManagerException;
  public abstract int getNumOfEgressChannels(int streamId)	              throws MediaManagerException;
  public abstract int getNumOfIngressChannels(int streamId)	              throws MediaManagerException;
  /**
   * Over the message path these boolean results travel as Boolean objects.
   */
  public abstract boolean isMuteOn()                                      throws MediaManagerException;
  public abstract boolean isHeadsetOn()                                   throws MediaManagerException;
  public abstract boolean isSpeakerOn()                                   throws MediaManagerException;
  /**
   * Over the message path the array is wrapped in IMediaManager$PegsObject and unwrapped by the
   * proxy.
   */
  public abstract int[] getPegs( int activeStreamID )                     throws MediaManagerException;
  public abstract int getCodecList(int streamId)                          throws MediaManagerException;
  public abstract int startRinger(MediaRingerRequest mediaRingerRequest) throws MediaManagerException;
  public abstract int stopRinger(MediaRingerRequest mediaRingerRequest)   throws MediaManagerException;
  public abstract int startCall()                                         throws MediaManagerException;
  public abstract int endCall()                                           throws MediaManagerException;
  /**
   * The only method whose result crosses the message path as an object that needs no wrapping or
   * boxing.
   */
  public abstract VolumeState getVolumeState()                            throws MediaManagerException;
  public abstract int setVolumeState(VolumeState volumeState)             throws MediaManagerException;
  public abstract int mediaFeaturesAvailable()                            throws MediaManagerException;
  public abstract int mediaFeaturesUnavailable()                          throws MediaManagerException;
  public abstract int playEarcon(String earconFilePath)                   throws MediaManagerException;
  public abstract int preLoadEarcon(String earconFilePath)                throws MediaManagerException;
  public abstract int closeAllChannels()                                  throws MediaManagerException;
  public abstract String getDspVersion( int kfactor )                     throws MediaManagerException;
  /**
   * Declares no exception and returns nothing; through the proxy, the call does not wait for the
   * implementation to run.
   */
  public abstract void toggleHeadsetHookswitch();

}
