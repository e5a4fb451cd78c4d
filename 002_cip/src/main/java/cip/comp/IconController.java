package cip.comp;

import app.StateId;
import cip.system.SystemManager;

/**
 * Keeps icons in the display's icon table (the service cip.comp.IconManager) under state ids, where the
 * views showing those ids find them. start() and stop() bracket the owner's use through the hooks
 * onStart and release; dispose() ends it.
 */
public abstract class IconController {
  private boolean started = false;

  protected abstract void onStart();

  protected abstract void release();

  public final void start() {
    if (!started) {
      started = true;
      onStart();
    }
  }

  public final void stop() {
    if (started) {
      started = false;
      release();
    }
  }

  public void dispose() {
    stop();
  }

  /** The icon shown for the id from now on. */
  protected final void setIcon(StateId id, Object icon) {
    table().put(id, icon);
  }

  /** Drops the id's icon; disposes of it too when dispose is set. */
  protected final void clearIcon(StateId id, boolean dispose) {
    table().setFlag(id, dispose);
  }

  protected final void releaseIcon(Object icon) {
    table().disposeIcon(icon);
  }

  private static IconManager table() {
    return (IconManager) SystemManager.getService(IconManager.class).getInterface(IconManager.class);
  }
}
