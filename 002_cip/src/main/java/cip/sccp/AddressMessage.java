/*
 * Reads a two-int call reference into the inherited field; executing the message does nothing.
 */
package cip.sccp;

final class AddressMessage extends SccpMessage {

   private static final int MESSAGE_TYPE = 0x113;

   AddressMessage() {
   }

   void readFields(SccpInputStream sccpInputStream) {

      super.callReference = sccpInputStream.readLocaleInfo();
   }

   void execute() {

   }
}
