/*
 * Editable setting screen for values typed as digits with a decimal point: the star key inserts a
 * dot, and the text is accepted only if the property takes it as its provisional value.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.KateProperty;

class DecimalEntryScreen extends EditableSettingScreen {

  DecimalEntryScreen(String encodedTitle, String displayLabel,
    String propertyName, String keyGroupName, Feature dataFeature,
    boolean securedField) {
    super(encodedTitle, displayLabel, propertyName, keyGroupName, dataFeature,
      securedField);
  }

  public cip.util.TextItem getTitleIcon() {
    return KateProperty.defaultTextItem;
  }

  protected boolean validateInput() {
    // The raw text goes in unparsed, so the property alone judges its format.
    return getProperty().getProvisionalIF().setProvisionalValue(value);
  }

  public boolean isEditable() {
    return true;
  }

  void onStarKey() {
    addCharacter(".");
  }

  protected Feature[] getFeatures() {
    return SoftKeyLayouts.editKeys;
  }

}
