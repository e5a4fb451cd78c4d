/*
 * Shows one image fetched from the displayable's URL, using the same two-pass flow as
 * GraphicMenuModel. The first showDisplayable requests the image, and onResponse saves it through
 * the graphic handler, clears awaitingImage and calls showDisplayable again. The second pass sets
 * a single soft-key feature, displays, resets items and makes this the active view. getHitRegion
 * draws the saved image at a fixed spot.
 */
package cip.service;

import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageFileObject;

final class ImageModel
    extends XsiResponseAdapter implements app.ui.RegionProvider {
  private final XsiGraphicHandler touchHandler = new XsiGraphicHandler();
  private boolean awaitingImage = true;
  private final String imageUrl;

  ImageModel(XsiRequestor requestor, HttpClientResponse response,
             XmlDisplayableObject displayable) {
    super(requestor, response, displayable);
    imageUrl = ( (XmlImageFileObject) displayable).getUrl();
  }

  void clear() {

  }

  void refresh() {
    touchHandler.deleteFile();
    super.refresh();
  }

  public int getState() {
    return 9;
  }

  public void onResponse(HttpClientResponse response) {
    // saveResponse runs only while the image is still awaited; a saved image that arrives while
    // the model is inactive leaves the flag set and goes to super.onResponse.
    if (awaitingImage && touchHandler.saveResponse(response) && isCurrentActive()) {
      awaitingImage = false;
      setMode(5);
      showDisplayable();
    }
    else {
      super.onResponse(response);
    }
  }

  void showDisplayable() {
    if (awaitingImage) {
      requestUrl(imageUrl);
    }
    else {
      cip.app.Feature[] features = new cip.app.Feature[3];
      features[0] = null;
      features[1] = null;
      features[2] = app.ui.Features.create(app.ui.Features.SOFT_KEY, 3018);
      setFeatures(features);
      super.showDisplayable();
      // Unlike GraphicMenuModel, items are reset after the superclass displays, not before.
      resetItems();
      setActiveView(this);
    }
  }

  void featureInvoked(cip.app.Feature feature, int source) {
    if ( (feature.getData().equals(app.ui.Features.CLOSE)) && (!isRequestPending())) {
      setActiveView(null);
      releaseResources();
    }
    super.featureInvoked(feature, source);
  }

  public app.ui.ImageRegion getHitRegion() {
    // Fixed coordinates (2, 3), not the displayable's location.
    return touchHandler.createGraphic(2, 3);
  }
}
