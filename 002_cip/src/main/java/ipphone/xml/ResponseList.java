/*
 * Items are kept in a list, each placed at the index given when it is added. render writes the
 * version header, then the root element with one ResponseItem line per item in list order.
 */
package ipphone.xml;

import java.util.Vector;

/**
 * Renders the phone response XML document from its response items, each with
 * a URL, data and status.
 */
public final class ResponseList extends XmlDocumentBase
{
    private final Vector items = new Vector();

    public void addItem(int index, String url, String data, String status)
    {
        // insertElementAt moves the item already at that index and every later one up by one. The
        // index must lie from 0 to the current size, or Vector throws.
        items.insertElementAt(new Resource(url, data, status), index);
    }

    public String getUrl(int index)
    {
        String url = "";
        // An index at or past the end yields an empty string rather than an exception.
        if (index < items.size())
        {
            Resource res = (Resource) items.elementAt(index);
            url = res.url;
        }
        return url;
    }

    public String getData(int index)
    {
        String data = "";
        if (index < items.size())
        {
            Resource res = (Resource) items.elementAt(index);
            data = res.data;
        }
        return data;
    }

    public String getStatus(int index)
    {
        String status = "";
        if (index < items.size())
        {
            Resource res = (Resource) items.elementAt(index);
            status = res.status;
        }
        return status;
    }

    public String render()
    {
        StringBuffer buffer = new StringBuffer();
        // The header comes from the inherited versionString and must come before the root element.
        buffer.append(versionString.xmlToString());
        buffer.append("<CiscoIPPhoneResponse>\r\n");
        for (int i = 0; i < items.size(); i++)
        {
            // Each item becomes one CRLF-ended line, e.g. url a, data b and status c give
            // <ResponseItem URL="a" Data="b" Status="c" />.
            buffer
                    .append(""
                            + new StringBuffer("<ResponseItem URL=\"").append(
                                    getUrl(i)).append("\" "));
            buffer.append(""
                    + new StringBuffer("Data=\"").append(getData(i)).append(
                            "\" "));
            buffer.append(""
                    + new StringBuffer("Status=\"").append(getStatus(i))
                            .append(
                                    "\" />\r\n"));
        }
        buffer.append("</CiscoIPPhoneResponse>\r\n");

        return buffer.toString();
    }
}
