/*
 * Builds the text of an errorResponse document from a type and a data string, which are set in the
 * constructor and can be replaced by setError before render is called.
 */
package ipphone.xml;

/**
 * Creates XML for basic Error Response Object
 *
 * <P>Worker object for rendering Basic Error response
 * from common classes.<P>
 *
 */
public class XmlErrorMessage extends XmlDocumentBase  {
	
	/**
	 * These are ready-made strings to pass as the type argument.
	 */
	public static final String XML_PARSE_ERROR = "XmlParseError";
	public static final String INVALID_URL = "InvalidURL";
	public static final String INVALID_RESOURCE = "InvalidResource";
	public static final String UNSUPPORTED_OPERATION = "Unsupported Operation";
    public static final String BUSY = "Busy";
	
	private String type = null;
	private String data = null;
	
	public XmlErrorMessage(String t, String d) {
	    this.type = t;
		this.data = d;
	}
	/**
	 * Overwrites both fields, so one instance can render a different error each time.
	 */
	public void setError(String t, String d) {
		this.type = t;
		this.data = d;
	}			  

    /**
     * render body
     */
    public String render() {
      StringBuffer buf = new StringBuffer();

      // The version string comes first, then the element holding type and data, with each line
      // ending in CRLF; values are appended as given, and a null one prints as null.
      buf.append(versionString.xmlToString());
      buf.append(new StringBuffer().append( "<errorResponse>\r\n").toString());
	  buf.append(new StringBuffer().append( "<type> ").append(type).append("</type> \r\n").toString());
	  buf.append(new StringBuffer().append( "<data> ").append(data).append("</data> \r\n").toString());
      buf.append("</errorResponse>\r\n");

      return buf.toString();
  }

}
