package app.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In the started phone the Settings hard button raises the Settings application (Go4Manager
 * invokes the context the application handed to its page), and pressing it again puts it away
 * behind the active application that had the focus before (Directories, opened by its button; the
 * application manager keeps the only active application in front).
 */
class HardButtonJobTest {

   @TempDir
   File dir;

   @Test
   void settingsButtonRaisesAndPutsAwayTheSettingsApplication() throws Exception {
      try (PhoneProcess phone = new PhoneProcess(dir, null, "app.ui.HardButtonDriver", new File(dir, "s.png").getPath())) {
         assertTrue(phone.awaitOutput("HARDBUTTON: directories has the focus", 90000), phone.output().toString());
         assertTrue(phone.awaitOutput("HARDBUTTON: settings has the focus", 20000), phone.output().toString());
         assertTrue(phone.awaitOutput("HARDBUTTON: settings put away", 20000), phone.output().toString());
      }
   }
}
