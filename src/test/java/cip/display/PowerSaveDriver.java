package cip.display;

import cip.setg.ScreenSaveProperty;
import cip.system.SystemManager;
import cip.userio.NativeInputManager;

/**
 * Starts the program headless; once it runs, sets a power save schedule whose display-on window
 * is far from now (as the configuration would), reports when the display goes off, presses a
 * keypad key and reports when the display is back on.
 */
public final class PowerSaveDriver {

   public static void main(String[] args) throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("r2d.png", args[0]);
      SystemManager.main(new String[0]);
      while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING)
         Thread.sleep(5);
      // the display goes off only while the phone is registered with its call manager; the
      // registration is not this job's subject, so the phone counts as registered
      cip.props.BooleanProperty registered = (cip.props.BooleanProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.fullyregistered");
      if (!registered.getValue())
         registered.setValue(true);
      ScreenSaveProperty schedule = (ScreenSaveProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.powersave");
      // the one-hour display-on window starts 12 hours from now, so the display may go off now
      java.util.Calendar at = java.util.Calendar.getInstance(cip.util.TimeFormat.getTimeZone());
      at.add(java.util.Calendar.HOUR_OF_DAY, 12);
      String onTime = String.format("%02d:%02d", at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE));
      schedule.configure("01:00", onTime, "00:01", "1,2,3,4,5,6,7", true);
      if (await(false))
         System.out.println("POWERSAVE: display off");
      NativeInputManager.press(1, 5);
      if (await(true))
         System.out.println("POWERSAVE: display on after a key");
      SystemManager.shutdown();
   }

   /** Waits up to 150 s: the display goes off a minute (the idle timeout) after the last key. */
   private static boolean await(boolean on) throws InterruptedException {
      for (int i = 0; i < 7500; i++) {
         if (NativeR2d.isLcdOn() == on)
            return true;
         Thread.sleep(20);
      }
      return false;
   }
}
