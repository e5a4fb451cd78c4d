package cip.input.userio;

import cip.util.UniqueId;

/**
 * This is our main <code>KeyState</code> implementation object. It
 * describes the current state of a given key detection from the
 * UserIO system. Only the constants of this class are its instances.
 *
 */

public final class KeyState extends UniqueId
{
   /**
    * Key state of a repeated navigation key.
    */
    
   public static final KeyState NAV_KEY_FLAG = new KeyState();

   /**
    * Key state of pressing a key.
    */

   public static final KeyState PRESSED = new KeyState();

   /**
    * Key state of holding a depressed key.
    */
   public static final KeyState HELD = new KeyState();

   /**
    * Key state of releasing a key.
    */

   public static final KeyState RELEASED = new KeyState();
   
   /* All construction must be done via the constants. */

   private KeyState() {
   }
}
