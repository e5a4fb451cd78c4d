package app.ui;

import cip.app.Application;
import cip.system.SystemManager;
import cip.userio.NativeInputManager;

/**
 * Starts the program headless, presses the Directories hard button (4 of the input stand-in), then
 * the Settings one (2), and reports which application has the focus; a second Settings press puts
 * Settings away again.
 */
public final class HardButtonDriver {

   public static void main(String[] args) throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("r2d.png", args[0]);
      SystemManager.main(new String[0]);
      while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING)
         Thread.sleep(5);
      // a button works once its application holds its hard-button page
      while (!held("settings") || !held("directories"))
         Thread.sleep(20);
      // an active application for Settings to go behind (the phone's base application is not listed)
      NativeInputManager.press(4, 4);
      if (await("cip.dir.CommDirectories", true))
         System.out.println("HARDBUTTON: directories has the focus");
      NativeInputManager.press(4, 2);
      if (await("cip.setg.Settings", true))
         System.out.println("HARDBUTTON: settings has the focus");
      NativeInputManager.press(4, 2);
      if (await("cip.setg.Settings", false))
         System.out.println("HARDBUTTON: settings put away");
      SystemManager.shutdown();
   }

   private static boolean held(String page) {
      return SystemManager.getItem(page) != null && SystemManager.getItem(page).getHolder() != null;
   }

   private static boolean await(String name, boolean focused) throws InterruptedException {
      for (int i = 0; i < 1500; i++) {
         Application app = SystemManager.getApplicationManager().getFocusedApplication();
         if ((app != null && app.getClass().getName().equals(name)) == focused)
            return true;
         Thread.sleep(20);
      }
      return false;
   }
}
