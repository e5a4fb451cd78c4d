package app.ui;

import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.display.Point;
import cip.display.Rect;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) of the service graphic and image pages. The page's
 * value is the page itself (a RegionProvider, attached by its response): its image is drawn at its
 * point of the content area, centred where a coordinate is negative (-1, as the Image objects give).
 */
public class GraphicScreen extends InputData {
    private ImageRegion region;

    public GraphicScreen(ComponentContext2 context, Feature feature) {
        super(context, feature);
    }

    protected void onValueChanged(Object value) {
        if (value instanceof RegionProvider)
            region = ((RegionProvider) value).getHitRegion();
        super.onValueChanged(value);
    }

    protected void drawContent() {
        if (region == null || region.image == null)
            return;
        Rect area = computeContentBounds();
        int w = region.image.getWidth();
        int h = region.image.getHeight();
        Point at = new Point(area.getX() + (region.x < 0 ? (area.getWidth() - w) / 2 : region.x),
            area.getY() + (region.y < 0 ? (area.getHeight() - h) / 2 : region.y));
        region.image.draw(drawSurface, at, 0);
        drawInfo.invalidate(new Rect(at.getX(), at.getY(), w, h));
    }
}
