/*
 * Forwards featureChanged calls to a message sink as messages with ID 0, carrying the feature and
 * its boxed event code.
 */
package app;

import cip.app.Feature;

public final class AppEventSender extends cip.system.Proxy implements FeatureListener
{
  private static final short MESSAGE_ID = 0;

  public AppEventSender(cip.system.MessageSink2 sink)
  {
    super(sink);
  }

  public void featureChanged(Feature item, int event)
  {
    this.getSink().sinkMessage(new cip.system.Message(FeatureListener.FAMILY, this, MESSAGE_ID, item, new Integer(event)));
  }
}
