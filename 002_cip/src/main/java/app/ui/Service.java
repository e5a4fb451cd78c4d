package app.ui;

/**
 * A page factory by the name the login service's factory gives app.ui.ItemFactory.
 */
public abstract class Service extends ItemFactory {
}
