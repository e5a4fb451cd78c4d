package app.ui;

/**
 * A service page that shows an image (002 cip.service ImageModel, GraphicMenuModel,
 * ImageGraphicItem, TouchRegion): the placed image its graphic display draws.
 */
public interface RegionProvider {
    ImageRegion getHitRegion();
}
