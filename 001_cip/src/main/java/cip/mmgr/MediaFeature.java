package cip.mmgr;

import app.KeyActionType;
import app.SelectableItem;

/**
 * A key of the media manager (volume up and down, and the base of the hook switch and input
 * keys). name tells the keys apart; a key action is handed to the feature's listener.
 */
public class MediaFeature extends SelectableItem {

  public final String name;

  public MediaFeature(String label, boolean enabled, int state, Object data, String name) {
    super(label, enabled, state, data);
    this.name = name;
  }

  public MediaFeature(String label, boolean enabled, int invokeFlags, int state, Object data,
                      String name) {
    super(label, invokeFlags, enabled, state, data);
    this.name = name;
  }

  /** A key went down, up, repeated or was released. */
  public void apply(KeyActionType action) {
    invokeReason(getInvokeReason(action));
  }

  /** The media model's name for invoke(): the hook switch feature fires. */
  public final void trigger() {
    invoke();
  }
}
