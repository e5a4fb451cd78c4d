package cip.display;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Outside the power save schedule's display-on window the display goes off once the user
 * has been idle, and a key brings it back on.
 */
class PowerSaveTest {

   @TempDir
   File dir;

   @Test
   void displayGoesOffWhenIdleAndAKeyWakesIt() throws Exception {
      File png = new File(dir, "screen.png");
      try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.display.PowerSaveDriver", png.getPath())) {
         assertTrue(phone.awaitOutput("POWERSAVE: display off", 240000), phone.output().toString());
         assertTrue(phone.awaitOutput("POWERSAVE: display on after a key", 60000), phone.output().toString());
      }
   }
}
