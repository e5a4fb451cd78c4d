package cip.input.userio;

import cip.app.KeyEvent;

/**
 * A text entry field that takes the keypad keys while it is open: each key going down and up.
 */
public interface KeyEventListener {

   public void handleKey(KeyEvent key);

   public void handleKeyUp(KeyEvent key);
}
