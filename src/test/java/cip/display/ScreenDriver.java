package cip.display;

import cip.system.SystemManager;

/**
 * Starts the program headless with the screen written to the PNG file named by the first
 * argument; a second argument is the HTTP port.
 */
public final class ScreenDriver {

   public static void main(String[] args) throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("r2d.png", args[0]);
      if (args.length > 1)
         System.setProperty("cip.http.port", args[1]);
      SystemManager.main(new String[0]);
   }
}
