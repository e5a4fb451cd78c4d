package ipphone.xml;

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

    public String xmlToString()
    {
        return "<CiscoIPPhoneError Number=\"" + errorCode + "\"/>";
    }
}
