/*
 * Callback for the screen control key carrying only its KeyState; screenCtlFactory names its
 * message family.
 */
package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Receives the screen control key.
 */
public interface ScreenCtlListener extends Listener {
   public static final MessageFamily screenCtlFactory = new ScreenCtlFactory();

   public abstract void onScreenCtl(KeyState state);
}
