/*
 * Declares the private media-manager operations that its proxy and dispatcher carry as messages of
 * family 2561, plus a default alias that forwards to onReservationLost.
 */
package cip.mmgr;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface IMediaManagerPrivate extends Listener {
   int NO_CHANNELS = -1;
   /**
    * Equals the ID that IMediaManagerPrivate$Family reports and the literal that the private
    * dispatcher checks.
    */
   short ID_FAMILY = 2561;
   MessageFamily FAMILY = new IMediaManagerPrivate$Family();

   MediaCapabilities$CapabilityList getMediaCapabilities() throws MediaManagerException;

   int[] getAvailableIds() throws MediaManagerException;

   int markStreamingFailure() throws MediaManagerException;

   int onReservationLost(int param1, int param2) throws MediaManagerException;

   /** The ringer thread's name for onReservationLost (event 1 of the device: a ring is done). */
   default int onRingerDone(int param1, int param2) throws MediaManagerException {
      return onReservationLost(param1, param2);
   }

   int onDspStarted() throws MediaManagerException;
}
