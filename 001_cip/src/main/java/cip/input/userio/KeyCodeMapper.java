package cip.input.userio;

/**
 * A assist object used to translate keycode values into the more
 * meaningful KeyState values.
 */

public class KeyCodeMapper {

   /**
    * Constructs the object (does nothing).
    */
    
   private KeyCodeMapper() {
      // do nothing but make java happy
   }

   /**
    * Called to translate a given int into a KeyState equivalent.
    * @return the KeyState equivalent, or null for an unknown code
    */
   
   public static KeyState fromCode(int keyCode) {
   
      // Codes 1 to 4 give PRESSED, NAV_KEY_FLAG, HELD and RELEASED. Any other code, including 0 or
      // a negative, returns null, so callers must check for null.
      KeyState returnedType = null;

      // map the code to the appropriate KeyState type
      
      switch (keyCode) {
      case 1: {
         returnedType = KeyState.PRESSED;
         break;
      }
      case 2: {
         returnedType = KeyState.NAV_KEY_FLAG;
         break;
      }   
      case 3: {
         returnedType = KeyState.HELD;
         break;
      }   
      case 4: {
         returnedType = KeyState.RELEASED;
         break;
      }
      }

      return returnedType;
   }   
   
}
