/*
 * Checks two media value classes on their own. The audio path setting accepts only its path
 * constants, refuses 4 and 0 without changing its value, and starts as INTERNAL when given a bad
 * value. The ringer request counts as priority in its single-ring form.
 */
package cip.mmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rules of the media settings and requests that hold without a running phone. */
class MediaRulesTest {

  @Test
  void anAudioPathIsInternalExternalOrBoth() {
    AudioPathProperty path = new AudioPathProperty(AudioPathProperty.EXTERNAL);
    assertEquals(AudioPathProperty.EXTERNAL, path.getValue());
    assertTrue(path.setValue(AudioPathProperty.INTERNAL_EXTERNAL));
    assertFalse(path.setValue(4), "no fourth path");
    assertFalse(path.setValue(0));
    assertEquals(AudioPathProperty.INTERNAL_EXTERNAL, path.getValue(), "a refused value changes nothing");
    assertEquals(AudioPathProperty.INTERNAL, new AudioPathProperty(7).getValue(), "a bad start value falls back to internal");
  }

  @Test
  void aSingleRingIsAPriorityRequest() {
    // The two requests differ in their first and last arguments; only the single-ring one is
    // expected to be priority.
    MediaRingerRequest once = new MediaRingerRequest(2, 2, 3, "ring.raw", 1);
    MediaRingerRequest normal = new MediaRingerRequest(1, 2, 3, "ring.raw", 2);
    assertTrue(once.isPriority());
    assertFalse(normal.isPriority());
    assertEquals(3, once.toneIndex);
    assertEquals("ring.raw", once.fileName);
    assertFalse(once.active, "not ringing before start");
  }
}
