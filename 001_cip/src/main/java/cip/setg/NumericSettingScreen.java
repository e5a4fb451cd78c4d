/*
 * Integer setting screen that parses the typed buffer, rejects values of 0xFFF or more, and hands
 * the number to the property as its provisional value. It displays the provisional value when one
 * exists, otherwise the committed value.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

class NumericSettingScreen extends NumericPropertyItem {

  NumericSettingScreen(String encodedTitle, String displayLabel,
    String propertyName, String keyGroupName, Feature dataFeature,
    boolean securedField) {
    super(encodedTitle, displayLabel, propertyName, keyGroupName, dataFeature,
      securedField);
  }

  protected boolean isValid() {
    int number;
    try {
      number = Integer.parseInt(value);
    }
    catch (NumberFormatException ex) {
      // Unparsable text becomes 0xFFF so the range check rejects it; empty text also fails to
      // parse, but the length test lets it through, so 0xFFF is stored and later shown as empty.
      number = 0xFFF;
    }

    if (number >= 0xFFF && value.length() != 0) {
      getProperty().setValidateError(LocalizedStrings.getString(420));
      return false;
    }

    boolean validate = getProperty().getProvisionalIF().setProvisionalValue(
      new Integer(number));
    // The store marks the property modified whatever the provisional setter returns.
    SettingsRegistry.getStore().markModified(getProperty());
    return validate;
  }

  public String getDisplayValue() {
    IntegerProperty property = (IntegerProperty) getProperty();
    if (property != null) {
      int value;
      if (!property.getProvisionalIF().hasProvisionalValue()) {
        value = property.getValue();
      }
      else {
        value = ( (Integer) property.getProvisionalIF().
                 getProvisionalValue()).
          intValue();
      }
      // Only 0 to 0xFFE (4094) are shown; 4095 or -1, for example, display as an empty string.
      return (value >= 0 && value <= 0xFFE) ?
        new Integer(value).toString() : "";
    }
    else {
      // With no property, the feature's data is shown and must be a String.
      return (String) getFeature().getData();
    }
  }
}
