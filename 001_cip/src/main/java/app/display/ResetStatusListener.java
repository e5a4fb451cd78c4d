package app.display;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.ReservationStatus;
import cip.system.StatusListener;
import cip.system.SystemManager;

//  ResetStatusListener class 
/**
 * On a pending status, removes the task's property and restarts the task.
 */
class ResetStatusListener implements StatusListener {
  /**
   * The owning task.
   */
  private final DisplayTask task;
  
  /**
   * @param task Owning task.
   */
  ResetStatusListener(DisplayTask task) {
    this.task = task;
  }
  
  /**
   * @param status New reservation status.
   */
  public void statusChanged(ReservationStatus status) {
    DisplayTask.log(task, LogLevel.INFO_LEVEL, "ResetListener Status Changed: ".concat(String.valueOf(String.valueOf(status.state))));
    
    if (status.isPending()) {
      try {
        SystemManager.getPropertyManager().removeProperty(DisplayTask.getPropertyName(task));
      }
      catch (PropertyException e) {
        DisplayTask.log(task, LogLevel.WARN_LEVEL, String.valueOf(String.valueOf((new StringBuffer("Caught(").
                append(e).append(") when factory resetting."))))); 
      }

      task.restart();
    }
  }
}
