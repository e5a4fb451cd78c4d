package cip.mmgr;

/**
 * The media state table: which audio device holds the call (none, handset, headset or speaker)
 * and what each event does there. sendEvent looks up the action for the current state, moves to
 * the state the table names and then feeds the event that the action returns back into the table;
 * NO_EVENT (31) ends the chain. The actions are supplied by the subclass.
 */
abstract class MediaMgrSM {

  // states
  static final int IDLE = 0;
  static final int HANDSET = 1;
  static final int HEADSET = 2;
  static final int SPEAKER = 3;

  // events
  static final int HOOK_TIMER = 1;
  static final int SIDE_TONE_STOPPED = 2;
  static final int MEDIA_STOPPED = 3;
  static final int HEADSET_KEY = 4;
  static final int MUTE_KEY = 5;
  static final int OFF_HOOK = 6;
  static final int ON_HOOK = 7;
  static final int ICMP_UNREACHABLE = 8;
  static final int SPEAKER_KEY = 9;
  static final int SAVE_VOLUME = 10;
  static final int VOLUME_DOWN = 11;
  static final int VOLUME_UP = 12;
  static final int SHOW_VOLUME = 13;
  static final int TO_HANDSET = 14;
  static final int TO_HEADSET = 15;
  static final int TO_SPEAKER = 16;
  static final int PRESET_VOLUME = 17;
  static final int MUTE_RINGER = 18;
  static final int CALL_START = 19;
  static final int CALL_END = 20;
  static final int KEEP_HOOK_FLAG = 21;
  static final int HEADSET_RELEASE = 22;
  static final int KEEP_MUTE = 23;
  static final int RESUME = 24;
  static final int ANSWER = 25;
  static final int DSP_STARTED = 26;
  static final int MEDIA_ON = 27;
  static final int DSP_STOPPED = 28;
  static final int DSP_STOPPED_MUTED = 29;
  static final int MEDIA_OFF = 30;
  static final int NO_EVENT = 31;

  /** A chain longer than this is cut, so two actions that name each other cannot loop. */
  private static final int MAX_CHAIN = 8;

  int state = IDLE;

  synchronized void sendEvent(int event) {
    for (int n = 0; event != NO_EVENT && n < MAX_CHAIN; n++) {
      event = dispatch(event);
    }
  }

  /** Runs the action of the event in the current state and returns the follow-up event. */
  private int dispatch(int event) {
    switch (state) {
      case IDLE:    return idle(event);
      case HANDSET: return handset(event);
      case HEADSET: return headset(event);
      default:      return speaker(event);
    }
  }

  private int go(int next, int result) {
    state = next;
    return result;
  }

  private int idle(int event) {
    switch (event) {
      case OFF_HOOK:         return go(HANDSET, idleHandsetOffHook());
      case HEADSET_KEY:
      case TO_HEADSET:       return go(HEADSET, idleHeadsetOffHook());
      case SPEAKER_KEY:      return go(SPEAKER, idleSpeakerOffHook());
      case TO_SPEAKER:
      case MEDIA_ON:         return go(SPEAKER, idleSpeakerSelected());
      case ANSWER:           return go(SPEAKER, answerOnSpeaker());
      case MUTE_RINGER:      return go(SPEAKER, speakerOffHookMuteRinger());
      case VOLUME_UP:        return ringerVolumeUp();
      case VOLUME_DOWN:      return ringerVolumeDown();
      case SAVE_VOLUME:      return ringerVolumeTimeout();
      case MEDIA_STOPPED:    return releaseMedia();
      case ICMP_UNREACHABLE: return onHookIcmpUnreachable();
      default:               return idleIgnoredEvent();
    }
  }

  private int handset(int event) {
    switch (event) {
      case HEADSET_KEY:
      case TO_HEADSET:        return go(HEADSET, handsetSwitchToHeadset());
      case SPEAKER_KEY:
      case TO_SPEAKER:        return go(SPEAKER, handsetSwitchToSpeaker());
      case KEEP_HOOK_FLAG:    return go(SPEAKER, speakerKeepHookFlag());
      case ON_HOOK:           return go(IDLE, handsetHangUp());
      case HOOK_TIMER:        return go(IDLE, handsetHookTimerExpired());
      case DSP_STARTED:       return go(IDLE, handsetDspStarted());
      case MUTE_KEY:          return handsetToggleMute();
      case OFF_HOOK:
      case MEDIA_ON:          return handsetOffHook();
      case TO_HANDSET:        return handsetOffHookResumeMute();
      case CALL_END:          return handsetOnHook();
      case CALL_START:
      case PRESET_VOLUME:     return handsetPresetVolume();
      case MUTE_RINGER:       return handsetMuteRinger();
      case VOLUME_UP:         return handsetVolumeUp();
      case VOLUME_DOWN:       return handsetVolumeDown();
      case SAVE_VOLUME:       return handsetVolumeTimeout();
      case SHOW_VOLUME:       return showHandsetVolume();
      case DSP_STOPPED:       return handsetDspStopped();
      case DSP_STOPPED_MUTED: return handsetMutedDspStopped();
      case MEDIA_STOPPED:     return releaseMedia();
      case ICMP_UNREACHABLE:  return onHookIcmpUnreachable();
      case SIDE_TONE_STOPPED: return handsetIgnoredEvent5();
      case KEEP_MUTE:         return handsetIgnoredEvent7();
      case HEADSET_RELEASE:   return handsetIgnoredEvent8();
      case RESUME:            return handsetIgnoredEvent9();
      default:                return handsetIgnoredEvent10();
    }
  }

  private int headset(int event) {
    switch (event) {
      case OFF_HOOK:
      case TO_HANDSET:        return go(HANDSET, headsetSwitchToHandset());
      case SPEAKER_KEY:
      case TO_SPEAKER:        return go(SPEAKER, headsetSwitchToSpeaker());
      case KEEP_HOOK_FLAG:    return go(SPEAKER, speakerKeepHookFlag());
      case HEADSET_KEY:
      case CALL_END:          return go(IDLE, headsetHangUp());
      case HOOK_TIMER:        return go(IDLE, headsetHookTimerExpired());
      case DSP_STARTED:       return go(IDLE, headsetDspStarted());
      case MUTE_KEY:          return headsetToggleMute();
      case TO_HEADSET:        return headsetOffHookResumeMute();
      case ON_HOOK:           return headsetOnHook();
      case CALL_START:
      case PRESET_VOLUME:     return headsetPresetVolume();
      case MUTE_RINGER:       return headsetMuteRinger();
      case MEDIA_ON:          return headsetOffHook();
      case VOLUME_UP:         return headsetVolumeUp();
      case VOLUME_DOWN:       return headsetVolumeDown();
      case SAVE_VOLUME:       return headsetVolumeTimeout();
      case DSP_STOPPED:       return headsetDspStopped();
      case DSP_STOPPED_MUTED: return headsetMutedDspStopped();
      case MEDIA_STOPPED:     return releaseMedia();
      case ICMP_UNREACHABLE:  return onHookIcmpUnreachable();
      case SIDE_TONE_STOPPED: return headsetIgnoredEvent4();
      case KEEP_MUTE:         return headsetIgnoredEvent5();
      case HEADSET_RELEASE:   return headsetIgnoredEvent7();
      case RESUME:            return headsetIgnoredEvent8();
      case SHOW_VOLUME:       return headsetIgnoredEvent9();
      default:                return headsetIgnoredEvent10();
    }
  }

  private int speaker(int event) {
    switch (event) {
      case OFF_HOOK:
      case TO_HANDSET:        return go(HANDSET, speakerSwitchToHandset());
      case TO_HEADSET:        return go(HEADSET, speakerSwitchToHeadset());
      case SPEAKER_KEY:       return go(IDLE, speakerHangUp());
      case CALL_END:
      case MEDIA_OFF:         return go(IDLE, speakerOnHook());
      case HEADSET_KEY:
      case HEADSET_RELEASE:   return speakerHeadsetRelease();
      case MUTE_KEY:          return speakerToggleMute();
      case ON_HOOK:           return speakerOnHookRepeated();
      case TO_SPEAKER:        return speakerOffHookResumeMute();
      case KEEP_HOOK_FLAG:    return speakerKeepHookFlag();
      case KEEP_MUTE:         return speakerRestoreHookFlag();
      case RESUME:            return speakerResume();
      case CALL_START:
      case PRESET_VOLUME:     return speakerPresetVolume();
      case MUTE_RINGER:       return speakerMuteRinger();
      case MEDIA_ON:          return speakerOffHook();
      case ANSWER:            return speakerOffHookRestoreMute();
      case VOLUME_UP:         return speakerVolumeUp();
      case VOLUME_DOWN:       return speakerVolumeDown();
      case SAVE_VOLUME:       return speakerVolumeTimeout();
      case DSP_STARTED:       return speakerDspStarted();
      case DSP_STOPPED:       return speakerDspStopped();
      case DSP_STOPPED_MUTED: return speakerMutedDspStopped();
      case MEDIA_STOPPED:     return releaseMedia();
      case ICMP_UNREACHABLE:  return onHookIcmpUnreachable();
      case SIDE_TONE_STOPPED: return speakerIgnoredEvent4();
      case HOOK_TIMER:        return speakerIgnoredEvent5();
      case SHOW_VOLUME:       return speakerIgnoredEvent7();
      default:                return speakerIgnoredEvent10();
    }
  }

  // ---- actions, one per cell of the table; each returns the follow-up event or NO_EVENT

  protected abstract int ringerVolumeUp();
  protected abstract int ringerVolumeDown();
  protected abstract int ringerVolumeTimeout();
  protected abstract int releaseMedia();
  protected abstract int idleIgnoredEvent();
  protected abstract int idleHandsetOffHook();
  protected abstract int idleHeadsetOffHook();
  protected abstract int idleSpeakerOffHook();
  protected abstract int idleSpeakerSelected();
  protected abstract int handsetOffHookResumeMute();
  protected abstract int headsetOffHookResumeMute();
  protected abstract int speakerOffHookResumeMute();
  protected abstract int answerOnSpeaker();
  protected abstract int speakerOffHookMuteRinger();
  protected abstract int onHookIcmpUnreachable();
  protected abstract int speakerOffHookRestoreMute();
  protected abstract int handsetVolumeUp();
  protected abstract int handsetVolumeDown();
  protected abstract int handsetVolumeTimeout();
  protected abstract int showHandsetVolume();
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
  protected abstract int handsetHookTimerExpired();
  protected abstract int handsetPresetVolume();
  protected abstract int handsetDspStopped();
  protected abstract int handsetMuteRinger();
  protected abstract int handsetMutedDspStopped();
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
  protected abstract int headsetHookTimerExpired();
  protected abstract int headsetPresetVolume();
  protected abstract int headsetDspStopped();
  protected abstract int headsetMuteRinger();
  protected abstract int headsetMutedDspStopped();
  protected abstract int headsetDspStarted();
  protected abstract int speakerVolumeUp();
  protected abstract int speakerVolumeDown();
  protected abstract int speakerVolumeTimeout();
  protected abstract int speakerIgnoredEvent4();
  protected abstract int speakerIgnoredEvent5();
  protected abstract int speakerToggleMute();
  protected abstract int speakerIgnoredEvent7();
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
  protected abstract int speakerMutedDspStopped();
  protected abstract int speakerKeepHookFlag();
  protected abstract int speakerDspStarted();
  protected abstract int speakerRestoreHookFlag();
}
