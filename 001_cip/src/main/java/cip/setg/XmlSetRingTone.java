/*
 * Subclass of XmlSetRingTonePreview that adds nothing and parses the same single ringTone field.
 */
package cip.setg;

import ipphone.xml.XmlParserContext;

public class XmlSetRingTone extends XmlSetRingTonePreview
{
  public XmlSetRingTone(XmlParserContext paramXmlParserContext)
  {
    super(paramXmlParserContext);
  }
}
