/*
 * Checks the key lookup tables and the char-key proxy without starting a phone: KeypadKey maps
 * native codes 1 to 12 to key events and push labels, KeyCodeMapper maps raw codes 1 to 4 to key
 * states, and CharKeyProxy turns presses and releases into messages.
 */
package cip.input.userio;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cip.app.KeyEvent;
import cip.system.Message;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The rules InputManager routes keys by: the native key codes of the keypad and the raw codes
 * of key states.
 */
class KeyMappingTest {

   @Test
   void keypadCodesGiveTheirKeysAndPushUris() {
      // Code n takes the nth character, so code 10 is * with label Key:KeyPadStar and code 12 is #
      // with Key:KeyPadPound; codes 0 and 13 give null.
      String keys = "123456789*0#";
      for (int code = 1; code <= 12; code++) {
         KeypadKey key = KeypadKey.fromCode(code);
         char c = keys.charAt(code - 1);
         assertSame(KeyEvent.fromChar(c), key.keyCode, "code " + code);
         String name = (c == '*') ? "Star" : (c == '#') ? "Pound" : String.valueOf(c);
         assertEquals("Key:KeyPad" + name, key.label, "code " + code);
      }
      assertNull(KeypadKey.fromCode(0));
      assertNull(KeypadKey.fromCode(13));
   }

   @Test
   void rawCodesGiveKeyStates() {
      assertSame(KeyState.NAV_KEY_FLAG, KeyCodeMapper.fromCode(2), "key down");
      assertSame(KeyState.PRESSED, KeyCodeMapper.fromCode(1), "key up");
      assertSame(KeyState.HELD, KeyCodeMapper.fromCode(3));
      assertSame(KeyState.RELEASED, KeyCodeMapper.fromCode(4));
      assertNull(KeyCodeMapper.fromCode(0));
   }

   @Test
   void aCharKeyPressCarriesItsCharacter() {
      List<Message> sent = new ArrayList<>();
      // The callback keeps the messages in order: the press carries its character as param1, the
      // release carries none.
      CharKeyProxy proxy = new CharKeyProxy(e -> sent.add((Message) e));
      proxy.onCharKey('7');
      proxy.onCharKeyRelease();
      assertEquals(CharInputListener.charKeyFactory.getID(), sent.get(0).getFamily().getID());
      assertEquals(Character.valueOf('7'), sent.get(0).getParam1(), "press");
      assertNull(sent.get(1).getParam1(), "release");
   }
}
