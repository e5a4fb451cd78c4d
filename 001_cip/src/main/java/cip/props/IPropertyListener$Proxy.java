/*
 * Implements IPropertyListener by packing each call into a Message of the listener family. The
 * message carries the Property as its parameter and is sent to the sink for a dispatcher to
 * unpack.
 */
package cip.props;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IPropertyListener$Proxy extends Proxy implements IPropertyListener
{
  /**
   * These IDs are the cases the dispatcher switches on; changing one on only one side breaks
   * delivery.
   */
  private static final short PROPERTY_CHANGED_ID = 1;
  private static final short PROPERTY_ADDED_ID = 2;
  private static final short PROPERTY_REMOVED_ID = 3;

  public IPropertyListener$Proxy(MessageSink2 sink) {
    super(sink);
  }

  public void propertyChanged(Property property)
  {
    getSink().sinkMessage(new Message(IPropertyListener.FAMILY, this, PROPERTY_CHANGED_ID, property));
  }

  public void propertyAdded(Property property)
  {
    getSink().sinkMessage(new Message(IPropertyListener.FAMILY, this, PROPERTY_ADDED_ID, property));
  }

  public void propertyRemoved(Property property)
  {
    getSink().sinkMessage(new Message(IPropertyListener.FAMILY, this, PROPERTY_REMOVED_ID, property));
  }
}
