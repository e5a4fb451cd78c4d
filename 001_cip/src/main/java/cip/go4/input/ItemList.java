package cip.go4.input;

/**
 * The image info under the name ItemSource gives it (see ImageInfo).
 */
public class ItemList extends ImageInfo {

  public ItemList(Object image, int x, int y) {
    super(image, x, y);
  }
}
