package cip.display;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * After the start the idle screen is drawn: the title row (task bar) is black with the
 * clock's text on it, and the prompt line above the softkeys has its own colour.
 */
class IdleScreenTest {

   @TempDir
   File dir;

   @Test
   void idleScreenShowsTaskBarWithClockAndPromptLine() throws Exception {
      File png = new File(dir, "screen.png");
      try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.display.ScreenDriver", png.getPath())) {
         assertTrue(phone.awaitOutput("startup complete", 60000), phone.output().toString());
         BufferedImage screen = null;
         for (int i = 0; i < 50 && !hasText(screen); i++) {
            Thread.sleep(200);
            screen = png.exists() ? ImageIO.read(png) : null;
         }
         assertTrue(hasText(screen), "clock text in the title row");
         int prompt = screen.getRGB(160, 200) & 0xffffff;
         assertTrue(prompt != 0xffffff && prompt != 0, "prompt line colour " + Integer.toHexString(prompt));
      }
   }

   /** Whether the title row (0..21) has light pixels on its black ground. */
   private static boolean hasText(BufferedImage screen) {
      if (screen == null || screen.getWidth() != 320 || screen.getHeight() != 234)
         return false;
      int light = 0;
      for (int y = 0; y < 22; y++)
         for (int x = 0; x < 320; x++)
            if ((screen.getRGB(x, y) & 0xff) > 0x80)
               light++;
      return (screen.getRGB(319, 0) & 0xffffff) == 0 && light > 20;
   }
}
