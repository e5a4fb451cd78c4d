/*
 * Shows an integer property as one of three localized mode names, picked by the group that
 * ItemKind.getKindGroup returns for the stored value.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

public class ModeSettingScreen extends NumericPropertyItem {

  ModeSettingScreen(String encodedTitle, String displayLabel,
    String propertyName, String keyGroupName, Feature dataFeature,
    boolean securedField) {
    super(encodedTitle, displayLabel, propertyName, keyGroupName, dataFeature,
      securedField);
  }

  public String getDisplayValue() {
    IntegerProperty property = (IntegerProperty) getProperty();
    if (property != null) {
      // Groups 0, 2 and 1 pick strings 773, 772 and 854; any other group, or a missing property,
      // shows an empty string.
      int code = ItemKind.getKindGroup(property.getValue());
      if (code == 0) {
        return LocalizedStrings.getString(773);
      }
      else if (code == 2) {
        return LocalizedStrings.getString(772);
      }
      else if (code == 1) {
        return LocalizedStrings.getString(854);
      }
      else {
        return "";
      }
    }
    return "";
  }

}
