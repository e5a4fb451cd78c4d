/*
 * Declares the media-manager streaming operations that the dispatcher invokes and binds them to
 * one message family. FAMILY reports ID_FAMILY and builds an IMediaManagerStreaming$Proxy around a
 * target sink. The dispatcher accepts only events whose family ID equals ID_FAMILY and maps each
 * method below to a function ID from 0x01 to 0x10. Each method may throw MediaManagerException,
 * which reaches the caller through the message's pending result.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.Listener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public interface IMediaManagerStreaming extends Listener {
  /**
   * FAMILY.getID returns this same constant, and message constructors use FAMILY, so messages
   * built by them pass the dispatcher's family check.
   */
  short ID_FAMILY = (short) 0x0a01;

  public final static MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
        return IMediaManagerStreaming.ID_FAMILY;
      }

      // Each call creates a new proxy bound to the given target sink.
      public Proxy createProxy(MessageSink2 target) {
        return new IMediaManagerStreaming$Proxy(target);
      }
    };

  /**
   * Dispatched as function 0x0e; level travels boxed as a Short, the other arguments as Integers.
   */
  public int reserveChannel(int gainID, int direction, int feed, short level) throws MediaManagerException;

  /**
   * Function 0x0f; 0x10 is setDtmfConfig.
   */
  public int releaseChannel(int channelNumber, int streamDirection, int channelType) throws MediaManagerException;

  public int setDtmfConfig(int channelNumber) throws MediaManagerException;

  /**
   * Function 0x01; the short return is widened to int in the message and recovered with
   * getShortResult.
   */
  public short openEgressChannel(int channelID, int sessionTypeX, CallHandle callHandle, int streamRole, int codec, short frameLength, int localAddress, int[] remoteEndpoints, int timeout, int sessionOptions, short message, short subcode, byte[] transportMask, byte[] dtmfPlan, int ipVersion, MixingMode mixingMode, MixingParty mixingParty) throws MediaManagerException;

  /**
   * Function 0x02, with the call handle passed as the third base parameter.
   */
  public int closeEgressChannel(int connectionHandle, int streamMode, CallHandle callHandle, int streamParameters) throws MediaManagerException;

  /**
   * Function 0x03; the returned array reaches the caller inside an OpenIngressObject, not as a
   * bare int[].
   */
  public int[] openIngressChannel(int connectionHandle, int streamParameters, CallHandle callHandle, int packetize, short payloadType, int localEncoding, int remoteEncoding, boolean localOnly, int priority, int timeStamp, short major, short minor, byte[] capabilities, byte[] preconditions, int bandwidth, MixingMode mixingMode, MixingParty mixingParty) throws MediaManagerException;

  public int closeIngressChannel(int playbackID, int loopCount, CallHandle callHandle, int streamNumber) throws MediaManagerException;

  /**
   * Function 0x05; 0x06 closes the egress channel, 0x07 opens and 0x08 closes the ingress one.
   */
  public int openHootNHollerEgressChannel(int inputChannel, int outputChannel, int codec, int srcAddr, int frameLength, short timeout, int mediaContent) throws MediaManagerException;

  public int closeHootNHollerEgressChannel(int streamID, int bandwidth) throws MediaManagerException;

  public int openHootNHollerIngressChannel(int mediaSessionID, int streamID, int ipVersion, int codec, int frameSize, short stateToMonitor, boolean flushInterval) throws MediaManagerException;

  public int closeHootNHollerIngressChannel(int streamID, int stateToQuery) throws MediaManagerException;

  /**
   * Function 0x09; startCustomTone is 0x0a and stopTone 0x0b, while setMediaState and setMute are
   * 0x0c and 0x0d.
   */
  public int startTone(ToneType startBandwidth, ToneDirection lossRate, int toneType, boolean toneDamping) throws MediaManagerException;

  public int setMediaState(boolean withRTCP) throws MediaManagerException;

  public int setMute(boolean validateSettings, boolean timeoutImmediately) throws MediaManagerException;

  public int startCustomTone(short keepAliveTimers, short[] holdTimeout, short baseTimeout, short[] preferredStreams, short[] reservedBandwidth, ToneDirection pauseDuration) throws MediaManagerException;

  public int stopTone(ToneType startBandwidth, int toneType) throws MediaManagerException;
}
