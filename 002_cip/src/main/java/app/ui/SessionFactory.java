package app.ui;

/**
 * The page factory under the name the service pages extend (see ItemFactory).
 */
public abstract class SessionFactory extends ItemFactory {
}
