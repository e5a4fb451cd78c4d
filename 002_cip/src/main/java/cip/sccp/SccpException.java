/*
 * Unchecked; the id form prefixes the id in hex, so id 0x148 gives "ID :148: " before the text.
 */
package cip.sccp;

final class SccpException extends RuntimeException {

   SccpException(String string, int id) {
      super("ID :" + Integer.toHexString(id) + ": " + string);
   }

   SccpException(String string) {
      super(string);
   }

}
