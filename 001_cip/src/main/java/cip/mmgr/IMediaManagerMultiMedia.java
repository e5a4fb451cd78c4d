/*
 * Declares the multimedia operations of the media manager; each takes ints, int arrays and a
 * CallHandle and returns an int or throws MediaManagerException. FAMILY ties the interface to its
 * message family, whose proxy and dispatcher carry these calls as messages.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.Listener;
import cip.system.MessageFamily;

public interface IMediaManagerMultiMedia extends Listener {
   /**
    * Created once when the interface is loaded; its getID() is 2561, the value the dispatcher
    * compares against.
    */
   MessageFamily FAMILY = new IMediaManagerMultiMedia$Family();

   int openMultiMediaEgress(int param1, int param2, int param3, int param4, int[] param5, int param6, int[] param7, CallHandle callHandle, OpenChannelAckIF openChannelAck, VideoCommandIF videoCommand) throws MediaManagerException;

   int closeMultiMediaEgress(int param1, int param2, CallHandle callHandle) throws MediaManagerException;

   int openMultiMediaIngress(int param1, int param2, int param3, int param4, int param5, CallHandle callHandle, int[] param7, int param8, int[] param9, VideoCommandIF videoCommand) throws MediaManagerException;

   int closeMultiMediaIngress(int param1, int param2, CallHandle callHandle) throws MediaManagerException;

   int miscCommand(int param1, int param2, CallHandle callHandle, int param4, int[] param5) throws MediaManagerException;

   int flowNotify(int param1, int param2, int param3, int param4) throws MediaManagerException;

   int flowControl(int param1, int param2, CallHandle callHandle, int param4) throws MediaManagerException;
}
