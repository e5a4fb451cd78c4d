package cip.display;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pointer URIs pushed to the started phone reach the window under the point (R2d's push handler,
 * app.display.PointerCommandHandler): a press and a release on the screen succeed, a point off the
 * screen and an unknown action are refused.
 */
class PointerUriTest {

   @TempDir
   File dir;

   @Test
   void pointerUrisAreDispatchedOrRefused() throws Exception {
      int port;
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.display.ScreenDriver", new File(dir, "s.png").getPath(),
            String.valueOf(port))) {
         assertTrue(phone.awaitOutput("startup complete", 60000), phone.output().toString());
         assertTrue(ScreenDriver.push(port, "Pointer:Down:100:100").contains("Data=\"Success\""));
         assertTrue(ScreenDriver.push(port, "Pointer:Up:100:100").contains("Data=\"Success\""));
         assertTrue(ScreenDriver.push(port, "Pointer:Down:0:5").contains("Data=\"Invalid Coordinates\""));
         assertTrue(ScreenDriver.push(port, "Pointer:Tap:10:10").contains("Data=\"Invalid Pointer Action\""));
      }
   }
}
