package cip.setg;

import cip.comp.ValueProvider;

/**
 * The view provider the settings rows are built with (the 002 pages name it ModelFactory.INSTANCE):
 * under both names here it is the one ViewFactory.
 */
final class ItemStyle {

    static final ValueProvider DEFAULT_STYLE = ViewFactory.INSTANCE;
    static final ValueProvider INSTANCE = ViewFactory.INSTANCE;

    private ItemStyle() {
    }
}
