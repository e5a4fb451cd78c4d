/*
 * Closed set of three reset reasons, each a TextItem with a readable text. The private constructor
 * stops any other instance from being made.
 */
package cip.callagent;

import cip.util.TextItem;

public final class ResetReason extends TextItem
  {

	// **********************************************************************
	// Public Class Fields
	// **********************************************************************

  public static final ResetReason HARD_RESET = new ResetReason("Hard Reset");

  public static final ResetReason SOFT_RESET = new ResetReason("Soft Reset");

  public static final ResetReason SOCKET_CLOSED = new ResetReason("Socket Closed");

	// **********************************************************************
	// Private constructor
	// **********************************************************************

  private ResetReason(String name)
    {
    super(name);
    }

  
  // The names the call agent's event handler reads the three by (CallAgentEventHandler.sendRequest).
  public static final ResetReason RESET = HARD_RESET;
  /**
   * RESET, RESTART and RELOAD are the same objects under other names, e.g. RESTART == SOFT_RESET.
   * They carry the texts "Hard Reset", "Soft Reset" and "Socket Closed" respectively.
   */
  public static final ResetReason RESTART = SOFT_RESET;
  public static final ResetReason RELOAD = SOCKET_CLOSED;
}



	// **********************************************************************
	// End of ResetReason
	// **********************************************************************
