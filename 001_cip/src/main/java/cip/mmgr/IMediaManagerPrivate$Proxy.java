/*
 * Implements IMediaManagerPrivate by sending each call as an
 * IMediaManagerPrivate$MediaInterfaceMessage to the sink given at construction and waiting for its
 * result. Only onReservationLost carries parameters, both boxed as Integer; the others send just
 * an ID.
 */
package cip.mmgr;

import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaManagerPrivate$Proxy extends Proxy implements IMediaManagerPrivate {
   /**
    * Each method passes its ID as a literal: 1 for getMediaCapabilities, 2 for
    * markStreamingFailure, 3 for onDspStarted, 4 for onReservationLost and 5 for getAvailableIds,
    * matching the dispatcher's cases.
    */
   private static final short ID_GET_MEDIA_CAPABILITY_LIST = 1;
   private static final short ID_ICMP_UNREACHABLE = 2;
   private static final short ID_DSP_STARTED = 3;
   private static final short ID_RINGER_DONE = 4;
   private static final short ID_GET_VIDEO_CAPABILITY_LIST = 5;

   public IMediaManagerPrivate$Proxy(MessageSink2 sink) {
      super(sink);
   }

   public MediaCapabilities$CapabilityList getMediaCapabilities() throws MediaManagerException {
      IMediaManagerPrivate$MediaInterfaceMessage message = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)1);
      this.getSink().sinkMessage(message);
      // The capability-list getter matches ID 1, for which the dispatcher stores the listener's
      // object unboxed.
      return message.getCapabilityListResult();
   }

   public int[] getAvailableIds() throws MediaManagerException {
      IMediaManagerPrivate$MediaInterfaceMessage message = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)5);
      this.getSink().sinkMessage(message);
      return message.getIntArrayResult();
   }

   public int markStreamingFailure() throws MediaManagerException {
      IMediaManagerPrivate$MediaInterfaceMessage message = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)2);
      this.getSink().sinkMessage(message);
      return message.getIntResult();
   }

   public int onReservationLost(int param1, int param2) throws MediaManagerException {
      IMediaManagerPrivate$MediaInterfaceMessage message = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)4, new Integer(param1), new Integer(param2));
      this.getSink().sinkMessage(message);
      return message.getIntResult();
   }

   public int onDspStarted() throws MediaManagerException {
      IMediaManagerPrivate$MediaInterfaceMessage message = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)3);
      this.getSink().sinkMessage(message);
      return message.getIntResult();
   }
}
