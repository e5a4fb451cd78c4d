package cip.system;

import cip.util.ThrowableHandler;

/**
*This class represents a system level control thread group.
*@see java.lang.ThreadGroup
*/
public class SystemThreadGroup extends ThreadGroup {

   public SystemThreadGroup(String name) {
      super("SystemThreadGroup:" + name);
   }

   /**
    * A fatal throwable puts the whole system into the error state. Any other goes to the default
    * ThreadGroup handling.
    */
   public void uncaughtException(Thread t, Throwable e) {
      if(ThrowableHandler.isFatal(e)) {
         SystemManager.enterErrorState();
      }
      else {
         super.uncaughtException(t, e);
      }
   }
}
