/*
 * Carries one private media-manager call, with either no parameters or two, from the proxy to the
 * dispatcher, and brings its outcome back through the shared PendingResult. The three result
 * getters differ only in the type they cast the stored value to.
 */
package cip.mmgr;

import cip.system.Message;
import cip.system.PendingResult;

public final class IMediaManagerPrivate$MediaInterfaceMessage extends Message {
   public final PendingResult result = new PendingResult();

   public IMediaManagerPrivate$MediaInterfaceMessage(Object source, short id) {
      super(IMediaManagerPrivate.FAMILY, source, id);
   }

   IMediaManagerPrivate$MediaInterfaceMessage(Object source, short id, Object param1, Object param2) {
      super(IMediaManagerPrivate.FAMILY, source, id, param1, param2);
   }

   public void setException(MediaManagerException e) {
      this.result.setError(e);
   }

   public void setResult(int value) {
      this.result.setResult(new Integer(value));
   }

   /**
    * Each getter blocks in await(). On true, the value is cast to the getter's type, so it must
    * match what the dispatcher stored for that ID; on false, the stored object is thrown as a
    * MediaManagerException.
    */
   public int getIntResult() throws MediaManagerException {
      if (this.result.await()) {
         return (Integer)this.result.getResult();
      } else {
         throw (MediaManagerException)this.result.getResult();
      }
   }

   public MediaCapabilities$CapabilityList getCapabilityListResult() throws MediaManagerException {
      if (this.result.await()) {
         return (MediaCapabilities$CapabilityList)this.result.getResult();
      } else {
         throw (MediaManagerException)this.result.getResult();
      }
   }

   public int[] getIntArrayResult() throws MediaManagerException {
      if (this.result.await()) {
         return (int[])this.result.getResult();
      } else {
         throw (MediaManagerException)this.result.getResult();
      }
   }
}
