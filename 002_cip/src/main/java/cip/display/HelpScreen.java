package cip.display;

import cip.app.Feature;

import app.KeyActionType;
import cip.app.Feature;

/**
 * The feature of the screen control key: a key going down (2) starts the display cleaning mode
 * after a second, going up (4) before then cancels it. Its help index tells which help text
 * belongs to the current state of the mode.
 */
final class HelpScreen extends Feature {
  private final DisplayTask task;

  HelpScreen(DisplayTask task) {
    super("", INVOKE_DOWN | INVOKE_UP, true, STATE_NORMAL, null, NO_HELP);
    this.task = task;
  }

  /**
   * Invokes the feature for a key action of the screen control key.
   */
  void dispatch(KeyActionType action) {
    invokeFor(action);
  }

  protected void onInvoke(int reason) {
    task.onFeature(reason);
  }
}
