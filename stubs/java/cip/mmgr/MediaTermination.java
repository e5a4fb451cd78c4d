package cip.mmgr;

import java.io.File;
import java.util.LinkedList;

/**
 * Stand-in for the native media termination of the phone: the DSP and the audio hardware
 * (volume, ringer, tones, DTMF, RTP channels, counters, codecs, video device messages). No
 * sound is played and no RTP packet is sent: it keeps the state the media manager reads back
 * (volume steps and levels, channels and their ports, tone and ring state, packet counters and
 * capabilities), logs what it would play, and posts ring-completion events to
 * waitForCompletedRing. Failing calls return -1 and leave their code for getLastError, as the
 * native library does.
 * The video device, once started, reports its link up (and down when stopped). It answers or
 * hangs up calls only when asked to by -Dcip.video.answer=MS and
 * -Dcip.video.hangup=MS (see vieoOutgoingMessage).
 */
public final class MediaTermination {

  /** devices: 0 handset, 1 headset, 2 speaker, 3 ringer */
  private static final int[] VOLUME_STEPS = { 16, 16, 16, 8 };
  private static final int[] VOLUME_DEFAULTS = { 8, 8, 8, 4 };
  private static final int[] volumes = VOLUME_DEFAULTS.clone();

  /** payload type and maximum frames per packet of each codec the device offers */
  private static final int[][] CAPABILITIES = { { 4, 30 }, { 2, 30 }, { 6, 30 }, { 16, 6 }, { 40, 6 } };
  private static final int MAX_CHANNELS = 4;
  private static final int PEG_COUNT = 73;

  private static final Object lock = new Object();
  private static final LinkedList events = new LinkedList();
  private static boolean waiting;

  private static boolean started;
  private static int lastError;
  private static int localAddress;
  private static int ingressBasePort;
  private static int egressBasePort;
  private static boolean muted;
  private static boolean sideTone;
  private static int ringPath;
  private static boolean g722;
  private static int dtmfConfig;
  private static final boolean[] configuration = new boolean[8];
  private static final int[] bandwidth = new int[3];

  private static int ringerTone = -1;
  private static int ringerMode;
  private static long ringerEnd;
  private static Thread ringerThread;

  private static int tone = -1;
  private static int dtmfDigit = -1;
  private static final short[][][] toneTable = new short[128][][];

  private static final Channel[] egress = new Channel[MAX_CHANNELS];
  private static final Channel[] ingress = new Channel[MAX_CHANNELS];
  private static int lastOpenEgress = -1;
  private static final int[] reserved = new int[2];
  private static boolean vieoRunning;

  /** One open RTP channel. Packet counters follow from the time it has been open. */
  private static final class Channel {
    final int deviceId, streamId, codec, framesPerPacket, address, port;
    final long opened = System.currentTimeMillis();
    int direction = -1;

    Channel(int deviceId, int streamId, int codec, int framesPerPacket, int address, int port) {
      this.deviceId = deviceId;
      this.streamId = streamId;
      this.codec = codec;
      this.framesPerPacket = framesPerPacket <= 0 ? 20 : framesPerPacket;
      this.address = address;
      this.port = port;
    }

    int packets() {
      return (int) ((System.currentTimeMillis() - opened) / framesPerPacket);
    }

    /** 8 bytes a millisecond for the narrow band codecs, 16 for G.722 and linear 16 kHz */
    int octets() {
      int perMs = (codec >= 6 && codec <= 8) || codec == 21 ? 16 : 8;
      return packets() * framesPerPacket * perMs;
    }
  }

  private MediaTermination() {}

  static void log(String text) {
    System.out.println("MediaTermination: " + text);
  }

  private static int fail(int code) {
    lastError = code;
    return -1;
  }

  /** Queues an event of the device for waitForCompletedRing (also how the video device answers). */
  static void post(RingerDone event) {
    synchronized (lock) {
      events.addLast(event);
      lock.notifyAll();
    }
  }

  // ---- life cycle

  public static int start() {
    started = true;
    lastError = 0;
    log("started");
    return 0;
  }

  public static int reset() {
    synchronized (lock) {
      for (int i = 0; i < MAX_CHANNELS; i++) {
        egress[i] = null;
        ingress[i] = null;
      }
      tone = -1;
      dtmfDigit = -1;
      ringerTone = -1;
    }
    log("reset");
    return 0;
  }

  public static int getLastError() {
    return lastError;
  }

  public static int getVersion() {
    return 0x0100;
  }

  public static String getDSPVersion(int dspSelect) {
    return "stand-in DSP " + dspSelect;
  }

  // ---- volume and audio

  public static int getVolumeSteps(int device) {
    if (device < 0 || device >= VOLUME_STEPS.length) {
      return fail(-20);
    }
    return VOLUME_STEPS[device];
  }

  public static int getVolumeDefault(int device) {
    if (device < 0 || device >= VOLUME_DEFAULTS.length) {
      return fail(-20);
    }
    return VOLUME_DEFAULTS[device];
  }

  public static int setVolume(int device, int level) {
    if (device < 0 || device >= VOLUME_STEPS.length || level < 0 || level > VOLUME_STEPS[device]) {
      return fail(-20);
    }
    volumes[device] = level;
    log("volume of device " + device + " set to " + level + "/" + VOLUME_STEPS[device]);
    return 0;
  }

  public static int mute(boolean on) {
    muted = on;
    log(on ? "microphone muted" : "microphone unmuted");
    return 0;
  }

  public static int setSideTone(boolean on) {
    sideTone = on;
    return 0;
  }

  public static int setRingPath(int path) {
    ringPath = path;
    return 0;
  }

  public static int setConfiguration(int item, boolean value) {
    if (item < 0 || item >= configuration.length) {
      return fail(-20);
    }
    configuration[item] = value;
    return 0;
  }

  public static int setDeviceBandwidth(int device, int value) {
    if (device < 0 || device >= bandwidth.length) {
      return fail(-20);
    }
    bandwidth[device] = value;
    return 0;
  }

  public static int setG722Codec(boolean enabled) {
    g722 = enabled;
    return 0;
  }

  public static boolean isMfgBitWidebandHandsetEnabled() {
    return false;
  }

  public static int setDtmfConfig(int systemType) {
    dtmfConfig = systemType;
    return 0;
  }

  public static int setLocalIPAddr(int address) {
    localAddress = address;
    return 0;
  }

  public static int setLocalIPPorts(int ingressPort, int egressPort) {
    if ((ingressPort & 1) != 0 || (egressPort & 1) != 0) {
      return fail(-20);
    }
    ingressBasePort = ingressPort;
    egressBasePort = egressPort;
    return 0;
  }

  // ---- ringer

  /**
   * A file ring (tone index above 1) plays the file once, 8000 bytes a second, then posts
   * event 1 (ring done) with the tone index; a built-in ring plays until stopRinger.
   */
  public static int startRinger(int mode, boolean flag, int toneIndex, String fileName, int position) {
    if (!started) {
      return fail(-2);
    }
    long length = -1;
    if (toneIndex > 1) {
      File file = fileName == null ? null : new File(fileName);
      if (file == null || !file.isFile()) {
        return fail(-106);
      }
      length = Math.max(0, file.length() - position);
    }
    synchronized (lock) {
      ringerTone = toneIndex;
      ringerMode = mode;
      ringerEnd = length < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + length / 8;
      final int ring = toneIndex;
      final long end = ringerEnd;
      if (length >= 0) {
        ringerThread = new Thread("MediaTermination ringer") {
          public void run() {
            try {
              long wait;
              while ((wait = end - System.currentTimeMillis()) > 0) {
                Thread.sleep(wait);
              }
            } catch (InterruptedException e) {
              return;
            }
            synchronized (lock) {
              if (ringerTone != ring || ringerEnd != end) {
                return;
              }
              ringerTone = -1;
            }
            log("ring " + ring + " done");
            post(new RingerDone(1, ring, ringerMode));
          }
        };
        ringerThread.setDaemon(true);
        ringerThread.start();
      }
    }
    log("ringing " + (toneIndex > 1 ? "file " + fileName : "tone " + toneIndex) + " (mode " + mode + ")");
    return 0;
  }

  public static int stopRinger() {
    synchronized (lock) {
      if (ringerThread != null) {
        ringerThread.interrupt();
        ringerThread = null;
      }
      if (ringerTone != -1) {
        log("ringer stopped");
      }
      ringerTone = -1;
    }
    return 0;
  }

  public static void initWaitForCompletedRing() {
    synchronized (lock) {
      waiting = true;
    }
  }

  /** Blocks until an event is posted or the wait is cancelled (then null). */
  public static RingerDone waitForCompletedRing() {
    synchronized (lock) {
      while (waiting && events.isEmpty()) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          return null;
        }
      }
      return events.isEmpty() ? null : (RingerDone) events.removeFirst();
    }
  }

  public static void cancelWaitForCompletedRing() {
    synchronized (lock) {
      waiting = false;
      lock.notifyAll();
    }
  }

  // ---- tones and DTMF

  public static int updateToneTable(int toneType, short count, short[] cadence, int repeat,
                                    short[] frequencies, short[] amplitudes, short[] gains) {
    if (toneType < 0 || toneType >= toneTable.length) {
      return fail(-13);
    }
    toneTable[toneType] = new short[][] { cadence, frequencies, amplitudes, gains };
    log("tone table " + toneType + " count " + count + " cadence " + java.util.Arrays.toString(cadence) + " frequencies " + java.util.Arrays.toString(frequencies));
    return 0;
  }

  public static int beepToneConfiguration(int toneType, short count, short[] interval, int repeat,
                                          short[] frequencies, short[] amplitudes,
                                          int localVolume, int remoteVolume, int direction) {
    if (toneType < 0 || toneType >= toneTable.length) {
      return fail(-13);
    }
    toneTable[toneType] = new short[][] { interval, frequencies, amplitudes, null };
    return 0;
  }

  public static int startTone(int toneType, int direction, int repeatCount, int path) {
    if (toneType < 0 || toneType >= toneTable.length) {
      return fail(-13);
    }
    if (direction < 0 || direction > 5) {
      return fail(-14);
    }
    tone = toneType;
    log("playing tone " + toneType + " direction " + direction + " repeat " + repeatCount + " path " + path);
    return 0;
  }

  public static int startCustomTone(short repeatCount, short[] frequencies, short duration,
                                    short[] gains, short[] amplitudes, int direction) {
    if (direction < 0 || direction > 5) {
      return fail(-14);
    }
    tone = toneTable.length;
    log("playing custom tone of " + (frequencies == null ? 0 : frequencies.length) + " frequencies, " + duration + " ms");
    return 0;
  }

  public static int stopTone(int toneType, int repeatCount) {
    if (tone != -1) {
      log("tone stopped");
    }
    tone = -1;
    return 0;
  }

  /** Digits 0-9, 10 '*', 11 '#', 12-15 'A'-'D'. */
  public static int dtmfOn(int digit, int direction) {
    if (digit < 0 || digit > 15) {
      return fail(-15);
    }
    if (direction < 0 || direction > 5) {
      return fail(-14);
    }
    dtmfDigit = digit;
    log("DTMF " + "0123456789*#ABCD".charAt(digit) + " on, direction " + direction);
    return 0;
  }

  public static int dtmfOff() {
    dtmfDigit = -1;
    return 0;
  }

  public static int dtmfBurst(int digit, int direction, int duration) {
    if (digit < 0 || digit > 15) {
      return fail(-15);
    }
    if (direction < 0 || direction > 5) {
      return fail(-14);
    }
    log("DTMF " + "0123456789*#ABCD".charAt(digit) + " burst of " + duration + " ms, direction " + direction);
    return 0;
  }

  // ---- RTP channels

  private static int freeSlot(Channel[] channels) {
    for (int i = 0; i < channels.length; i++) {
      if (channels[i] == null) {
        return i;
      }
    }
    return -1;
  }

  /** params: device, stream, direction, codec, frames, sample size, mixing level, mode, party */
  public static int openEgressChannel(int[] params, short payloadType, int[] csrc, int csrcCount,
                                      int encryptType, short keyLength, short keyType,
                                      byte[] key, byte[] salt) {
    synchronized (lock) {
      int slot = freeSlot(egress);
      if (slot < 0) {
        lastOpenEgress = -1;
        return fail(-25);
      }
      egress[slot] = new Channel(params[0], params[1], params[3], params[4], params[5], payloadType & 0xffff);
      egress[slot].direction = params[2];
      lastOpenEgress = slot;
      log("egress channel " + slot + " open, stream " + params[1] + ", codec " + params[3]);
      return 0;
    }
  }

  public static int getLastOpenEgressChannel() {
    return lastOpenEgress;
  }

  /**
   * params: device, stream, direction, address, codec, frames, sample size, mixing level,
   * mode, party. Returns the channel index first, negative on failure.
   */
  public static int[] openIngressChannel(int[] params, short port, boolean jitterBuffer,
                                         int encryptType, short keyLength, short keyType,
                                         byte[] key, byte[] salt) {
    synchronized (lock) {
      int slot = freeSlot(ingress);
      if (slot < 0) {
        fail(-26);
        return new int[] { -1 };
      }
      ingress[slot] = new Channel(params[0], params[1], params[4], params[5], params[3], port & 0xffff);
      ingress[slot].direction = params[2];
      log("ingress channel " + slot + " open on port " + (port & 0xffff) + ", stream " + params[1] + ", codec " + params[4]);
      return new int[] { slot };
    }
  }

  /** The channel is named as the media manager opened it: device, stream and direction. */
  private static int close(Channel[] channels, int deviceId, int streamId, int direction, int notFound) {
    synchronized (lock) {
      for (int index = 0; index < channels.length; index++) {
        Channel c = channels[index];
        if (c != null && c.deviceId == deviceId && c.streamId == streamId && c.direction == direction) {
          channels[index] = null;
          log((channels == egress ? "egress" : "ingress") + " channel " + index + " closed");
          return 0;
        }
      }
      return fail(notFound);
    }
  }

  public static int closeEgressChannel(int deviceId, int streamId, int direction) {
    return close(egress, deviceId, streamId, direction, -23);
  }

  public static int closeIngressChannel(int deviceId, int streamId, int direction) {
    return close(ingress, deviceId, streamId, direction, -24);
  }

  private static boolean isMulticast(int address) {
    int first = (address >>> 24) & 0xff;
    return first >= 224 && first <= 239;
  }

  private static int openHootNHoller(Channel[] channels, int deviceId, int streamId, int codec,
                                     int frames, int address, int port) {
    if (!isMulticast(address) || (port & 1) != 0) {
      return fail(-20);
    }
    synchronized (lock) {
      int slot = freeSlot(channels);
      if (slot < 0) {
        return fail(channels == egress ? -25 : -26);
      }
      channels[slot] = new Channel(deviceId, streamId, codec, frames, address, port & 0xffff);
      log("multicast channel " + slot + " open on port " + (port & 0xffff));
      return slot;
    }
  }

  private static int closeHootNHoller(Channel[] channels, int deviceId, int streamId) {
    synchronized (lock) {
      for (int i = 0; i < channels.length; i++) {
        if (channels[i] != null && channels[i].address != 0 && isMulticast(channels[i].address)) {
          return close(channels, deviceId, streamId, channels[i].direction, -19);
        }
      }
    }
    return fail(-19);
  }

  public static int openHootNHollerEgressChannel(int deviceId, int streamId, int codec, int frames,
                                                 int address, int port, int sampleSize) {
    return openHootNHoller(egress, deviceId, streamId, codec, frames, address, port);
  }

  public static int openHootNHollerIngressChannel(int deviceId, int streamId, int codec, int frames,
                                                  int address, int port, boolean jitterBuffer) {
    return openHootNHoller(ingress, deviceId, streamId, codec, frames, address, port);
  }

  public static int closeHootNHollerEgressChannel(int deviceId, int streamId) {
    return closeHootNHoller(egress, deviceId, streamId);
  }

  public static int closeHootNHollerIngressChannel(int deviceId, int streamId) {
    return closeHootNHoller(ingress, deviceId, streamId);
  }

  /** codecDirection 0 receive, 1 send */
  public static int reserveChannel(int codecDirection, int streamId, int encryptType, short payloadType) {
    if (codecDirection < 0 || codecDirection > 1) {
      return fail(-20);
    }
    Channel[] channels = codecDirection == 0 ? ingress : egress;
    synchronized (lock) {
      if (reserved[codecDirection] + count(channels, -1) >= MAX_CHANNELS) {
        return fail(codecDirection == 0 ? -26 : -25);
      }
      reserved[codecDirection]++;
    }
    return 0;
  }

  public static int releaseChannel(int codecDirection, int streamId, int encryptType) {
    if (codecDirection < 0 || codecDirection > 1 || reserved[codecDirection] == 0) {
      return fail(-19);
    }
    reserved[codecDirection]--;
    return 0;
  }

  private static int count(Channel[] channels, int streamId) {
    int n = 0;
    for (int i = 0; i < channels.length; i++) {
      if (channels[i] != null && (streamId == -1 || channels[i].streamId == streamId)) {
        n++;
      }
    }
    return n;
  }

  public static int getNumberOfEgressChannels(int streamId) {
    synchronized (lock) {
      return count(egress, streamId);
    }
  }

  public static int getNumberOfIngressChannels(int streamId) {
    synchronized (lock) {
      return count(ingress, streamId);
    }
  }

  // ---- counters and codecs

  private static Channel find(Channel[] channels, int streamId) {
    for (int i = 0; i < channels.length; i++) {
      if (channels[i] != null && (streamId == -1 || channels[i].streamId == streamId)) {
        return channels[i];
      }
    }
    return null;
  }

  /**
   * Fills the counters of a stream, named by its channel index as the media manager records it:
   * 1 packets received, 2 packets sent, 27 send codec, 28 receive codec, 29/30 remote address
   * and port, 31/32 local address and port, 33 octets sent, 34 octets received, 35 receive
   * start (seconds). Returns -1 when the index has no open channel. The media manager opens a
   * receive channel as egress (a pushed RTPRx:, the call manager's open-receive) and a transmit
   * channel as ingress.
   */
  public static int getPegs(int channel, int[] pegs) {
    synchronized (lock) {
      Channel rx = channel >= 0 && channel < MAX_CHANNELS ? egress[channel] : null;
      Channel tx = channel >= 0 && channel < MAX_CHANNELS ? ingress[channel] : null;
      if (rx == null && tx == null) {
        return fail(-19);
      }
      for (int i = 0; i < pegs.length && i < PEG_COUNT; i++) {
        pegs[i] = 0;
      }
      if (rx != null) {
        pegs[1] = rx.packets();
        pegs[28] = rx.codec;
        pegs[34] = rx.octets();
        pegs[35] = (int) (rx.opened / 1000);
      }
      if (tx != null) {
        pegs[2] = tx.packets();
        pegs[27] = tx.codec;
        pegs[33] = tx.octets();
      }
      // the remote end is that of the channel that names one (a call's egress opens without it)
      Channel c = tx != null && (tx.address != 0 || rx == null) ? tx : rx;
      pegs[29] = c.address;
      pegs[30] = c.port;
      pegs[31] = localAddress;
      pegs[32] = c.port;
      return 0;
    }
  }

  /** The number of codecs in use on the stream. */
  public static int getCodecList(int streamId) {
    synchronized (lock) {
      return (find(ingress, streamId) != null ? 1 : 0) + (find(egress, streamId) != null ? 1 : 0);
    }
  }

  public static int getNumMediaCapabilities() {
    return started ? CAPABILITIES.length : fail(-2);
  }

  public static int getMediaCapabilitiesPayloadType(int index) {
    return index >= 0 && index < CAPABILITIES.length ? CAPABILITIES[index][0] : fail(-20);
  }

  public static int getMediaCapabilitiesMaxFramesPerPacket(int index) {
    return index >= 0 && index < CAPABILITIES.length ? CAPABILITIES[index][1] : fail(-20);
  }

  // ---- video device

  /** The video unit is attached to this stand-in device: starting it brings its link up (event 14). */
  public static int vieoStart() {
    vieoRunning = true;
    log("video device started");
    post(new RingerDone(14, 0, 0));
    return 0;
  }

  /** Stopping it takes the link down (event 15). */
  public static int vieoStop() {
    vieoRunning = false;
    log("video device stopped");
    post(new RingerDone(15, 0, 0));
    return 0;
  }

  /**
   * The video device takes a message; its words are little-endian and the first is the message
   * id. A call state message (id 13: state, line, call) can be answered by the device like a user
   * at the video unit would: with -Dcip.video.answer=MS an incoming call (state 4) is answered
   * after MS ms, with -Dcip.video.hangup=MS a connected call (state 5) is hung up after MS ms.
   * The device's reply is an event 18 carrying its message (21 answer, 20 hang up, then the call).
   */
  public static int vieoOutgoingMessage(int length, byte[] message) {
    if (message == null || length < 4 || length > message.length) {
      return fail(-20);
    }
    int id = word(message, 0);
    log("video device message 0x" + Integer.toHexString(id) + ", " + length + " bytes" + (vieoRunning ? "" : " (video device not started)"));
    if (id == 13 && length >= 16) {
      int state = word(message, 1);
      int call = word(message, 3);
      if (state == 4) {
        reply("cip.video.answer", 21, call, "answers");
      } else if (state == 5) {
        reply("cip.video.hangup", 20, call, "hangs up");
      }
    }
    return 0;
  }

  private static int word(byte[] b, int index) {
    int i = index * 4;
    return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
  }

  private static void reply(String property, final int messageId, final int call, final String what) {
    final Long delay = Long.getLong(property);
    if (delay == null) {
      return;
    }
    Thread t = new Thread("MediaTermination video device") {
      public void run() {
        try {
          Thread.sleep(delay.longValue());
        } catch (InterruptedException e) {
          return;
        }
        byte[] bytes = new byte[8];
        for (int i = 0; i < 4; i++) {
          bytes[i] = (byte) (messageId >>> (8 * i));
          bytes[4 + i] = (byte) (call >>> (8 * i));
        }
        log("video device " + what + " call " + call);
        post(new RingerDone(18, 0, 0, bytes));
      }
    };
    t.setDaemon(true);
    t.start();
  }
}
