/*
 * Runs a four-path audio state machine in which each event selects one abstract action by current
 * state and event, and the action's int result can redirect the path afterwards. sendEvent records
 * the arriving state, dispatches through idle, handset, headset or speaker, and lets go() assign
 * the table's next state. follow() then applies the result and may overwrite that state or run an
 * entry action, and pathSettled() closes the event. All of this runs under the instance lock, one
 * event at a time.
 */
package cip.mmgr;

/**
 * The media state table: which audio device holds the call (none, handset, headset or speaker)
 * and what each event does there. sendEvent runs the action of the event in the current state
 * and moves to the state the table names. An action may ask for another path by its result:
 * HANDSET_PATH (14), HEADSET_PATH (15), SPEAKER_PATH (16) and SPEAKER_KEEP_FLAG (21) move there
 * and run that path's entry action, IDLE_PATH (9) goes idle, KEEP_MUTE (23) keeps the path and
 * STAY (31) changes nothing. The actions are supplied by the subclass.
 */
abstract class MediaMgrSM {

  // states
  static final int IDLE = 0;
  /**
   * State values double as the selector in sendEvent's switch.
   */
  static final int HANDSET = 1;
  static final int HEADSET = 2;
  static final int SPEAKER = 3;

  // events
  static final int SIDE_TONE_STOPPED = 2;
  /**
   * Numbers not listed here (1, 8, 13, 14, 16, 25, anything above 30) reach each path's default
   * ignored action.
   */
  static final int MEDIA_STOPPED = 3;
  static final int HEADSET_KEY = 4;
  static final int MUTE_KEY = 5;
  static final int OFF_HOOK = 6;
  static final int ON_HOOK = 7;
  static final int SPEAKER_KEY = 9;
  static final int SAVE_VOLUME = 10;
  static final int VOLUME_DOWN = 11;
  static final int VOLUME_UP = 12;
  static final int HEADSET_SELECTED = 15;
  static final int RINGER_GRANTED = 17;
  static final int RINGER_LOST = 18;
  static final int CALL_START = 19;
  static final int CALL_END = 20;
  static final int TX_STARTED = 21;
  static final int TX_STOPPED = 22;
  static final int RX_STARTED = 23;
  static final int RX_STOPPED = 24;
  static final int DSP_STARTED = 26;
  static final int MEDIA_ON = 27;
  static final int SPEAKER_PATH_CHANGED = 28;
  static final int MIC_PATH_CHANGED = 29;
  static final int MEDIA_OFF = 30;

  // action results
  static final int IDLE_PATH = 9;
  /**
   * Results share numbers with events (15 is both HEADSET_SELECTED and HEADSET_PATH), but follow
   * only reads them and never feeds them back through sendEvent.
   */
  static final int HANDSET_PATH = 14;
  static final int HEADSET_PATH = 15;
  static final int SPEAKER_PATH = 16;
  static final int SPEAKER_KEEP_FLAG = 21;
  static final int KEEP_MUTE = 23;
  /**
   * Any result value other than the six handled in follow, STAY included, leaves the state as the
   * table set it.
   */
  static final int STAY = 31;

  /**
   * Written by go and follow inside the synchronized sendEvent; it is package-visible and starts
   * at IDLE.
   */
  int state = IDLE;

  /** The name the media listeners use for sendEvent. */
  final void postEvent(int event) {
    // The lock in sendEvent is reentrant, so a call made from inside an action runs nested on the
    // same thread and dispatches on the state as it was before the outer event's go().
    sendEvent(event);
  }

  synchronized void sendEvent(int event) {
    int result;
    // Kept because go() overwrites state before follow runs; KEEP_MUTE uses it to return to the
    // arriving path.
    int path = state;
    // Any state value outside 0 to 2 dispatches to the speaker table.
    switch (state) {
      case IDLE:    result = idle(event); break;
      case HANDSET: result = handset(event); break;
      case HEADSET: result = headset(event); break;
      default:      result = speaker(event); break;
    }
    follow(result, path);
    // Called for every event, ignored ones too, after follow and still under the lock.
    pathSettled();
  }

  /** Runs after every event, once its actions are done: the subclass hands the path on. */
  protected void pathSettled() {
  }

  /** Carries out the path an action asked for; KEEP_MUTE stays on the path the event came in. */
  private void follow(int result, int path) {
    switch (result) {
      case IDLE_PATH:         state = IDLE; break;
      // The entry action's own result is dropped and follow is not applied again, so redirection
      // goes one step deep.
      case HANDSET_PATH:      state = HANDSET; handsetOffHookResumeMute(); break;
      case HEADSET_PATH:      state = HEADSET; headsetOffHookResumeMute(); break;
      case SPEAKER_PATH:      state = SPEAKER; speakerOffHookResumeMute(); break;
      // Reaches the same state as SPEAKER_PATH but runs speakerKeepHookFlag instead of the
      // resume-mute entry.
      case SPEAKER_KEEP_FLAG: state = SPEAKER; speakerKeepHookFlag(); break;
      // Undoes the table's move: from SPEAKER, SPEAKER_KEY calls go(IDLE, speakerHangUp()), and a
      // KEEP_MUTE result puts state back to SPEAKER and runs speakerRestoreHookFlag; from HANDSET
      // no restore action runs.
      case KEEP_MUTE:         state = path; if (state == SPEAKER) speakerRestoreHookFlag(); break;
      default:                break;
    }
  }

  /**
   * Java evaluates the action argument first, so the action sees the old state and the new one is
   * assigned only afterwards, before follow may replace it.
   */
  private int go(int next, int result) {
    state = next;
    return result;
  }

  private int idle(int event) {
    switch (event) {
      case OFF_HOOK:         return go(HANDSET, idleHandsetOffHook());
      case HEADSET_KEY:
      case HEADSET_SELECTED: return go(HEADSET, idleHeadsetOffHook());
      case SPEAKER_KEY:      return go(SPEAKER, idleSpeakerOffHook());
      // A call starting with no device chosen is answered on the speaker.
      case CALL_START:       return go(SPEAKER, answerOnSpeaker());
      case MEDIA_ON:
      case TX_STARTED:
      // Media or either direction starting with no device chosen also puts the path on the
      // speaker.
      case RX_STARTED:       return go(SPEAKER, idleSpeakerSelected());
      // Ringer volume events leave the state at IDLE unless the result names a path.
      case VOLUME_UP:        return ringerVolumeUp();
      case VOLUME_DOWN:      return ringerVolumeDown();
      case SAVE_VOLUME:      return ringerVolumeTimeout();
      case MEDIA_STOPPED:
      case RINGER_LOST:      return releaseMedia(); // the ringer given up (volume timeout) is handed back
      default:               return idleIgnoredEvent();
    }
  }

  private int handset(int event) {
    switch (event) {
      case HEADSET_KEY:
      case HEADSET_SELECTED: return go(HEADSET, handsetSwitchToHeadset());
      case SPEAKER_KEY:      return go(SPEAKER, handsetSwitchToSpeaker());
      case ON_HOOK:          return go(IDLE, handsetHangUp());
      // A DSP start on the handset moves to IDLE unless the action's result names another path.
      case DSP_STARTED:      return go(IDLE, handsetDspStarted());
      case MUTE_KEY:         return handsetToggleMute();
      case OFF_HOOK:
      case MEDIA_ON:
      case TX_STARTED:
      case RX_STARTED:       return handsetOffHook();
      case CALL_END:         return handsetOnHook();
      case CALL_START:       return handsetPresetVolume();
      case RINGER_LOST:      return handsetMuteRinger();
      case VOLUME_UP:        return handsetVolumeUp();
      case VOLUME_DOWN:      return handsetVolumeDown();
      case SAVE_VOLUME:      return handsetVolumeTimeout();
      case MEDIA_STOPPED:    return releaseMedia();
      // Media off keeps the handset state; only the speaker table goes idle on it.
      case MEDIA_OFF:        return isMuted() ? handsetMutedDspStopped() : handsetDspStopped();
      // Ignored events still return a result that follow acts on, so they can move the path.
      case SIDE_TONE_STOPPED: return handsetIgnoredEvent5();
      case RINGER_GRANTED:   return handsetIgnoredEvent7();
      case TX_STOPPED:
      case RX_STOPPED:       return handsetIgnoredEvent8();
      case SPEAKER_PATH_CHANGED:
      case MIC_PATH_CHANGED: return handsetIgnoredEvent9();
      default:               return handsetIgnoredEvent10();
    }
  }

  private int headset(int event) {
    switch (event) {
      case OFF_HOOK:         return go(HANDSET, headsetSwitchToHandset());
      case SPEAKER_KEY:      return go(SPEAKER, headsetSwitchToSpeaker());
      // The headset key while on the headset hangs up to IDLE.
      case HEADSET_KEY:      return go(IDLE, headsetHangUp());
      case DSP_STARTED:      return go(IDLE, headsetDspStarted());
      case MUTE_KEY:         return headsetToggleMute();
      // Called directly here; if it returns HEADSET_PATH, follow runs headsetOffHookResumeMute a
      // second time.
      case HEADSET_SELECTED: return headsetOffHookResumeMute();
      // Putting the handset down leaves the headset holding the call.
      case ON_HOOK:          return headsetOnHook();
      case MEDIA_ON:
      case TX_STARTED:
      case RX_STARTED:       return headsetOffHook();
      case CALL_START:       return headsetPresetVolume();
      case RINGER_LOST:      return headsetMuteRinger();
      case VOLUME_UP:        return headsetVolumeUp();
      case VOLUME_DOWN:      return headsetVolumeDown();
      case SAVE_VOLUME:      return headsetVolumeTimeout();
      case MEDIA_STOPPED:    return releaseMedia();
      case MEDIA_OFF:        return isMuted() ? headsetMutedDspStopped() : headsetDspStopped();
      case SIDE_TONE_STOPPED: return headsetIgnoredEvent4();
      case CALL_END:         return headsetIgnoredEvent5();
      case RINGER_GRANTED:   return headsetIgnoredEvent7();
      case TX_STOPPED:
      case RX_STOPPED:       return headsetIgnoredEvent8();
      case SPEAKER_PATH_CHANGED:
      case MIC_PATH_CHANGED: return headsetIgnoredEvent9();
      default:               return headsetIgnoredEvent10();
    }
  }

  private int speaker(int event) {
    switch (event) {
      case OFF_HOOK:         return go(HANDSET, speakerSwitchToHandset());
      case HEADSET_SELECTED: return go(HEADSET, speakerSwitchToHeadset());
      case SPEAKER_KEY:      return go(IDLE, speakerHangUp());
      // Receive or transmit stopping ends the speaker call.
      case RX_STOPPED:       return go(IDLE, speakerOnHook());
      case TX_STOPPED:       return go(IDLE, speakerOnHookRepeated());
      // The headset key on the speaker does not move the state by itself; only the action's result
      // can.
      case HEADSET_KEY:      return speakerHeadsetRelease();
      case MUTE_KEY:         return speakerToggleMute();
      case ON_HOOK:          return speakerIgnoredEvent7(); // the handset put down: the speaker keeps the call
      case MEDIA_ON:
      case TX_STARTED:
      case RX_STARTED:       return speakerOffHook();
      case CALL_START:       return speakerPresetVolume();
      case CALL_END:         return speakerResume();
      case RINGER_LOST:      return speakerMuteRinger();
      case VOLUME_UP:        return speakerVolumeUp();
      case VOLUME_DOWN:      return speakerVolumeDown();
      case SAVE_VOLUME:      return speakerVolumeTimeout();
      case DSP_STARTED:      return speakerDspStarted();
      case MEDIA_OFF:        return go(IDLE, isMuted() ? speakerMutedDspStopped() : speakerDspStopped()); // on hook, speaker out
      case MEDIA_STOPPED:    return releaseMedia();
      case SPEAKER_PATH_CHANGED:
      // Speaker or microphone path changes keep the speaker state and run the restore-mute action.
      case MIC_PATH_CHANGED: return speakerOffHookRestoreMute();
      case SIDE_TONE_STOPPED: return speakerIgnoredEvent4();
      case RINGER_GRANTED:   return speakerIgnoredEvent5();
      default:               return speakerIgnoredEvent10();
    }
  }

  /**
   * Whether the microphone is muted: media off (DSP stopped) in a muted path runs the path's
   * muted variant, which keeps the mute for when the media comes back.
   */
  protected boolean isMuted() {
    // Without an override this is false, so MEDIA_OFF always takes each path's plain DspStopped
    // action.
    return false;
  }

  // ---- actions, one per cell of the table; each returns the follow-up event or NO_EVENT

  protected abstract int handsetMutedDspStopped();

  protected abstract int headsetMutedDspStopped();

  protected abstract int speakerMutedDspStopped();

  protected abstract int ringerVolumeUp();
  protected abstract int ringerVolumeDown();
  protected abstract int ringerVolumeTimeout();
  /**
   * Shared by all four paths for MEDIA_STOPPED, and by IDLE for RINGER_LOST as well.
   */
  protected abstract int releaseMedia();
  protected abstract int idleIgnoredEvent();
  protected abstract int idleHandsetOffHook();
  protected abstract int idleHeadsetOffHook();
  protected abstract int idleSpeakerOffHook();
  protected abstract int idleSpeakerSelected();
  /**
   * These three are also the entry actions follow runs for the path results, where their return
   * values are discarded.
   */
  protected abstract int handsetOffHookResumeMute();
  protected abstract int headsetOffHookResumeMute();
  protected abstract int speakerOffHookResumeMute();
  protected abstract int answerOnSpeaker();
  protected abstract int speakerOffHookRestoreMute();
  protected abstract int handsetVolumeUp();
  protected abstract int handsetVolumeDown();
  protected abstract int handsetVolumeTimeout();
  protected abstract int handsetIgnoredEvent5();
  protected abstract int handsetToggleMute();
  protected abstract int handsetIgnoredEvent7();
  protected abstract int handsetIgnoredEvent8();
  protected abstract int handsetIgnoredEvent9();
  protected abstract int handsetIgnoredEvent10();
  protected abstract int handsetOffHook();
  protected abstract int handsetOnHook();
  protected abstract int handsetHangUp();
  protected abstract int handsetSwitchToHeadset();
  protected abstract int handsetSwitchToSpeaker();
  protected abstract int handsetPresetVolume();
  protected abstract int handsetDspStopped();
  protected abstract int handsetMuteRinger();
  protected abstract int handsetDspStarted();
  protected abstract int headsetVolumeUp();
  protected abstract int headsetVolumeDown();
  protected abstract int headsetVolumeTimeout();
  protected abstract int headsetIgnoredEvent4();
  protected abstract int headsetIgnoredEvent5();
  protected abstract int headsetToggleMute();
  protected abstract int headsetIgnoredEvent7();
  protected abstract int headsetIgnoredEvent8();
  protected abstract int headsetIgnoredEvent9();
  protected abstract int headsetIgnoredEvent10();
  protected abstract int headsetOffHook();
  protected abstract int headsetOnHook();
  protected abstract int headsetHangUp();
  protected abstract int headsetSwitchToHandset();
  protected abstract int headsetSwitchToSpeaker();
  protected abstract int headsetPresetVolume();
  protected abstract int headsetDspStopped();
  protected abstract int headsetMuteRinger();
  protected abstract int headsetDspStarted();
  protected abstract int speakerVolumeUp();
  protected abstract int speakerVolumeDown();
  protected abstract int speakerVolumeTimeout();
  protected abstract int speakerIgnoredEvent4();
  protected abstract int speakerIgnoredEvent5();
  protected abstract int speakerIgnoredEvent7();
  protected abstract int speakerToggleMute();
  protected abstract int speakerIgnoredEvent10();
  protected abstract int speakerOffHook();
  protected abstract int speakerOnHook();
  protected abstract int speakerHangUp();
  protected abstract int speakerOnHookRepeated();
  protected abstract int speakerSwitchToHandset();
  protected abstract int speakerHeadsetRelease();
  protected abstract int speakerSwitchToHeadset();
  protected abstract int speakerResume();
  protected abstract int speakerPresetVolume();
  protected abstract int speakerDspStopped();
  protected abstract int speakerMuteRinger();
  /**
   * Called only from follow, for SPEAKER_KEEP_FLAG; its return value is discarded.
   */
  protected abstract int speakerKeepHookFlag();
  protected abstract int speakerDspStarted();
  /**
   * Called only from follow, for KEEP_MUTE when the arriving path was SPEAKER; its return value is
   * discarded.
   */
  protected abstract int speakerRestoreHookFlag();
}
