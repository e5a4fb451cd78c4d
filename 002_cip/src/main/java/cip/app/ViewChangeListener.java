package cip.app;

import cip.system.Listener;

/**
 * The application manager's listeners as the call screen and the dial editor tell them of a
 * change: the text being entered changed, or the line shown changed.
 */
public interface ViewChangeListener extends Listener {

  public void dataChanged();

  public void onLineChanged(int line);
}
