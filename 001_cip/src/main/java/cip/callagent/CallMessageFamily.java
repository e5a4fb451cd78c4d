package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

// CallMessageFamily is a message family of the call agent.
// It provides the ID and the create proxy methods.
public class CallMessageFamily extends MessageFamily {
  /**
   * Package-private, so only this package creates the family.
   */
  CallMessageFamily() {
  }

  public short getID() {
    // This family's id is 257.
    return (257);
  }

  public Proxy createProxy(MessageSink2 sink) {
    // Each sink gets its own new proxy.
    return new CallAgentControlProxy(sink);
  }
}
// ----------------------------------------------------------------
