package cip.display;

import app.display.AnimatedGraphic;

/**
 * An icon of the prompt line that shows where the audio goes (handset, headset, speaker) or
 * which media stream runs: an app.display.AnimatedGraphic, so the prompt's icon widgets show it.
 */
public class AudioRoute extends AnimatedGraphic {
  private final String path;

  public AudioRoute(String name, String path) {
    super(name, path, 0, 0);
    this.path = path;
  }

  public AudioRoute(String name, String path, int frameCount, int[] delays) {
    super(name, path, frameCount, delays, 0, 0);
    this.path = path;
  }

  /** The route's icon as a still image (its first frame's file). */
  public NativeImage getImage() {
    return new NativeImage(path);
  }
}
