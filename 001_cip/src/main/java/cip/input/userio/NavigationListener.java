package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * This interface represents an internal listener which gets notified
 * upon occurrences of Userio events (via messages) and properly
 * translates them into their corresponding interface method call.
 *
 */
public interface NavigationListener extends Listener {

   /**
    * The message family of this listener.
    */

   public static final MessageFamily navigationFactory = new NavKeyFactory();

   /**
    * This method is called whenever the public interface <b>onNavKey1</b>
    * is invoked.
    */

   public abstract void onNavKey1(KeyState state);

   /**
    * This method is called whenever the public interface <b>onNavKey2</b>
    * is invoked.
    */

   public abstract void onNavKey2(KeyState state);

   /**
    * This method is called whenever the public interface <b>onNavKey3</b>
    * is invoked.
    */

   public abstract void onNavKey3(KeyState state);

   /**
    * This method is called whenever the public interface <b>onNavKey4</b>
    * is invoked.
    */

   public abstract void onNavKey4(KeyState state);
   
   /**
    * This method is called whenever the public interface <b>onNavKey5</b>
    * is invoked.
    */

   public abstract void onNavKey5(KeyState state);
   
   /**
    * This method is called whenever the public interface <b>onNavKey6</b>
    * is invoked.
    */

   public abstract void onNavKey6(KeyState state);
   
   /**
    * This method is called whenever the public interface <b>onNavKey7</b>
    * is invoked.
    */

   public abstract void onNavKey7(KeyState state);
   
   /**
    * This method is called whenever the public interface <b>onNavKey8</b>
    * is invoked.
    */

   public abstract void onNavKey8(KeyState state);
   
   /**
    * This method is called whenever the public interface <b>onNavKey9</b>
    * is invoked.
    */

   public abstract void onNavKey9(KeyState state);
}
