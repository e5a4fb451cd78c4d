package cip.display;

import cip.system.SystemManager;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * Starts the program headless with the screen written to the PNG file named by the first
 * argument; once its lines are registered, copies the image file named by a second argument (if
 * any) to flash and sets it as device.settings.desktop (as the background setting does); then
 * presses a key, so that the display is on.
 */
public final class WallpaperDriver {

   public static void main(String[] args) throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("r2d.png", args[0]);
      SystemManager.main(new String[0]);
      Method awaitLine = Class.forName("cip.sccp.CallWindowDriver").getDeclaredMethod("awaitLine");
      awaitLine.setAccessible(true);
      awaitLine.invoke(null);
      if (args.length > 1) {
         Files.copy(new File(args[1]).toPath(), new File(app.io.PathResolver.resolvePath("Wallpaper.png")).toPath());
         ((cip.setg.DesktopProperty) SystemManager.getPropertyManager().getProperty("device.settings.desktop"))
               .setImages("Wallpaper.png", "Wallpaper.png", "Wallpaper.png", true);
      }
      cip.userio.NativeInputManager.press(1, 5);
   }
}
