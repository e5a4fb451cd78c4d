package app.ui;

/**
 * The page factory under the name the service pages extend (see ItemFactory).
 */
public abstract class ServiceFactory extends ItemFactory {
}
