package cip.comp;

/**
 * Holds the components of a page: a navigator and the display that shows it (ComponentWrapper).
 */
public interface ComponentContainer {
}
