package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.XmlSerializable;

/**
 * Top Level call storage.
 */
abstract class CallAgentXmlElement implements XmlSerializable
{

  /**
  * Retrieve the Handler for a Given Handle.
  * <p>
  * @param handle Call Handle
  * @return AbstractCallHandler
  */
  abstract AbstractCallHandler handlerFor( CallHandle handle );

  /**
  * Set the Active Flag for a Call.
  * <p>
  * @param handle Call Handle
  * @param isActive boolean
  */
  abstract void setActive( CallHandle handle, boolean isActive );

  /**
  * Reset.
  * <p>
  */
  abstract void reset();

  /**
   * Write to XML
   */
  public abstract void toXml( SafeFileWriter x1 );

}//end CallAgentXmlElement
