package cip.display;

import cip.app.KeyCodes;

/**
 * Hears every key and button of the phone: the user is there, so a dark display comes back on
 * and goes dark again only after the idle time of the power save settings.
 */
class AppStateListener implements KeyCodes {
  private final DisplayTask task;

  AppStateListener(DisplayTask task) {
    this.task = task;
  }

  public void handleKey(Integer key) {
    DisplayTask.setLastInteractionTime(task, System.currentTimeMillis());
    if (DisplayTask.isUriTimerSetFor(task) || DisplayTask.isWithinActiveTimeFor(task))
      return;
    // The idle timer first: the call count's listener (on the call agent's thread) turns a lit
    // display off while no idle timer is set.
    DisplayTask.setIdleTimerFor(task, DisplayTask.getPowerSaveProperty(task).getIdleTimeout());
    DisplayTask.displayOnFor(task);
  }
}
