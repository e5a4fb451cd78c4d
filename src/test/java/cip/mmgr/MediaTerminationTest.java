package cip.mmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The media device stand-in (stubs/java/cip/mmgr/MediaTermination): what the media manager reads
 * back from it must stay within the device's limits (volume steps, even RTP ports, four channels
 * a direction), and a played ring file must come back as a ring-done event.
 */
class MediaTerminationTest {

  @BeforeEach
  void start() {
    MediaTermination.start();
    MediaTermination.reset();
  }

  @AfterEach
  void stop() {
    MediaTermination.stopRinger();
    MediaTermination.reset();
  }

  @Test
  void volumeStaysWithinTheStepsOfEachDevice() {
    for (int device = 0; device < 4; device++) {
      int steps = MediaTermination.getVolumeSteps(device);
      assertTrue(steps > 0);
      int def = MediaTermination.getVolumeDefault(device);
      assertTrue(def >= 0 && def <= steps, "default within the steps");
      assertEquals(0, MediaTermination.setVolume(device, 0));
      assertEquals(0, MediaTermination.setVolume(device, steps));
      assertEquals(-1, MediaTermination.setVolume(device, steps + 1));
      assertEquals(-1, MediaTermination.setVolume(device, -1));
    }
    assertEquals(-1, MediaTermination.getVolumeSteps(4));
    assertEquals(-1, MediaTermination.setVolume(4, 1));
  }

  @Test
  void rtpPortsMustBeEven() {
    assertEquals(0, MediaTermination.setLocalIPPorts(16384, 16386));
    assertEquals(-1, MediaTermination.setLocalIPPorts(16385, 16386));
    assertEquals(-1, MediaTermination.setLocalIPPorts(16384, 16387));
  }

  @Test
  void fourChannelsEachWayAndTheirCounters() {
    int[] params = { 0, 7, 1, 4, 20, 0, 0, 0, 0 };
    for (int i = 0; i < 4; i++) {
      assertEquals(0, MediaTermination.openEgressChannel(params, (short) 0, null, 0, 0, (short) 0, (short) 0, null, null));
      assertEquals(i, MediaTermination.getLastOpenEgressChannel());
    }
    assertEquals(-1, MediaTermination.openEgressChannel(params, (short) 0, null, 0, 0, (short) 0, (short) 0, null, null));
    assertEquals(4, MediaTermination.getNumberOfEgressChannels(7));
    assertEquals(0, MediaTermination.getNumberOfEgressChannels(8));

    int[] rx = MediaTermination.openIngressChannel(new int[] { 0, 7, 2, 0x0a000001, 4, 20, 0, 0, 0, 0 },
        (short) 20000, true, 0, (short) 0, (short) 0, null, null);
    assertEquals(0, rx[0]);
    int[] pegs = new int[73];
    assertEquals(0, MediaTermination.getPegs(7, pegs));
    assertEquals(4, pegs[27], "receive codec");
    assertEquals(4, pegs[28], "send codec");
    assertEquals(-1, MediaTermination.getPegs(9, pegs), "no channel on stream 9");

    assertEquals(0, MediaTermination.closeIngressChannel(0, 7, 2));
    assertEquals(-1, MediaTermination.closeIngressChannel(0, 7, 2), "already closed");
    assertEquals(0, MediaTermination.closeEgressChannel(0, 7, 1));
    assertEquals(3, MediaTermination.getNumberOfEgressChannels(-1));
  }

  @Test
  void tonesAndDigitsAreCheckedAndFailuresLeaveTheirCode() {
    assertEquals(0, MediaTermination.startTone(3, 1, 0, 0));
    assertEquals(-1, MediaTermination.startTone(3, 6, 0, 0), "no direction 6");
    assertEquals(-14, MediaTermination.getLastError());
    assertEquals(-1, MediaTermination.startTone(128, 1, 0, 0), "tone table holds 128 tones");
    assertEquals(-13, MediaTermination.getLastError());
    assertEquals(0, MediaTermination.stopTone(3, 0));

    assertEquals(0, MediaTermination.dtmfOn(11, 0), "# key");
    assertEquals(0, MediaTermination.dtmfOff());
    assertEquals(-1, MediaTermination.dtmfBurst(16, 0, 100));
    assertEquals(-15, MediaTermination.getLastError());
  }

  @Test
  void videoDeviceMessagesCarryAnIdWord() {
    assertEquals(0, MediaTermination.vieoStart());
    assertEquals(0, MediaTermination.vieoOutgoingMessage(8, new byte[] { 0x15, 0, 0, 0, 1, 0, 0, 0 }));
    assertEquals(-1, MediaTermination.vieoOutgoingMessage(2, new byte[] { 1, 0 }), "shorter than the id word");
    assertEquals(-1, MediaTermination.vieoOutgoingMessage(9, new byte[8]), "length beyond the buffer");
    assertEquals(0, MediaTermination.vieoStop());
  }

  @Test
  void theVideoDeviceAnswersAnIncomingCallWhenScriptedTo() {
    System.setProperty("cip.video.answer", "10");
    try {
      MediaTermination.initWaitForCompletedRing();
      // call state message 13: state 4 (incoming) on line 1 for call 77, little-endian words
      byte[] msg = new byte[28];
      int[] words = { 13, 4, 1, 77, 0, 0, 0 };
      for (int w = 0; w < words.length; w++)
        for (int i = 0; i < 4; i++) msg[w * 4 + i] = (byte) (words[w] >>> (8 * i));
      assertEquals(0, MediaTermination.vieoOutgoingMessage(msg.length, msg));
      RingerDone reply = MediaTermination.waitForCompletedRing();
      assertNotNull(reply);
      assertEquals(18, reply.eventNumber);
      assertEquals(8, reply.byteStreamLength);
      assertEquals(21, reply.byteStream[0], "answer");
      assertEquals(77, reply.byteStream[4], "the call");
    } finally {
      System.clearProperty("cip.video.answer");
      MediaTermination.cancelWaitForCompletedRing();
    }
  }

  @Test
  void aRingFileEndsWithARingDoneEvent() throws Exception {
    File ring = File.createTempFile("ring", ".raw");
    ring.deleteOnExit();
    FileOutputStream out = new FileOutputStream(ring);
    out.write(new byte[800]); // 100 ms at 8000 bytes a second
    out.close();

    MediaTermination.initWaitForCompletedRing();
    assertEquals(0, MediaTermination.startRinger(1, false, 5, ring.getPath(), 0));
    RingerDone done = MediaTermination.waitForCompletedRing();
    assertNotNull(done);
    assertEquals(1, done.eventNumber);
    assertEquals(5, done.ringerNumber);

    assertEquals(-1, MediaTermination.startRinger(1, false, 5, ring.getPath() + ".missing", 0));
    MediaTermination.cancelWaitForCompletedRing();
  }
}
