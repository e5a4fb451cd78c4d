package app.ui;

/**
 * A located image of a pushed status document: the 002 name of the go4 image source
 * (cip.go4.input.ItemList / ImageInfo), built as (x, y, image).
 */
public class XmlProperty extends cip.go4.input.ItemList {

    public XmlProperty(int x, int y, Object image) {
        super(image, x, y);
    }
}
