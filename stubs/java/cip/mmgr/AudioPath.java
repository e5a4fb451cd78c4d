package cip.mmgr;

/**
 * Stand-in for the native audio path switch of the phone's audio hardware (part of the
 * MediaTermination device stand-in). Paths: 0 handset, 1 headset, 2 speaker, 4/5/6 external
 * speaker and microphone combinations, 7 none. It hands the path's volume on to the media
 * termination and logs the switch.
 */
public final class AudioPath {

  private AudioPath() {}

  public static synchronized int setAudioPath(int newPath, int newVolume, boolean isOnHook) {
    if (newVolume >= 0) {
      int device = newPath <= 2 ? newPath : 2;
      MediaTermination.setVolume(device, newVolume);
    }
    MediaTermination.log("audio path " + newPath + (newPath == 7 ? " (none)" : "")
        + ", volume " + newVolume + (isOnHook ? ", on hook" : ", off hook"));
    return 0;
  }

}
