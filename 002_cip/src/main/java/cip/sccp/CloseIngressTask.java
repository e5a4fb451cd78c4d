/*
 * Reads a call id and channel id, plus a call reference on version 5 streams and later, then asks
 * the streaming layer to close that ingress channel. Media-manager and system failures are only
 * logged.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.system.SystemException;

final class CloseIngressTask
extends CapabilityMessageBase
{

  private static final int MESSAGE_TYPE = 0x0104;
  private int callId;
  private int channelId;

  void readFields(SccpInputStream in)
  {
    callId = in.readInt();
    channelId = in.readInt();
    // On older streams the inherited call reference keeps whatever value it already held.
    if (in.getVersion() >= 5) super.callReference = in.readId();
  }


  void execute()
  {
    try
    {
      this.getStreaming().closeIngressChannel(callId, channelId, super.callReference, 1);
    }
    catch(MediaManagerException e)
    {
      MessageRegistry.logMessage(getClass().getName(), e.toString());
    }
    catch (SystemException se)
    {
        MessageRegistry.logMessage(getClass().getName(), " closeIngressChannel" + se.toString());
    }

  }
}
