/*
 * An immutable pixel width and height with value equality; equal sizes always hash alike, so a
 * Size can serve as a hash key.
 */
package cip.display;

/**
 * A width and a height, in pixels.
 */
public class Size {

  public static final Size EMPTY = new Size(0, 0);

  public final int width;
  public final int height;

  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public boolean equals(Object o) {
    return (o instanceof Size) && ((Size)o).width == width && ((Size)o).height == height;
  }

  public int hashCode() {
    // Example: a 3x4 size hashes to 3*31+4 = 97.
    return width * 31 + height;
  }

  public String toString() {
    return width + "x" + height;
  }
}
