package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/** 
 * CallAgentFamily is a message family that creates LineStatusProxy objects.
 * 
 */
public class CallAgentFamily extends MessageFamily {
  /**
   * Package-private, so only this package creates the family.
   */
  CallAgentFamily() {
  }

/**
 * Message family ID = 263
 */
  public short getID() {
    // 263 identifies this family and must differ from other families such as 257.
    return (263);
  }

/**
 * createProxy(MessageSink2)
 * @return the new LineStatusProxy for the sink
 */
  public Proxy createProxy(MessageSink2 sink) {
    // Each sink gets its own new LineStatusProxy.
    return new LineStatusProxy(sink);
  }
}
// ----------------------------------------------------------------
