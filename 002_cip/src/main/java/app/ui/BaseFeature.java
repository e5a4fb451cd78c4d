package app.ui;

/**
 * The page factory under the name the call history features extend (see ItemFactory).
 */
public abstract class BaseFeature extends ItemFactory {
}
