/*
 * Drives the media state table through short event sequences and checks the state it ends in and
 * the ordered names of the actions it ran. Recorder subclasses the table and replaces each action
 * with a call that logs its name and returns STAY unless the test has preset another result. A
 * test steers the path an action asks for by filling results, and steers isMuted by setting muted.
 * Both must be set before sending the event that reads them. Each test builds its own Recorder, so
 * no log or preset carries over between tests.
 */
package cip.mmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The media state table: which action each event runs and where the path goes. */
class MediaMgrSMTest {

  /** Records the actions run; an action answers STAY unless a result is set for it. */
  static final class Recorder extends MediaMgrSM {
    /**
     * Action names in the order the table called them. Tests clear it between phases so the next
     * assertion sees only the actions of the events sent after that.
     */
    final List<String> actions = new ArrayList<String>();
    /**
     * Preset results keyed by action name and read on every call, so a value put here changes each
     * later call of that action, not only the next one.
     */
    final Map<String, Integer> results = new HashMap<String, Integer>();

    /**
     * Logs the name, then looks up its result. With results holding handsetSwitchToSpeaker mapped
     * to SPEAKER_PATH, that action returns SPEAKER_PATH; any name with no entry returns STAY.
     */
    private int act(String name) {
      actions.add(name);
      Integer result = results.get(name);
      return result == null ? STAY : result.intValue();
    }

    protected int ringerVolumeUp() { return act("ringerVolumeUp"); }
    protected int ringerVolumeDown() { return act("ringerVolumeDown"); }
    protected int ringerVolumeTimeout() { return act("ringerVolumeTimeout"); }
    protected int releaseMedia() { return act("releaseMedia"); }
    protected int idleIgnoredEvent() { return act("idleIgnoredEvent"); }
    protected int idleHandsetOffHook() { return act("idleHandsetOffHook"); }
    protected int idleHeadsetOffHook() { return act("idleHeadsetOffHook"); }
    protected int idleSpeakerOffHook() { return act("idleSpeakerOffHook"); }
    protected int idleSpeakerSelected() { return act("idleSpeakerSelected"); }
    protected int handsetOffHookResumeMute() { return act("handsetOffHookResumeMute"); }
    protected int headsetOffHookResumeMute() { return act("headsetOffHookResumeMute"); }
    protected int speakerOffHookResumeMute() { return act("speakerOffHookResumeMute"); }
    protected int answerOnSpeaker() { return act("answerOnSpeaker"); }
    protected int speakerOffHookRestoreMute() { return act("speakerOffHookRestoreMute"); }
    protected int handsetVolumeUp() { return act("handsetVolumeUp"); }
    protected int handsetVolumeDown() { return act("handsetVolumeDown"); }
    protected int handsetVolumeTimeout() { return act("handsetVolumeTimeout"); }
    protected int handsetIgnoredEvent5() { return act("handsetIgnoredEvent5"); }
    protected int handsetToggleMute() { return act("handsetToggleMute"); }
    protected int handsetIgnoredEvent7() { return act("handsetIgnoredEvent7"); }
    protected int handsetIgnoredEvent8() { return act("handsetIgnoredEvent8"); }
    protected int handsetIgnoredEvent9() { return act("handsetIgnoredEvent9"); }
    protected int handsetIgnoredEvent10() { return act("handsetIgnoredEvent10"); }
    protected int handsetOffHook() { return act("handsetOffHook"); }
    protected int handsetOnHook() { return act("handsetOnHook"); }
    protected int handsetHangUp() { return act("handsetHangUp"); }
    protected int handsetSwitchToHeadset() { return act("handsetSwitchToHeadset"); }
    protected int handsetSwitchToSpeaker() { return act("handsetSwitchToSpeaker"); }
    protected int handsetPresetVolume() { return act("handsetPresetVolume"); }
    protected int handsetDspStopped() { return act("handsetDspStopped"); }
    protected int handsetMutedDspStopped() { return act("handsetMutedDspStopped"); }
    protected int headsetMutedDspStopped() { return act("headsetMutedDspStopped"); }
    protected int speakerMutedDspStopped() { return act("speakerMutedDspStopped"); }
    /**
     * The value isMuted reports. The media-off tests flip it to make the table pick either the
     * muted or the plain dsp-stopped action of the active device.
     */
    boolean muted;
    protected boolean isMuted() { return muted; }
    protected int handsetMuteRinger() { return act("handsetMuteRinger"); }
    protected int handsetDspStarted() { return act("handsetDspStarted"); }
    protected int headsetVolumeUp() { return act("headsetVolumeUp"); }
    protected int headsetVolumeDown() { return act("headsetVolumeDown"); }
    protected int headsetVolumeTimeout() { return act("headsetVolumeTimeout"); }
    protected int headsetIgnoredEvent4() { return act("headsetIgnoredEvent4"); }
    protected int headsetIgnoredEvent5() { return act("headsetIgnoredEvent5"); }
    protected int headsetToggleMute() { return act("headsetToggleMute"); }
    protected int headsetIgnoredEvent7() { return act("headsetIgnoredEvent7"); }
    protected int headsetIgnoredEvent8() { return act("headsetIgnoredEvent8"); }
    protected int headsetIgnoredEvent9() { return act("headsetIgnoredEvent9"); }
    protected int headsetIgnoredEvent10() { return act("headsetIgnoredEvent10"); }
    protected int headsetOffHook() { return act("headsetOffHook"); }
    protected int headsetOnHook() { return act("headsetOnHook"); }
    protected int headsetHangUp() { return act("headsetHangUp"); }
    protected int headsetSwitchToHandset() { return act("headsetSwitchToHandset"); }
    protected int headsetSwitchToSpeaker() { return act("headsetSwitchToSpeaker"); }
    protected int headsetPresetVolume() { return act("headsetPresetVolume"); }
    protected int headsetDspStopped() { return act("headsetDspStopped"); }
    protected int headsetMuteRinger() { return act("headsetMuteRinger"); }
    protected int headsetDspStarted() { return act("headsetDspStarted"); }
    protected int speakerVolumeUp() { return act("speakerVolumeUp"); }
    protected int speakerVolumeDown() { return act("speakerVolumeDown"); }
    protected int speakerVolumeTimeout() { return act("speakerVolumeTimeout"); }
    protected int speakerIgnoredEvent4() { return act("speakerIgnoredEvent4"); }
    protected int speakerIgnoredEvent5() { return act("speakerIgnoredEvent5"); }
    protected int speakerIgnoredEvent7() { return act("speakerIgnoredEvent7"); }
    protected int speakerToggleMute() { return act("speakerToggleMute"); }
    protected int speakerIgnoredEvent10() { return act("speakerIgnoredEvent10"); }
    protected int speakerOffHook() { return act("speakerOffHook"); }
    protected int speakerOnHook() { return act("speakerOnHook"); }
    protected int speakerHangUp() { return act("speakerHangUp"); }
    protected int speakerOnHookRepeated() { return act("speakerOnHookRepeated"); }
    protected int speakerSwitchToHandset() { return act("speakerSwitchToHandset"); }
    protected int speakerHeadsetRelease() { return act("speakerHeadsetRelease"); }
    protected int speakerSwitchToHeadset() { return act("speakerSwitchToHeadset"); }
    protected int speakerResume() { return act("speakerResume"); }
    protected int speakerPresetVolume() { return act("speakerPresetVolume"); }
    protected int speakerDspStopped() { return act("speakerDspStopped"); }
    protected int speakerMuteRinger() { return act("speakerMuteRinger"); }
    protected int speakerKeepHookFlag() { return act("speakerKeepHookFlag"); }
    protected int speakerDspStarted() { return act("speakerDspStarted"); }
    protected int speakerRestoreHookFlag() { return act("speakerRestoreHookFlag"); }
  }

  @Test
  void hookSwitchMovesBetweenIdleAndHandset() {
    // Every action here returns STAY, yet the test expects HANDSET after OFF_HOOK and IDLE after
    // ON_HOOK, so these moves come from the table itself rather than from an action's result.
    Recorder sm = new Recorder();
    sm.sendEvent(MediaMgrSM.OFF_HOOK);
    assertEquals(MediaMgrSM.HANDSET, sm.state);
    sm.sendEvent(MediaMgrSM.ON_HOOK);
    assertEquals(MediaMgrSM.IDLE, sm.state);
    assertEquals(List.of("idleHandsetOffHook", "handsetHangUp"), sm.actions);
  }

  @Test
  void pathKeysSwitchDeviceAndRunTheEntryActionAskedFor() {
    Recorder sm = new Recorder();
    // Without this preset the switch action would return STAY. SPEAKER_PATH is expected to move
    // the call to SPEAKER and run speakerOffHookResumeMute as the speaker's entry action.
    sm.results.put("handsetSwitchToSpeaker", MediaMgrSM.SPEAKER_PATH);
    sm.sendEvent(MediaMgrSM.OFF_HOOK);
    sm.sendEvent(MediaMgrSM.SPEAKER_KEY);
    assertEquals(MediaMgrSM.SPEAKER, sm.state);
    assertEquals(List.of("idleHandsetOffHook", "handsetSwitchToSpeaker", "speakerOffHookResumeMute"), sm.actions);

    // hanging up the speaker while the headset button is down moves the call to the headset
    sm.actions.clear();
    sm.results.put("speakerHangUp", MediaMgrSM.HEADSET_PATH);
    // The same key in SPEAKER now runs speakerHangUp, whose preset HEADSET_PATH result is expected
    // to bring the call to HEADSET with headsetOffHookResumeMute as the entry action.
    sm.sendEvent(MediaMgrSM.SPEAKER_KEY);
    assertEquals(MediaMgrSM.HEADSET, sm.state);
    assertEquals(List.of("speakerHangUp", "headsetOffHookResumeMute"), sm.actions);

    sm.actions.clear();
    // headsetHangUp has no preset and returns STAY, yet IDLE is expected, so the headset key in
    // HEADSET ends the call by the table's own move.
    sm.sendEvent(MediaMgrSM.HEADSET_KEY);
    assertEquals(MediaMgrSM.IDLE, sm.state);
    assertEquals(List.of("headsetHangUp"), sm.actions);
  }

  /** The ringer an idle volume key took and its time-out gave up is handed back (else a Play: waits for ever). */
  @Test
  void ringerLostWhileIdleIsReleased() {
    Recorder sm = new Recorder();
    sm.sendEvent(MediaMgrSM.RINGER_LOST);
    assertEquals(List.of("releaseMedia"), sm.actions);
    assertEquals(MediaMgrSM.IDLE, sm.state);
  }

  @Test
  void volumeKeysAdjustTheRingerWhenIdleAndTheActiveDeviceOtherwise() {
    Recorder sm = new Recorder();
    // Trace: VOLUME_UP and SAVE_VOLUME in IDLE run ringerVolumeUp and ringerVolumeTimeout.
    // HEADSET_KEY then runs idleHeadsetOffHook and enters HEADSET, so the following VOLUME_DOWN
    // goes to headsetVolumeDown rather than to the ringer.
    sm.sendEvent(MediaMgrSM.VOLUME_UP);
    sm.sendEvent(MediaMgrSM.SAVE_VOLUME);
    sm.sendEvent(MediaMgrSM.HEADSET_KEY);
    sm.sendEvent(MediaMgrSM.VOLUME_DOWN);
    assertEquals(List.of("ringerVolumeUp", "ringerVolumeTimeout", "idleHeadsetOffHook", "headsetVolumeDown"), sm.actions);
  }

  /** The handset lifted, the call moved to the speaker, then the handset put down: the speaker keeps it. */
  @Test
  void handsetPutDownWhileTheSpeakerHoldsTheCallChangesNothing() {
    Recorder sm = new Recorder();
    // Needed to get the call from the handset to the speaker. After that, ON_HOOK is expected to
    // run only speakerIgnoredEvent7 and leave the state at SPEAKER.
    sm.results.put("handsetSwitchToSpeaker", MediaMgrSM.SPEAKER_PATH);
    sm.sendEvent(MediaMgrSM.OFF_HOOK);
    sm.sendEvent(MediaMgrSM.SPEAKER_KEY);
    sm.actions.clear();
    sm.sendEvent(MediaMgrSM.ON_HOOK);
    assertEquals(MediaMgrSM.SPEAKER, sm.state);
    assertEquals(List.of("speakerIgnoredEvent7"), sm.actions);
  }

  @Test
  void pushedStreamsPlayOnTheSpeakerAndStoppingThemGoesIdle() {
    Recorder sm = new Recorder();
    // RX_STARTED from IDLE runs idleSpeakerSelected and enters SPEAKER. RX_STOPPED there runs
    // speakerOnHook and returns to IDLE, where MUTE_KEY only runs idleIgnoredEvent.
    sm.sendEvent(MediaMgrSM.RX_STARTED);
    assertEquals(MediaMgrSM.SPEAKER, sm.state);
    sm.sendEvent(MediaMgrSM.RX_STOPPED);
    assertEquals(MediaMgrSM.IDLE, sm.state);
    sm.sendEvent(MediaMgrSM.MUTE_KEY);
    assertEquals(MediaMgrSM.IDLE, sm.state);
    assertEquals(List.of("idleSpeakerSelected", "speakerOnHook", "idleIgnoredEvent"), sm.actions);
  }

  @Test
  void mediaOffInAMutedPathKeepsTheMute() {
    Recorder sm = new Recorder();
    sm.sendEvent(MediaMgrSM.OFF_HOOK);
    // Set after OFF_HOOK so that only the MEDIA_OFF below sees the handset as muted. With the
    // KEEP_MUTE result, the test expects handsetMutedDspStopped to run and the state to stay
    // HANDSET.
    sm.muted = true;
    sm.results.put("handsetMutedDspStopped", MediaMgrSM.KEEP_MUTE);
    sm.sendEvent(MediaMgrSM.MEDIA_OFF);
    // Checks only the last entry, because the log still holds idleHandsetOffHook from lifting the
    // handset.
    assertEquals("handsetMutedDspStopped", sm.actions.get(sm.actions.size() - 1));
    assertEquals(MediaMgrSM.HANDSET, sm.state);

    sm.muted = false;
    // Unmuted, the same event is expected to run handsetDspStopped instead; with nothing preset
    // for it, that action returns STAY.
    sm.sendEvent(MediaMgrSM.MEDIA_OFF);
    assertEquals("handsetDspStopped", sm.actions.get(sm.actions.size() - 1));
  }

  /** Speaker mode off on the speaker: its action puts the hook on and the table goes idle, unless a muted path keeps it. */
  @Test
  void mediaOffOnTheSpeakerGoesIdle() {
    Recorder sm = new Recorder();
    sm.sendEvent(MediaMgrSM.SPEAKER_KEY);
    sm.muted = true;
    sm.results.put("speakerMutedDspStopped", MediaMgrSM.KEEP_MUTE);
    // The assertion after this event shows the table in SPEAKER, where the muted action's
    // KEEP_MUTE result holds the path.
    sm.sendEvent(MediaMgrSM.MEDIA_OFF);
    assertEquals(MediaMgrSM.SPEAKER, sm.state);
    sm.muted = false;
    // Unmuted and with no preset result, the same event is expected to take the table from SPEAKER
    // to IDLE.
    sm.sendEvent(MediaMgrSM.MEDIA_OFF);
    assertEquals(MediaMgrSM.IDLE, sm.state);
  }
}
