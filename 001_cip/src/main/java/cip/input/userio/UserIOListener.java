package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * This interface represents an internal listener which gets notified
 * upon occurrences of UserIO events (via messages) and properly
 * translates them into their corresponding interface method call.
 *
 */
public interface UserIOListener extends Listener {

   /**
    * The message family of this listener.
    */

   public static final MessageFamily go4ButtonFactory = new CallKeyFactory();

   /**
    * This method is called whenever the public interface <b>onButtonA</b>
    * is invoked.
    */

   public abstract void onButtonA(KeyState state);

   /**
    * This method is called whenever the public interface <b>onButtonB</b>
    * is invoked.
    */

   public abstract void onButtonB(KeyState state);

   /**
    * This method is called whenever the public interface <b>onButtonC</b>
    * is invoked. 
    */

   public abstract void onButtonC(KeyState state);

   /**
    * This method is called whenever the public interface <b>onButtonD</b>
    * is invoked.
    */

   public abstract void onButtonD(KeyState state);   

   /**
    * This method is called whenever the public interface <b>onButtonE</b>
    * is invoked.
    */

   public abstract void onButtonE(KeyState state);
}
