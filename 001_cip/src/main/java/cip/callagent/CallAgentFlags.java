/*
 * Five indicator state identifiers, each made once by StateId.create() when the class loads and
 * shared as public constants; the private constructor means the class itself is never
 * instantiated.
 */
package cip.callagent;

import app.StateId;

//
// CallAgentFlags defines five indicator states.
// ----------------------------------------------------------------
public class CallAgentFlags {
  /**
   * Code that tests for a flag compares against these shared instances.
   */
  public static final StateId PRIMARY_FLAG = StateId.create();

  public static final StateId SECONDARY_FLAG = StateId.create();

  public static final StateId TERTIARY_FLAG = StateId.create();

  public static final StateId QUATERNARY_FLAG = StateId.create();

  public static final StateId QUINARY_FLAG = StateId.create();

  // Private Constructor is used disable instantiation
  private CallAgentFlags() {
  }
  // ---------------------------------------------------------	
}
