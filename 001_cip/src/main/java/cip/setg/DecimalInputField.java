/*
 * Editable setting screen for decimal values: the star key types a decimal point, and input counts
 * as valid only when the property accepts it as its provisional value.
 */
package cip.setg;

import cip.app.Feature;

class DecimalInputField extends EditableSettingScreen {
    public DecimalInputField(String s0, String s1, String s2, String s3, Feature feature, boolean b) {
        super(s0, s1, s2, s3, feature, b);
    }

    protected boolean validateInput() {
        return getProperty().getProvisionalIF().setProvisionalValue(value);
    }

    protected Feature[] getFeatures() {
        return SoftKeyLayouts.editKeys;
    }

    void onStarKey() {
        addCharacter(".");
    }
}
