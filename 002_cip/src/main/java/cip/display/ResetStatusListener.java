package cip.display;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.FetchHandler;
import cip.system.FetchRequest;
import cip.system.SystemManager;

class ResetStatusListener implements FetchHandler
{
  private final DisplayTask task;

  ResetStatusListener(DisplayTask task)
  {
    this.task = task;
  }

  public void statusChanged(FetchRequest fr)
  {
    DisplayTask.logFor(task, LogLevel.DEBUG, "ResetListener Status Changed: " + fr.status);
    // Only the resetting status acts. configure runs even if removing the desktop property fails.
    if ( fr.isResetting() )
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
      task.configure();
    }
  }
}
