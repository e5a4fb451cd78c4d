package cip.go4.input;

/**
 * An image a status or service screen shows, as its source hands it over (ItemSource.getSource):
 * the image object (a cached bitmap of the display layer) and where it goes on the screen.
 */
public class ImageInfo {
  public final Object image;
  public final int x;
  public final int y;

  public ImageInfo(Object image, int x, int y) {
    this.image = image;
    this.x = x;
    this.y = y;
  }
}
