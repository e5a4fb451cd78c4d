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
      // The wire sends the line first and the call reference second, as readLocaleInfo reads them.
      super.callReference = new IndexedKey(country, locale);

   }

   @Override
   void execute() {

      getCodecs().setLineState(super.callReference, active);
   }
}
