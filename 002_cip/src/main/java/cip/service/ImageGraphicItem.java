/*
 * Shows an XML image object as a touchable region. showDisplayable builds a TouchRegion from the
 * image's location and graphic item, puts a soft-key feature in the third feature slot, shows the
 * displayable and then attaches itself as the RegionProvider.
 */
package cip.service;

import cip.app.Feature;
import app.ui.Features;
import app.ui.ImageRegion;
import app.ui.RegionProvider;
import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageObject;

final class ImageGraphicItem extends XsiResponseAdapter
    implements RegionProvider {

    private RegionProvider delegate;

    public int getState() { return 6; }

    ImageGraphicItem(XsiRequestor requestor,
                     HttpClientResponse response,
                     XmlDisplayableObject obj) {
        super(requestor, response, obj);
    }

    void showDisplayable() {
        XmlImageObject imageObj = (XmlImageObject)displayable;

        delegate = new TouchRegion(imageObj.getLocationX(),
            imageObj.getLocationY(), imageObj.getGraphicItem());
        super.setFeatures(new Feature[] {null, null,
            Features.create(Features.SOFT_KEY,3018)});
        super.showDisplayable();
        attach(this);
    }

    /**
     * Forwards to the TouchRegion, which is null until showDisplayable has run.
     */
    public ImageRegion getHitRegion() {
        return delegate.getHitRegion();
    }
}
