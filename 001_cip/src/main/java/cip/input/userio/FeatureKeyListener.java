package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The feature key listener interface which allows an 
 * appplication to receive featurekey presses and release 
 * events 
 *
 */

public interface FeatureKeyListener extends Listener {
   /**
    * The message family of this listener.
    */

   public static final MessageFamily featureKeyFactory = new FeatureKeyFactory();

   /**
    * Called whenever a featurekey is pressed or released.
    *
    * @param fk the featurekey identifier.
    * @param state the state of the featurekey.
    */

   void onFeatureKey(int fk,KeyState state);
}
