package app.ui;

/**
 * The page factory under the name the HTTP login page (401) extends (see ItemFactory).
 */
public abstract class SessionFactory extends ItemFactory {
}
