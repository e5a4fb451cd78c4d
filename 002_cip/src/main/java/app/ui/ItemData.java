package app.ui;

/**
 * The data of a list row that shows an image (a desktop background entry): its image.
 */
public interface ItemData {

  Object getImage();
}
