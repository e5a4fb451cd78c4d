package cip.push;

import cip.system.MessageFamily;

/**
 * A handler of pushed XML documents, as the 002 files name the XmlDocumentListener.
 */
public interface ReloadListener extends XmlDocumentListener
{
    MessageFamily defaultDescriptor = factory;
}
