/*
 * Reads a 24-byte name and a two-int call reference, then sets that line's caller id through the
 * codecs with an empty suffix.
 */
package cip.sccp;

final class SetNameMessage extends SccpMessage {

   private static final int MESSAGE_TYPE = 0x11D;
   private String name;
   private String suffix;

   SetNameMessage() {

      suffix = "";
   }

   void readFields(SccpInputStream sccpInputStream) {

      name = sccpInputStream.readString(24);
      super.callReference = sccpInputStream.readLocaleInfo();
   }

   void execute() {

      getCodecs().setLineCallerId(super.callReference, name, suffix);
   }

}
