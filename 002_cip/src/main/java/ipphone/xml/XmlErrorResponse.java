/*
 * Builds the text of an errorResponse document from a type and data fixed at construction; the
 * start and stop media handlers send it as a response body with a chosen HTTP code.
 */
package ipphone.xml;

/**
 * Creates XML for basic Error Response Object
 *
 * <P>Worker object for rendering Basic Error response
 * from common classes.<P>
 *
 */
public class XmlErrorResponse extends XmlDocumentBase  {
	
	/**
	 * These are strings for the type argument; the media handlers pass INVALID_URL, INVALID_PORT,
	 * XML_PARSE_ERROR, UNAVAILABLE_RESOURCE and INVALID_RESOURCE_ID.
	 */
	public static final String XML_PARSE_ERROR = "XmlParseError";
	public static final String INVALID_URL = "InvalidURL";
	public static final String INVALID_PORT = "InvalidPort";
	public static final String INVALID_RESOURCE = "InvalidResource";
	public static final String INVALID_RESOURCE_ID = "InvalidResourceID";
	public static final String UNAVAILABLE_RESOURCE = "UnavailableResource";
    public static final String INVALID_XML = "InvalidXML";
	
	private String type = null;
	private String data = null;
	
	public XmlErrorResponse(String t, String d) {
	    this.type = t;
		this.data = d;
	}

    /**
     * render body
     */
    public String render() {
      StringBuffer buf = new StringBuffer();

      // The output is the version string, then errorResponse holding type and data, with lines
      // ending in CRLF and values appended unescaped.
      buf.append(versionString.xmlToString());
      buf.append(new StringBuffer().append( "<errorResponse>\r\n").toString());
	  buf.append(new StringBuffer().append( "<type> ").append(type).append("</type> \r\n").toString());
	  buf.append(new StringBuffer().append( "<data> ").append(data).append("</data> \r\n").toString());
      buf.append("</errorResponse>\r\n");

      return buf.toString();
  }

}
