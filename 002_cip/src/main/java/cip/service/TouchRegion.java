package cip.service;

/**
 * Key values are taken from item at construction, so later changes to item's fields are not seen.
 * Each call builds a new ImageRegion.
 */
final class TouchRegion implements app.ui.RegionProvider {
    private final int locationX;
    private final int locationY;
    private final int keyCode;
    private final int keyMask;
    private final int keyShift;
    private final byte[] keyData;

    TouchRegion(int xLoc, int yLoc, ipphone.xml.GraphicItem item) {
        locationX = xLoc;
        locationY = yLoc;
        keyCode = item.width;
        keyMask = item.height;
        keyShift = item.bitsPerPixel;
        keyData = item.data;
    }

    public app.ui.ImageRegion getHitRegion() {
        return new app.ui.ImageRegion(locationX, locationY,
                                      new cip.display.NativeImage(keyCode, keyMask, keyData, keyShift));
    }
}
