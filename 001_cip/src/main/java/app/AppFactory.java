/*
 * Listener type whose FACTORY constant is one shared AppProxyFactory message family.
 */
package app;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface AppFactory extends Listener {

   public static final MessageFamily FACTORY =
      new AppProxyFactory();
}
