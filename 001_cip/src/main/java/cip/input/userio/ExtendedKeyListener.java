package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The input key listener interface which allows an 
 * appplication to receive key presses and release 
 * events 
 *
 */

public interface ExtendedKeyListener extends Listener {
   /**
    * The message family of this listener.
    */

   public static final MessageFamily inputKeyFactory = new SoftKeyFactory();

   /**
    * Called whenever a key is pressed or released.
    *
    * @param sk1 the first "subkey" of the key
    * @param sk2 the second "subkey" of the key
    * @param state the state of the key.
    */

   void onInputKey(int sk1, int sk2, KeyState state);
}
