package cip.display;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Settings window opened by a Key:Settings push draws its menu rows one below the other (the
 * list model lays them out in the window's area). A dictionary ahead on the class path gives the
 * rows their text, as the built-in one has no phrases. The key again puts the page away, and
 * its rows leave the screen.
 */
class SettingsRowsTest {

   @TempDir
   File dir;

   @Test
   void settingsWindowDrawsItsRows() throws Exception {
      File xml = new File(dir, "cp/resources/xml");
      xml.mkdirs();
      StringBuilder phrases = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<phrases>\n");
      for (int i = 200; i < 900; i++)
         phrases.append("<phrase i=\"").append(i).append("\" t=\"Row ").append(i).append("\"/>\n");
      Files.writeString(new File(xml, "g3-dictionary.utf8.xml").toPath(), phrases + "</phrases>\n");
      int port;
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      File png = new File(dir, "screen.png");
      try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.display.ScreenDriver",
            png.getPath(), String.valueOf(port))) {
         assertTrue(phone.awaitOutput("startup complete", 60000), phone.output().toString());
         int idle = -1;
         for (long end = System.currentTimeMillis() + 30000; idle < 0 && System.currentTimeMillis() < end; Thread.sleep(200))
            idle = textLines(png);
         assertTrue(ScreenDriver.push(port, "Key:Settings").contains("Status=\"0\""));
         int lines = 0;
         for (long end = System.currentTimeMillis() + 30000; lines < 4 && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = textLines(png);
         assertTrue(lines >= 4, "rows of text in the window: " + lines);
         // the key again puts the page away: its rows leave the screen
         ScreenDriver.push(port, "Key:Settings");
         for (long end = System.currentTimeMillis() + 30000; lines != idle && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = textLines(png);
         assertTrue(lines == idle, "rows of text after putting the page away: " + lines + ", idle " + idle);
      }
   }

   /**
    * Device configuration (the menu's second row) shows each row's configured value below its
    * title: the first call manager of the call control manifest (callmanager1, 127.0.0.1), drawn
    * in black once the focus leaves its row. Without a dictionary the titles are empty, so the value
    * is the only text; SettingsProbe (a target module) prints the page Settings shows.
    */
   @Test
   void deviceConfigurationShowsTheConfiguredCallManager() throws Exception {
      File xml = new File(dir, "cp/resources/xml");
      xml.mkdirs();
      Files.writeString(new File(xml, "targetManifest.xml").toPath(), "<propertyManifest><remove/><add>"
            + "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">setprobe</property>"
            + "<property name=\"device.system.modules.setprobe\" type=\"string\" replace=\"true\">cip.setg.SettingsProbe</property>"
            + "<property name=\"device.system.modules.setprobe.name\" type=\"string\" replace=\"true\">Probe</property>"
            + "</add></propertyManifest>");
      int port;
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      File png = new File(dir, "screen.png");
      try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.display.ScreenDriver",
            png.getPath(), String.valueOf(port))) {
         assertTrue(phone.awaitOutput("startup complete", 60000), phone.output().toString());
         ScreenDriver.push(port, "Key:Settings");
         assertTrue(phone.awaitOutput("PROBE page=standin", 60000), phone.output().toString());
         // keys reach the menu once its softkeys are set (the probe prints them after the page)
         for (long end = System.currentTimeMillis() + 60000; PhoneProcess.find(phone.output(),
               PhoneProcess.find(phone.output(), 0, "PROBE page=standin"), "PROBE keys=") < 0 && System.currentTimeMillis() < end; )
            Thread.sleep(200);
         // keys pushed while the menu is redrawn for a status message are lost: pushed again
         for (int i = 0; i < 3 && !phone.awaitOutput("PROBE page= ", i == 0 ? 0 : 20000); i++) {
            ScreenDriver.push(port, "Key:NavDwn");
            ScreenDriver.push(port, "Key:Soft1");
         }
         assertTrue(phone.awaitOutput("PROBE page= ", 20000), phone.output().toString());
         ScreenDriver.push(port, "Key:NavDwn");
         int lines = 0;
         for (long end = System.currentTimeMillis() + 30000; lines < 1 && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = textLines(png);
         assertTrue(lines >= 1, "the call manager's address in the first row");
      }
   }

   /** The separate bands of dark pixels between the title bar and the prompt line (y 25..185); -1 while the file is unreadable. */
   private static int textLines(File png) {
      return PhoneProcess.textLines(png, 25, 186);
   }
}
