package cip.mmgr;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface IMediaManagerPrivate extends Listener {
   int NO_CHANNELS = -1;
   /**
    * Equals the ID reported by this FAMILY and by IMediaManagerMultiMedia.FAMILY; the private
    * dispatcher compares against it as a literal.
    */
   short ID_FAMILY = 2561;
   MessageFamily FAMILY = new IMediaManagerPrivate$1();

   MediaCapabilities$CapabilityList getMediaCapabilityList() throws MediaManagerException;

   int[] getVideoCapabilityList() throws MediaManagerException;

   int handleIcmpUnreachable() throws MediaManagerException;

   int ringerDone(int param1, int param2) throws MediaManagerException;

   int dspStarted() throws MediaManagerException;
}
