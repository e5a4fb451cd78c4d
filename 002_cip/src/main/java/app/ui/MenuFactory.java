package app.ui;

/**
 * The page factory under the name some 002 pages extend (see ItemFactory).
 */
public abstract class MenuFactory extends ItemFactory {
}
