package app.display;

/**
 * Used by internal concrete instances.
 */
public abstract class Action {
  /**
   * Constructor.
   */
  private Action() { }

  /**
   * For the resource bundles, which are released through execute.
   */
  protected Action(Object owner) { }

  /**
   * Take the action.
   */
  public abstract void execute();
}
