package cip.sccp;

import cip.callagent.IndexedKey;

final class IngressStatusMessage extends SccpMessage {

   private static final int MESSAGE_TYPE = 0x130;
   private boolean active;

   IngressStatusMessage() {
   }

   @Override
   void readFields(SccpInputStream sccpInputStream) {

      active = sccpInputStream.readBoolean();
      int country = sccpInputStream.readInt();
      int locale = sccpInputStream.readInt();
      // The wire sends country first, but LocaleInfo gets locale first, the reverse of
      // readLocaleInfo.
      super.callReference = new IndexedKey(locale, country);

   }

   @Override
   void execute() {

      getCodecs().setLineState(super.callReference, active);
   }
}
