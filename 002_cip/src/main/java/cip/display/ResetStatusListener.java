/*
 * When the reservation status is pending, removes the task's desktop property from SystemManager
 * and then reconfigures the task; any other status is only logged.
 */
package cip.display;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.ReservationStatus;
import cip.system.StatusListener;
import cip.system.SystemManager;

class ResetStatusListener implements StatusListener
{
  private final DisplayTask task;

  ResetStatusListener(DisplayTask task)
  {
    this.task = task;
  }

  public void statusChanged(ReservationStatus fr)
  {
    DisplayTask.logFor(task, LogLevel.DEBUG_LEVEL, "ResetListener Status Changed: " + fr.state);
    if ( fr.isPending() )
    {
      try
      {
        SystemManager.getInstance().removeProperty(
            DisplayTask.getDesktopProperty(task));
      }
      catch (PropertyException pe)
      {
        DisplayTask.logFor(task, LogLevel.WARNING, "Caught(" + pe + ") when " + "factory resetting.");
      }
      // configure runs even when the removal failed, because the PropertyException is only logged.
      task.configure();
    }
  }
}
