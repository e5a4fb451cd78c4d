package cip.setg;

import cip.comp.ComponentWrapper;

/**
 * The view of the background list page (DesktopSettingsFactory): a settings panel over the page's
 * display; visible is the descriptor's flag for the list (ItemDescriptor2.visible).
 */
final class DesktopComponent extends SettingsPanel {

    final boolean visible;

    DesktopComponent(ComponentWrapper view, boolean visible) {
        super(view);
        this.visible = visible;
    }
}
