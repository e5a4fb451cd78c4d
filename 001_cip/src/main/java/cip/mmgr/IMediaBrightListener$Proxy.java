package cip.mmgr;

import app.KeyActionType;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * IMediaBrightListener$Proxy turns calls to the listener into messages
 * sent to its sink.
 */

public final class IMediaBrightListener$Proxy extends Proxy implements IMediaBrightListener
{
  private static final short ID_BRIGHT = 1;

    public IMediaBrightListener$Proxy(MessageSink2 sink )
    {    super(sink); }

  /**
   * Each call becomes a message on the sink with ID 1 and the brightness as first parameter, the
   * shape the dispatcher decodes.
   */
  public void
  onBrightnessChanged(KeyActionType l)
    { getSink().sinkMessage( new Message( FAMILY, this, ID_BRIGHT, l)); }
}
