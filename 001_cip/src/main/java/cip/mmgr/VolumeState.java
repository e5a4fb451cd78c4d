package cip.mmgr;

/**
 * The volume levels of the three audio devices, as read and set through IMediaManager.
 */
public final class VolumeState {

  private final int handsetVolume;
  private final int headsetVolume;
  private final int speakerVolume;

  public VolumeState(int handsetVolume, int headsetVolume, int speakerVolume) {
    this.handsetVolume = handsetVolume;
    this.headsetVolume = headsetVolume;
    this.speakerVolume = speakerVolume;
  }

  public int getHandsetVolume() {
    return handsetVolume;
  }

  public int getHeadsetVolume() {
    return headsetVolume;
  }

  public int getSpeakerVolume() {
    return speakerVolume;
  }
}
