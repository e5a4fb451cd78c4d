package cip.service;

import cip.app.Feature;
import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlTextObject;

/**
 * The screen of a Text object, and of a plain text HTTP answer that XsiResponse wraps in one
 * (ViewFactory shows state 8 as a text screen). It offers the same exit softkey as the other
 * screens (XsiModel, ImageModel) until the object's own softkeys replace it, and hands the
 * object's text to the screen as its value.
 */
final class XsiTextResponse extends XsiResponseAdapter {

  XsiTextResponse(XsiRequestor requestor, HttpClientResponse response,
                  XmlDisplayableObject displayable) {
    super(requestor, response, displayable);
  }

  public int getState() {
    return 8;
  }

  void showDisplayable() {
    applySoftKeys(new Feature[] {
        null, null, app.ui.Features.create(app.ui.Features.SOFT_KEY, 3018)});
    super.showDisplayable();
    setContext(((XmlTextObject) displayable).getText());
  }
}
