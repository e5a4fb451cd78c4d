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
   * Take the action.
   */
  public abstract void execute();
}
