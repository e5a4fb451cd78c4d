package cip.display;

/**
 * A set of skin images built once per theme class and type by SkinResources.getTheme, and
 * released by SkinResources.dispose.
 */
public abstract class SkinComponent extends Theme {

  /** Called when the skin is disposed. */
  public abstract void dispose();
}
