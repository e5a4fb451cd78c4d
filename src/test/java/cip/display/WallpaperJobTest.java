package cip.display;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With a desktop image set, the line overview shows it behind the line slots (an
 * empty slot shows the image) and each slot's content over it (the speed dial's label of the
 * stand-in call manager in the third slot).
 */
class WallpaperJobTest {

   @TempDir
   File dir;

   @Test
   void desktopImageShowsBehindTheLineSlots() throws Exception {
      File png = new File(dir, "screen.png");
      File image = new File("stubs/tftp/files/Desktops/320x212x12/Fountain.png");
      BufferedImage desktop = ImageIO.read(image);
      Constructor<?> manager = Class.forName("cip.sccp.StandInCallManager").getDeclaredConstructor(File.class, int.class, String[].class);
      manager.setAccessible(true);
      try (AutoCloseable callManager = (AutoCloseable) manager.newInstance(dir, 0, new String[] {
            "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>"});
           PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.display.WallpaperDriver", png.getPath(), image.getAbsolutePath())) {
         BufferedImage screen = null;
         for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end && !(shows(screen, desktop) && labelled(screen, 64, 37)); Thread.sleep(200))
            screen = read(png);
         assertTrue(shows(screen, desktop), "desktop image in an empty slot: " + phone.output());
         assertTrue(labelled(screen, 64, 37), "the third slot's label over the desktop");
      }
   }

   /** On a fresh boot (no desktop set) a key wakes the display and the slots show their labels and the lines their numbers. */
   @Test
   void freshBootShowsTheLineLabels() throws Exception {
      File png = new File(dir, "screen.png");
      Constructor<?> manager = Class.forName("cip.sccp.StandInCallManager").getDeclaredConstructor(File.class, int.class, String[].class);
      manager.setAccessible(true);
      try (AutoCloseable callManager = (AutoCloseable) manager.newInstance(dir, 0, new String[] {
            "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>"});
           PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.display.WallpaperDriver", png.getPath())) {
         BufferedImage screen = null;
         for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end && !(lit(screen) && labelled(screen, 64, 37) && labelled(screen, 22, 47)); Thread.sleep(200))
            screen = read(png);
         assertTrue(lit(screen) && labelled(screen, 64, 37), "the third slot's label on the lit screen: " + phone.output());
         assertTrue(labelled(screen, 22, 47), "the first line's number in its slot's field, after the (empty) caller label");
      }
   }

   /** The screen PNG, or null while it is missing or being written. */
   private static BufferedImage read(File png) {
      try {
         return ImageIO.read(png);
      } catch (java.io.IOException e) {
         return null;
      }
   }

   /** Whether the sixth slot (y 127..147, empty) shows the image, which starts below the title row. */
   private static boolean shows(BufferedImage screen, BufferedImage desktop) {
      return screen != null && screen.getHeight() == 234 && screen.getRGB(160, 137) == desktop.getRGB(160, 137 - 22);
   }

   /** Whether the display is on: the sixth slot (empty) is not black. */
   private static boolean lit(BufferedImage screen) {
      return screen != null && (screen.getRGB(160, 137) & 0xffffff) != 0;
   }

   /** Whether the slot from y top (the third at 64) has dark (text) pixels below its top line, from x left to 159 (its field starts at 37). */
   private static boolean labelled(BufferedImage screen, int top, int left) {
      for (int y = top + 2; screen != null && y < top + 21; y++)
         for (int x = left; x < 160; x++)
            if ((screen.getRGB(x, y) & 0xff) < 0x40 && (screen.getRGB(x, y) >> 8 & 0xff) < 0x40)
               return true;
      return false;
   }
}
