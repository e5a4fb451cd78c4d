/*
 * Drives InputManager.requestUri directly with keypad URIs and records two things: each keypad
 * listener call as the key label plus down or up, and each result the request receives. The same
 * request is reused, so its results list grows across both pushes.
 */
package cip.userio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cip.input.userio.KeyState;
import cip.input.userio.KeypadKey;
import cip.input.userio.KeypadListener;
import cip.push.PendingRequest;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * A pushed Key:KeyPad URI reaches the keypad listener through InputManager as a key going
 * down and up, and the push request gets its result.
 */
class KeyUriTest {

   static final class Results extends PendingRequest {
      final List results = new ArrayList();

      Results() {
         super(null, 1);
      }

      /**
       * Each result is kept as uri=data/code, e.g. Key:KeyPad5=Success/0, so one list comparison
       * checks the URI, the message and the code together.
       */
      public void addEntry(String uri, String data, int code) {
         results.add(uri + "=" + data + "/" + code);
      }
   }

   @Test
   void keypadUriPressesAndReleasesTheKey() {
      final List keys = new ArrayList();
      InputManager input = new InputManager();
      input.setKeypadListener(new KeypadListener() {
         public void onKeypad(KeyState state, KeypadKey key) {
            keys.add(key.label + (state == KeyState.NAV_KEY_FLAG ? " down" : state == KeyState.PRESSED ? " up" : " ?"));
         }
      });
      Results request = new Results();
      input.requestUri("Key:KeyPad5", request);
      assertEquals(List.of("Key:KeyPad5 down", "Key:KeyPad5 up"), keys);
      assertEquals(List.of("Key:KeyPad5=Success/0"), request.results);

      // A longer URI is rejected: the listener gets no call, so keys still holds two entries, and
      // the request collects a second result with code 1.
      input.requestUri("Key:KeyPad55", request);
      assertEquals(2, keys.size());
      assertEquals("Key:KeyPad55=Invalid URI/1", request.results.get(1));
   }
}
