package cip.go4.input;

/**
 * The image info under the name the XSI image screen gives it (see ImageInfo).
 */
public class SourceItem extends ItemList {

  public SourceItem(Object image, int x, int y) {
    super(image, x, y);
  }
}
