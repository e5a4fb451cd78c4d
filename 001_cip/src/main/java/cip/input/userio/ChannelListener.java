package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The softkey listener interface which allows an 
 * appplication to receive softkey presses and release 
 * events 
 *
 */

public interface ChannelListener extends Listener {
   /**
    * The message family of this listener.
    */

   public static final MessageFamily softKeyFactory = new ZoneKeyFactory();

   /**
    * Called whenever a softkey is pressed or released.
    *
    * @param ch the channel represented by the softkey.
    * @param state the state of the softkey.
    */

   void onSoftKey(int ch,KeyState state);
}
