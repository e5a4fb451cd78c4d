package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * This interface represents an internal listener which gets notified
 * upon occurrences of Userio events (via messages) and properly
 * translates them into their corresponding interface method call.
 *
 */

public interface TrunkKeyListener extends Listener {

   /**
    * The message family of this listener.
    */

   public static final MessageFamily trunkKeyFactory = new StatusFactory();

   /**
    * This method is called whenever the public interface <b>onKeyA</b>
    * is invoked.
    */

   public abstract void onKeyA(KeyState state);

   /**
    * This method is called whenever the public interface <b>onKeyB</b>
    * is invoked.
    */

   public abstract void onKeyB(KeyState state);

   /**
    * This method is called whenever the public interface <b>onKeyC</b>
    * is invoked.
    */

   public abstract void onKeyC(KeyState state);

   /**
    * This method is called whenever the public interface <b>onKeyD</b>
    * is invoked.
    */

   public abstract void onKeyD(KeyState state);

   /**
    * This method is called whenever the public interface <b>onKeyE</b>
    * is invoked.
    */

   public abstract void onKeyE(KeyState state);
   
}
