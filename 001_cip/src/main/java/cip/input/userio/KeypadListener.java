package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Receives the keys of the dialing keypad (0-9, * and #), each with its key state.
 */
public interface KeypadListener extends Listener {
   public static final MessageFamily keypadFactory = new KeypadFactory();

   public abstract void onKeypad(KeyState state, KeypadKey key);
}
