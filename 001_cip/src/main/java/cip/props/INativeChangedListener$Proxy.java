/*
 * Implements INativeChangedListener by packing each notifyNativeChanged call into a Message of the
 * listener family with ID 1 and passing it to the sink, where a dispatcher can unpack it.
 */
package cip.props;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class INativeChangedListener$Proxy extends Proxy implements INativeChangedListener
{
  private static final short NOTIFY_NATIVE_CHANGED_ID = 1;

  public INativeChangedListener$Proxy(MessageSink2 sink) {
    super(sink);
  }

  public void notifyNativeChanged()
  {
    getSink().sinkMessage(new Message(INativeChangedListener.FAMILY, this, NOTIFY_NATIVE_CHANGED_ID));
  }
}
