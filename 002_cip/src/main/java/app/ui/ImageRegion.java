package app.ui;

import cip.display.NativeImage;

/**
 * An image placed at a point of a service page (002 cip.service: the Image and GraphicMenu
 * objects, an image file, the icons of an icon file menu), as the page's graphic display draws it.
 */
public final class ImageRegion {
    public final int x;
    public final int y;
    public final NativeImage image;

    public ImageRegion(int x, int y, NativeImage image) {
        this.x = x;
        this.y = y;
        this.image = image;
    }
}
