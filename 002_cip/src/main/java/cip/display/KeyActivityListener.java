/*
 * Treats each key press as user activity: cancels the URI timer, records the interaction time,
 * turns the display on and restarts the idle timer with the power-save idle timeout.
 */
package cip.display;

import cip.app.KeyCodes;

class KeyActivityListener implements KeyCodes
{
  private final DisplayTask task;

  KeyActivityListener(DisplayTask task)
  {
    this.task = task;
  }

  public void handleKey(final Integer key)
  {
    DisplayTask.clearUriTimerFor(task);

    DisplayTask.setLastInteractionTime(task, System.currentTimeMillis());
    DisplayTask.displayOnFor(task);
    DisplayTask.setIdleTimerFor(
        task,
        DisplayTask.getPowerSaveProperty(task).getIdleTimeout());
  }
}
