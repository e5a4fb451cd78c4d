package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The general char keypad listener interface which allows an 
 * appplication to receive keypresses and release events 
 *
 */

public interface CharInputListener extends Listener {

   /**
    * Constant for the code of all char keys.
    */
    
   public static final int CHAR_CODE = 8;

   /**
    * The message family of this listener.
    */

   public static final MessageFamily charKeyFactory = new TransferKeyFactory();

   /**
    * Called whenever a char key is pressed.
    *
    * @param key the char key pressed.
    */

   public abstract void onCharKey(char key);
   
   /**
    * Called whenever a char key is released.
    */

   public abstract void onCharKeyRelease();
 }
