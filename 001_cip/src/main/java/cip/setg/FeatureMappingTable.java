/*
 * Adds icon mappings while activated for the menu and other feature constants, two palette items,
 * three style items and one security style. On deactivation it removes the same eight keys, so the
 * two lists must be kept in step.
 */
package cip.setg;

import cip.comp.ActivatableComponent;
import cip.go4.input.FeatureConstants;
import cip.go4.input.Palette;
import cip.go4.input.Styles;
import cip.sec.SecurityStyles;

final class FeatureMappingTable extends ActivatableComponent {

  protected void onActivate() {
    addMapping(FeatureConstants.MENU_FEATURE,
      app.display.Resources.menuFeatureIcon);
    addMapping(FeatureConstants.OTHER_FEATURE,
      app.display.Resources.otherFeatureIcon);
    addMapping(Palette.itemOne, app.display.Resources.paletteOneIcon);
    addMapping(Palette.itemTwo, app.display.Resources.paletteTwoIcon);
    addMapping(Styles.itemOne, app.display.Resources.styleOneIcon);
    addMapping(Styles.itemTwo, app.display.Resources.styleTwoIcon);
    addMapping(Styles.itemThree, app.display.Resources.styleThreeIcon);
    addMapping(SecurityStyles.itemOne, app.display.Resources.securityIcon);
  }

  protected void onDeactivate() {
    // Each key here matches one added in onActivate; a key added there but missing here would keep
    // its icon after unload.
    removeMapping(FeatureConstants.MENU_FEATURE);
    removeMapping(FeatureConstants.OTHER_FEATURE);
    removeMapping(Palette.itemOne);
    removeMapping(Palette.itemTwo);
    removeMapping(Styles.itemOne);
    removeMapping(Styles.itemTwo);
    removeMapping(Styles.itemThree);
    removeMapping(SecurityStyles.itemOne);
  }


  /** Settings' names: load() = activate(), unload() = deactivate(). */
  void load() {
    activate();
  }

  void unload() {
    deactivate();
  }
}
