package cip.userio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The routing of native key events by type: 1 keypad, 2 navigation, 3 line, 4 hard buttons,
 * 5 softkeys, 6 media keys, 7 hook (7 = off hook), each to its own listener with the key's value.
 */
class KeyRoutingTest {

   @TempDir
   File dir;

   @Test
   void eachEventTypeReachesItsListener() throws Exception {
      try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.userio.KeyRoutingDriver", new File(dir, "s.png").getPath())) {
         String[] expected = {"KeypadListener.onKeypad", "Key:KeyPad5", "NavigationListener.onNavKey3",
               "KeyPressListener.onKeyPress 2", "UserIOListener.onButtonA", "ChannelListener.onSoftKey 4",
               "TrunkKeyListener.onKeyC", "HookSwitchListener.offHook"};
         for (String e : expected)
            assertTrue(phone.awaitOutput(e, 60000), e + " in " + phone.output());
      }
   }

   /** Call event 14 (type 17) is soft key 1, at the default trace level too. */
   @Test
   void callEvent14ReachesTheSoftkeyListenerAsSoftkey1() throws Exception {
      try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.userio.KeyRoutingDriver", new File(dir, "s.png").getPath())) {
         assertTrue(phone.awaitOutput("ChannelListener.onSoftKey 1,", 60000), phone.output().toString());
      }
   }
}
