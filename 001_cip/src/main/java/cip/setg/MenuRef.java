/*
 * Pairs a SettingsGroup with a keepOpen flag; the one-argument constructor sets keepOpen to true.
 */
package cip.setg;

import cip.go4.input.SettingsGroup;

final class MenuRef


{
    final SettingsGroup menu;
    final boolean keepOpen;

    MenuRef(SettingsGroup menu, boolean keepOpen) {
        this.menu = menu;
        this.keepOpen = keepOpen;
    }

    MenuRef(SettingsGroup menu) {
        this.menu = menu;
        this.keepOpen = true;
    }
}
