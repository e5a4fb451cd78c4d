/*
 * Base for setting screens where the user types into the inherited value buffer with digit keys
 * and soft keys. Entering installs the subclass's soft keys, a status line and digit-key help
 * indices, and leaving reverts those help indices. applyFeature routes the open, backspace, dot,
 * cancel and save soft keys. Save runs the subclass's validateInput and on success clears the
 * buffer, refreshes the row, marks the settings store modified and closes. Subclasses supply
 * getFeatures and validateInput and may override the star and hash hooks.
 */
package cip.setg;

import app.ApplicationStatus;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.go4.input.EditableItem;
import cip.go4.input.Operator;
import cip.go4.input.TextResult;
import cip.l10n.LocalizedStrings;

abstract class EditableSettingScreen extends PropertySettingItem implements EditableItem {

  EditableSettingScreen(String encodedTitle, String displayLabel,
    String propertyName, String keyGroupName, Feature dataFeature) {
    super(encodedTitle, displayLabel, propertyName, keyGroupName, dataFeature);
  }

  EditableSettingScreen(String encodedTitle, String displayLabel,
    String propertyName, String keyGroupName, Feature dataFeature,
    boolean securedField) {
    super(encodedTitle, displayLabel, propertyName, keyGroupName, dataFeature,
      securedField);
  }

  protected Feature createDynamicFeature() {
    // No edit key is offered while the lock property is set and the item is enabled, nor when the
    // store reports this property unavailable.
    if (lockProperty.getValue() && enabled) {
      return null;
    }
    if (!SettingsRegistry.getStore().isAvailable(getProperty().getName())) {
      return null;
    }
    return Operator.createItem(Operator.token8,
      1067);
  }

  protected void applyFeature(Feature feature, int type) {
    if (feature.getData().equals(Operator.token8)) {
      openMe();
    }
    else if (feature.getData().equals(Operator.shiftLeft)) {
      backspace();
    }
    else if (feature.getData().equals(Operator.token12)) {
      if (validateInput()) {
        getApplicationProxy().setEntryMode(0);
        // On success the buffer is cleared and the row refreshed before the store is flagged and
        // soft keys rebuilt; a confirmation then shows for 3000 ms as the screen closes.
        value = "";
        setFullData(this);
        setData(getDisplayValue());
        SettingsRegistry.getStore().setModified(true);
        updateDynamicFeatures();
        getApplicationProxy().showMessage(LocalizedStrings.getString(380), 3000,
            0);
        closeMe();
      }
      else {
        // A failed check keeps the screen open with the typed buffer intact and shows the
        // property's validation error for 3000 ms.
        getApplicationProxy().showMessage(getProperty().getValidateError(), 3000,
            0);
      }
    }
    else if (feature.getData().equals(Operator.token5) && suspended) {
      value = "";
      setFullData(this);
      setData(getDisplayValue());
      updateDynamicFeatures();
      closeMe();
    }
    else if (feature.getData().equals(Operator.dot)) {
      addCharacter(".");
    }
    else {
      super.applyFeature(feature, type);
    }
  }

  protected abstract Feature[] getFeatures();

  protected abstract boolean validateInput();

  protected void restoreView() {
    proxyActive = true;
    openMe();
  }

  /**
   * Refresh requests have no effect; the row changes only through applyFeature and onFeatureData.
   */
  protected void onRefresh(int type) {
  }

  /**
   * Subclasses whose isEditable returns true take keys themselves, so key events start only for
   * the others; exitDeferred repeats the same test to stop them.
   */
  protected void enterDeferred(int arg) {
    setDynamicFeatures(getFeatures());
    if (!isEditable()) {
      startKeyEvents();
    }
    setStatus(createStatusLine());
    setHelpIndices(true);
    super.enterDeferred(arg);
  }

  protected void exitDeferred() {
    if (!isEditable()) {
      stopKeyEvents();
    }
    setHelpIndices(false);
    super.exitDeferred();
  }

  protected void onMessageReceived(KeyEvent key) {
    // Star and hash go to the hooks below, which do nothing here; any other key's text is appended
    // to the buffer.
    String keyString = key.toString();
    if (keyString.equals("*")) {
      onStarKey();
    }
    else if (keyString.equals("#")) {
      onHashKey();
    }
    else {
      addCharacter(keyString);
    }
  }

  void onStarKey() {
  }

  void onHashKey() {
  }

  protected void onFeatureData(Object userData, int index) {
    // userData must be a TextResult; its text replaces the whole buffer, then the soft keys are
    // rebuilt for the new content.
    value = ((TextResult) userData).getText();
    setDynamicFeatures(getFeatures());
  }

  /**
   * Enabled, digits 0 to 9 get help indices 1104 to 1113, star 1114 and hash 1115; disabled, they
   * get 1000 to 1009, star 1010 and hash 1011.
   */
  private void setHelpIndices(boolean enable) {
    if (enable) {
      getApplicationProxy().getKeyControl(KeyEvent.KEY_0).setHelpIndex(
        1104);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_1).setHelpIndex(
        1105);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_2).setHelpIndex(
        1106);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_3).setHelpIndex(
        1107);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_4).setHelpIndex(
        1108);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_5).setHelpIndex(
        1109);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_6).setHelpIndex(
        1110);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_7).setHelpIndex(
        1111);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_8).setHelpIndex(
        1112);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_9).setHelpIndex(
        1113);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_HASH).setHelpIndex(
        1115);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_STAR).setHelpIndex(
        1114);
    }
    else {
      getApplicationProxy().getKeyControl(KeyEvent.KEY_0).setHelpIndex(
        1000);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_1).setHelpIndex(
        1001);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_2).setHelpIndex(
        1002);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_3).setHelpIndex(
        1003);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_4).setHelpIndex(
        1004);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_5).setHelpIndex(
        1005);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_6).setHelpIndex(
        1006);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_7).setHelpIndex(
        1007);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_8).setHelpIndex(
        1008);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_9).setHelpIndex(
        1009);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_HASH).setHelpIndex(
        1011);
      getApplicationProxy().getKeyControl(KeyEvent.KEY_STAR).setHelpIndex(
        1010);
    }
  }

  protected void onHide() {
    // Help indices follow hide and show only while suspended; otherwise enterDeferred and
    // exitDeferred set them.
    if (suspended) {
      setHelpIndices(false);
    }
  }

  protected void onShow() {
    if (suspended) {
      setHelpIndices(true);
    }
  }

  protected ApplicationStatus createStatusLine() {
    // The status text is the item's label passed through labelFormatter.
    return createStatus(LocalizedStrings.labelFormatter.format(
      this.getLabel()));
  }

}
