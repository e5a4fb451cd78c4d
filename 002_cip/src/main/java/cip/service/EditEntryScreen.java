/*
 * Shows a login form whose two values are handed to the response's connection for authentication.
 * The constructor passes fixed resource ids to the base window, along with an AuthSettings built
 * from the response's redirect URL, and keeps the response. On Submit, the option values of list
 * items 0 and 1 are read as login and password and passed to authenticate, and then the window
 * removes itself. setAccepted switches the help index of every digit, hash and star key between
 * two fixed sets.
 */
package cip.service;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.AuthSettings;
import app.ui.AuthWindow;
import app.ui.SoftKeys;
import cip.go4.input.Option;
import cip.http.HttpClientResponse;

public class EditEntryScreen extends AuthWindow {
  /**
   * Kept until Submit, because authentication goes through this response's own connection.
   */
  private HttpClientResponse response;

  EditEntryScreen(
      String label,
      ComponentParent parent,
      HttpClientResponse priResponse,
      String name,
      Feature initialFocus
  ) {
    super(label, parent, name, initialFocus, 3015,
        3018, new AuthSettings(3035,
        3036, 3037, "", "",
        priResponse.getRedirectUrl(), true, true, false), 3021,
        3034);
    this.response = priResponse;
  }

  protected void applyFeature(Feature feature, int keyCode) {
    Object featureData = feature.getData();
    if (featureData.equals(SoftKeys.SUBMIT)) {
      // Get values from items
      FeatureComponentWrapper item = ((FeatureComponentWrapper) getListItem(0));
      String login = ((Option) (item).getFeature().getData()).getValue();
      item = ((FeatureComponentWrapper) getListItem(1));
      String password = ((Option) (item).getFeature().getData()).getValue();
      // Pass the credentials on to the response's connection
      response.getConnection().authenticate(response, login, password);
      // The window is removed only after the credentials are handed over. It is not removed if
      // authenticate throws.
      this.removeMe();
    }
    else {
      super.applyFeature(feature, keyCode);
    }
  }

  protected void setAccepted(boolean enableAccepted) {
    // True selects ids 3022..3033 and false selects 3000..3011. In both sets the digits come
    // first, then star, then hash; for example star gets 3032 and hash 3033 when true.
    if (enableAccepted) {
      this.getApplicationProxy().getKey(KeyEvent.KEY_0)
          .setHelpIndex(3022);
      this.getApplicationProxy().getKey(KeyEvent.KEY_1)
          .setHelpIndex(3023);
      this.getApplicationProxy().getKey(KeyEvent.KEY_2)
          .setHelpIndex(3024);
      this.getApplicationProxy().getKey(KeyEvent.KEY_3)
          .setHelpIndex(3025);
      this.getApplicationProxy().getKey(KeyEvent.KEY_4)
          .setHelpIndex(3026);
      this.getApplicationProxy().getKey(KeyEvent.KEY_5)
          .setHelpIndex(3027);
      this.getApplicationProxy().getKey(KeyEvent.KEY_6)
          .setHelpIndex(3028);
      this.getApplicationProxy().getKey(KeyEvent.KEY_7)
          .setHelpIndex(3029);
      this.getApplicationProxy().getKey(KeyEvent.KEY_8)
          .setHelpIndex(3030);
      this.getApplicationProxy().getKey(KeyEvent.KEY_9)
          .setHelpIndex(3031);
      this.getApplicationProxy().getKey(KeyEvent.KEY_HASH)
          .setHelpIndex(3033);
      this.getApplicationProxy().getKey(KeyEvent.KEY_STAR)
          .setHelpIndex(3032);
    }
    else {
      this.getApplicationProxy().getKey(KeyEvent.KEY_0).setHelpIndex(3000);
      this.getApplicationProxy().getKey(KeyEvent.KEY_1).setHelpIndex(3001);
      this.getApplicationProxy().getKey(KeyEvent.KEY_2).setHelpIndex(3002);
      this.getApplicationProxy().getKey(KeyEvent.KEY_3).setHelpIndex(3003);
      this.getApplicationProxy().getKey(KeyEvent.KEY_4).setHelpIndex(3004);
      this.getApplicationProxy().getKey(KeyEvent.KEY_5).setHelpIndex(3005);
      this.getApplicationProxy().getKey(KeyEvent.KEY_6).setHelpIndex(3006);
      this.getApplicationProxy().getKey(KeyEvent.KEY_7).setHelpIndex(3007);
      this.getApplicationProxy().getKey(KeyEvent.KEY_8).setHelpIndex(3008);
      this.getApplicationProxy().getKey(KeyEvent.KEY_9).setHelpIndex(3009);
      this.getApplicationProxy().getKey(KeyEvent.KEY_HASH).setHelpIndex(3011);
      this.getApplicationProxy().getKey(KeyEvent.KEY_STAR).setHelpIndex(3010);
    }
  }
}
