package cip.display;

/**
 * A named status icon of the skin: one image, or an animation of several frames of the same image
 * file, each shown for its own time. Drawn with the base and flags it was made with.
 */
public class ExecuteItem implements Drawable {
  private final String name;
  private final NativeImage[] frames;
  private final int[] delays;
  private final int base;
  private final int flags;
  private final long start = System.currentTimeMillis();

  /** A still icon from an image file. */
  public ExecuteItem(String name, String path, int base, int flags) {
    this(name, new NativeImage[] {new NativeImage(path)}, new int[0], base, flags);
  }

  /** An animated icon: frames 0..count-1 of an image file, frame i shown delays[i] ms. */
  public ExecuteItem(String name, String path, int count, int[] delays, int base, int flags) {
    this(name, framesOf(path, count), delays, base, flags);
  }

  /** An animated icon over an image already loaded: it is frame 0, frames 1..count-1 share its file. */
  public ExecuteItem(String name, NativeImage image, int count, int[] delays, int base, int flags) {
    this(name, framesOf(image, count), delays, base, flags);
  }

  private ExecuteItem(String name, NativeImage[] frames, int[] delays, int base, int flags) {
    this.name = name;
    this.frames = frames;
    this.delays = delays == null ? new int[0] : delays;
    this.base = base;
    this.flags = flags;
  }

  private static NativeImage[] framesOf(String path, int count) {
    NativeImage[] frames = new NativeImage[Math.max(count, 1)];
    for (int i = 0; i < frames.length; i++) {
      frames[i] = new NativeImage(path, i);
    }
    return frames;
  }

  private static NativeImage[] framesOf(NativeImage image, int count) {
    NativeImage[] frames = new NativeImage[Math.max(count, 1)];
    frames[0] = image;
    for (int i = 1; i < frames.length; i++) {
      frames[i] = new NativeImage(image.getName(), i);
    }
    return frames;
  }

  public String getName() {
    return name;
  }

  /** The frame due now: the delays run in a loop from the icon's creation. */
  public NativeImage getFrame() {
    int period = 0;
    for (int i = 0; i < delays.length; i++) {
      period += delays[i];
    }
    if (frames.length == 1 || period <= 0) {
      return frames[0];
    }
    long t = (System.currentTimeMillis() - start) % period;
    int i = 0;
    while (i < delays.length - 1 && t >= delays[i]) {
      t -= delays[i];
      i++;
    }
    return frames[Math.min(i, frames.length - 1)];
  }

  public Size getSize() {
    return frames[0].getSize();
  }

  public int getWidth() {
    return frames[0].getWidth();
  }

  public int getHeight() {
    return frames[0].getHeight();
  }

  public Rect getBounds() {
    return frames[0].getBounds();
  }

  public void paint(Graphics g, Point position) {
    NativeImage frame = getFrame();
    frame.paintClippedOffsetFlags(frame.getBounds(), g, position, Point.ORIGIN, base, flags);
  }

  public void paintClipped(Rect inside, Graphics g, Point at, int base) {
    getFrame().paintClipped(inside, g, at, base);
  }

  public void paintClippedOffset(Rect inside, Graphics g, Point at, Point offset, int base) {
    getFrame().paintClippedOffset(inside, g, at, offset, base);
  }

  public void paintClippedOffsetFlags(Rect inside, Graphics g, Point at, Point offset, int base, int flags) {
    getFrame().paintClippedOffsetFlags(inside, g, at, offset, base, flags);
  }

  public void paintRegion(Rect region, Graphics g, Point at, Point offset, Rect source, int base) {
    getFrame().paintRegion(region, g, at, offset, source, base);
  }

  public void release() {
    for (int i = 0; i < frames.length; i++) {
      frames[i].release();
    }
  }

  public String toString() {
    return "ExecuteItem(" + name + ", " + frames.length + " frames)";
  }
}
