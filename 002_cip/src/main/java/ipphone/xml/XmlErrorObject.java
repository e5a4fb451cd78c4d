package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * The error answer to a pushed or requested document, carrying its error number.
 */
public final class XmlErrorObject implements XmlSerializable
{
    private final int errorCode;

    public XmlErrorObject(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void toXml(SafeFileWriter writer)
    {
        writer.writeSafe(xmlToString());
    }

    public String xmlToString()
    {
        return "<CiscoIPPhoneError Number=\"" + errorCode + "\"/>";
    }
}
