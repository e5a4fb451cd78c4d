/*
 * Fixed key constants, one per keypad character 0 to 9, star, hash and A to D. Because the
 * constructor is private, keys can be compared by identity. fromChar returns the constant for a
 * character and sends any other character through an optional custom table, whose String value is
 * resolved again by its first character. The SOFTKEY names are aliases of the keypad constants,
 * not new instances.
 */
package cip.app;

import java.util.Hashtable;

public final class KeyEvent {

   public static final KeyEvent KEY_1 = new KeyEvent('1');
   public static final KeyEvent KEY_2 = new KeyEvent('2');
   public static final KeyEvent KEY_3 = new KeyEvent('3');
   public static final KeyEvent KEY_4 = new KeyEvent('4');
   public static final KeyEvent KEY_5 = new KeyEvent('5');
   public static final KeyEvent KEY_6 = new KeyEvent('6');
   public static final KeyEvent KEY_7 = new KeyEvent('7');
   public static final KeyEvent KEY_8 = new KeyEvent('8');
   public static final KeyEvent KEY_9 = new KeyEvent('9');
   public static final KeyEvent KEY_0 = new KeyEvent('0');
   public static final KeyEvent KEY_STAR = new KeyEvent('*');
   public static final KeyEvent KEY_HASH = new KeyEvent('#');
   public static final KeyEvent KEY_A = new KeyEvent('A');
   public static final KeyEvent KEY_B = new KeyEvent('B');
   public static final KeyEvent KEY_C = new KeyEvent('C');
   public static final KeyEvent KEY_D = new KeyEvent('D');

   /**
    * The keypad keys under the names of the 002 settings pages (their help indexes are those of
    * 001 Settings' keypad: 1 to 9, then star and hash).
    */
   public static final KeyEvent SOFTKEY_1 = KEY_1, SOFTKEY_2 = KEY_2, SOFTKEY_3 = KEY_3, SOFTKEY_4 = KEY_4,
         SOFTKEY_5 = KEY_5, SOFTKEY_6 = KEY_6, SOFTKEY_7 = KEY_7, SOFTKEY_8 = KEY_8, SOFTKEY_9 = KEY_9,
         SOFTKEY_10 = KEY_STAR, SOFTKEY_11 = KEY_HASH;

   /**
    * Public and final, so it is read directly.
    */
   public final char value;

   /**
    * Static table from one-character String keys to String values, shared by all callers; null
    * means no remapping.
    */
   private static Hashtable customKeys;

   private KeyEvent(char value) {
      this.value = value;
   }

   public String toString() {
      return String.valueOf(value);
   }

   public static KeyEvent fromChar(char value) {
      // Matching is case-sensitive: 'a' gives KEY_A only through the custom table.
      switch (value) {
         case '1':
            return KEY_1;
         case '2':
            return KEY_2;
         case '3':
            return KEY_3;
         case '4':
            return KEY_4;
         case '5':
            return KEY_5;
         case '6':
            return KEY_6;
         case '7':
            return KEY_7;
         case '8':
            return KEY_8;
         case '9':
            return KEY_9;
         case '0':
            return KEY_0;
         case '*':
            return KEY_STAR;
         case '#':
            return KEY_HASH;
         case 'A':
            return KEY_A;
         case 'B':
            return KEY_B;
         case 'C':
            return KEY_C;
         case 'D':
            return KEY_D;

         default:
            try {
               if (null != customKeys) {
                  // The key is the character as a one-character String; a table entry from "E" to
                  // "5" makes fromChar('E') return KEY_5.
                  String realCode = (String) customKeys.get(String.valueOf(value));
                  if (null != realCode) {
                     return fromChar(realCode.charAt(0));
                  }
               }
            } catch (Exception e) {
               // discard
            }
            // Null for characters with no constant or table entry, and when the lookup throws, for
            // example on a value that isn't a String.
            return null;
      }
   }


   public static void setCustomKeys(Hashtable keys) {
      // Replaces the table for every later fromChar call; null turns the remapping off.
      customKeys = keys;
   }
}
