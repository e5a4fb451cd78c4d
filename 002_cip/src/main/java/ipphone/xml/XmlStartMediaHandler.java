package ipphone.xml;

import cip.net.io.AddressUtil;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.xsi.NotifyUri;

/**
 * Handles XML for Start Media
 *
 * <P>Worker object for parsing and executing start media XML from the
 * module level.<P>
 *
 */
public class XmlStartMediaHandler extends XmlDocumentBase {
	
	/**
	 * Set from the constructor's cast, so the document passed in must be an XmlStartMediaObject or
	 * construction throws ClassCastException.
	 */
	protected XmlStartMediaObject		mediaObject = null;
	
	protected PendingRequest  			pushHandler = null;
											
    protected XmlErrorResponse		    error = null;

	protected String 					notifyUri = null;
	/**
	 * Stays -1 when loadMediaStream finds no media stream in the request.
	 */
	protected int       				receivedVolume = -1;
	protected String 					mediaType = null;
	protected int 						codec = 0;
	protected String 					codecString = null;
	protected String 					mode = null;
	protected String 					ipAddress = null;
	/**
	 * Filled only by validateRequest for a non-empty address; it stays 0 otherwise, and 0 makes
	 * isMulticast false.
	 */
	protected int                       ipAddressValue = 0;
	/**
	 * Held as a short, so a port above 32767 wraps negative, e.g. 40000 becomes -25536; evenness
	 * survives the wrap.
	 */
	protected short 					port = 0;
	/**
	 * Starts equal to the requested port, and setOutPort can change it; render reports this value
	 * as unsigned (32768 stays 32768), not port.
	 */
	protected short 					outPort = 0;
	
	private boolean                     sendActive = false;
	private boolean                     sendReserved = false;
	private boolean                     receiveReserved = false;
	private boolean                     receiveActive = false;
	private String                      streamId = null;
		
	
	/**
	* constuctor
	*
	* <P>Creates a start media XML handler object.
	*
	* @param  n  start media XML object
	* @param  t  push handler object to send response
	*/	
	public XmlStartMediaHandler(XmlDocument n, PendingRequest t) {
		super();
		mediaObject = (XmlStartMediaObject)n;
		pushHandler = t;
		error = new XmlErrorResponse("","");
	}
	
	/**
	* Load media stream parameters
	*
	* <P>Load the start media parameters as specified in the XML document into the XmlStartMediaHandler
	* object.
	*
	*/
	public void loadMediaStream() {		
		// Without a media stream every field keeps its default and the strings stay null.
		// validateRequest, isSend, isReceive and updateStreamId dereference notifyUri, ipAddress
		// and mode, so a media stream must have been loaded first.
		XmlStartMediaStreamObject  mediaStream = mediaObject.getMediaStream();
		if (mediaStream != null) {
		  notifyUri = mediaStream.getOnStopped();
		  receivedVolume = mediaStream.getReceivedVolume();
		  mediaType = mediaStream.getMediaType();
		  codec = mediaStream.getCodec();
		  codecString = mediaStream.getCodecString();
		  mode = mediaStream.getMode();
		  ipAddress = mediaStream.getIpAddress();
		  port = (short)mediaStream.getPort();
		  outPort = port;
		}
	}
	
	/**
	 * Sets active flags for checking whether stream carrying type currently active
	 * @param rActive     - Receive stream active
	 * @param sReserved   - Send stream reserved
	 * @param rReserved   - Receive stream reserved
	 * @param sActive     - Send stream active
	 */
	public void setActiveFlags(boolean rActive, boolean sReserved, boolean rReserved, boolean sActive) {
		receiveActive = rActive;
		sendReserved = sReserved;
		receiveReserved = rReserved;
		sendActive = sActive;
	}
	
	/**
	 * Set stream local output port
	 * 
	 * @param p  the local output port
	 */
	public void setOutPort(short p) {
		outPort = p;
	}
	
	/**
	 * Send error response
	 *
	 * @param m	 the push handler to respond on
	 * @param type     the error type
	 * @param data     the error data 
	 * @param httpCode  the httpCode 
	 */
	public static void sendError(PendingRequest m, String type, String data, int httpCode) {
		if (XmlLogger.isLoggable(LogLevel.DETAIL)) {
			XmlLogger.traceLogger.log("Start Media Handler", "?", new StringBuffer().append("Start Media ").append(" Error: type: ").append(type).append(" ").append(data).append(" Http Error code ").append(httpCode).toString());   
		}
		// The response is built from type and data here, not from the handler's error field.
		m.sendBody(new XmlErrorResponse(type, data), 3, httpCode);
	}
	
	/**
	* Validate the start media request
	*
	* <P>Verify that the parameters in the start media request are valid.
	* Send an error response if the request is not valid.<P>
	*/		
	public boolean validateRequest() {
		// An empty notify URI is accepted as "no stop notification"; only a non-empty one must
		// parse.
		if (!notifyUri.equals("") && !(new NotifyUri(notifyUri).isValid())) {
			if (XmlLogger.isLoggable(LogLevel.DETAIL)) {
				XmlLogger.traceLogger.log(getClass().getName(), "?",new StringBuffer().append("XmlStartMediaHandlerModule::validateRequest--(NotifyUri Parse Error--").append(notifyUri).append(")\n").toString());
			}
			sendError(pushHandler, XmlErrorResponse.INVALID_URL, "Start Media Failed", 400);
			return false;			
		} 
		
		if(!ipAddress.equals("")) {
			int dotPos = ipAddress.indexOf('.');
			long ipAddressSum = dotPos > 0 ? Integer.valueOf(ipAddress.substring(0,dotPos)).intValue() : 0;
			// Check for value ranges wrong for multicast.
			if(ipAddress.equals("255.255.255.255") || ipAddress.equals("0.0.0.0") || ipAddress.equals("127.0.0.1") || ipAddressSum > 239) {
				if (XmlLogger.isLoggable(LogLevel.DETAIL)) {
					XmlLogger.traceLogger.log(getClass().getName(), "?",new StringBuffer().append("XmlStartMediaHandlerModule::validateRequest--(Invalid Ip Address--").append(ipAddress).append(")\n").toString());
				}
				sendError(pushHandler, XmlErrorResponse.XML_PARSE_ERROR, "Invalid IP Address", 400);
				return false;			
            } else {
                ipAddressValue = AddressUtil.addressToInt(AddressUtil.parseAddress(ipAddress,true));

                // -536870912 .. -268435457 is 224.0.0.0 .. 239.255.255.255 as a signed int
                if(ipAddressSum >= 239 && (ipAddressValue < -536870912 || ipAddressValue > -268435457) ) {
					if (XmlLogger.isLoggable(LogLevel.DETAIL)) {
						XmlLogger.traceLogger.log(getClass().getName(), "?",new StringBuffer().append("XmlStartMediaHandlerModule::validateRequest--(Multicast IP Address Outside Range--").append(ipAddress).append(")\n").toString());
					}
					sendError(pushHandler, XmlErrorResponse.XML_PARSE_ERROR, "IP address outside Multicast range (224.0.0.0 to 239.255.255.255)", 400);
					return false;			
                }
            }
		}	
		// The port must be even: 20000 passes and 20001 is rejected. A port wrapped negative still
		// gives remainder -1 when odd, so it is rejected too.
		if(port%2 != 0) {
			if (XmlLogger.isLoggable(LogLevel.DETAIL)) {
				XmlLogger.traceLogger.log(getClass().getName(), "?",new StringBuffer().append("XmlStartMediaHandlerModule::validateRequest--(Invalid Port Boundary--").append(port).append(")\n").toString());
			}
			sendError(pushHandler, XmlErrorResponse.INVALID_PORT, "Invalid Port Boundary", 400);
			return false;			
		}
		
		// sendReceive is tested by both checks, so it needs both the receive and the send side
		// free.
		if ((mode.equals("receive") || mode.equals("sendReceive")) && 
		    (sendReserved || receiveActive)) {
			sendError(pushHandler, XmlErrorResponse.UNAVAILABLE_RESOURCE, "Receive  or SendReceive stream already active ", 400);
			return false;			
		} 
		if ((mode.equals("send") || mode.equals("sendReceive")) && 
		     (sendActive || receiveReserved)) {
				sendError(pushHandler, XmlErrorResponse.UNAVAILABLE_RESOURCE, "Send or SendReceive stream already active ", 400);
				return false;	
		}	
		return true;
	}
	
	/**
	* is start media request a multicast request  
	*
	* <P>Check if the start media address lies in the multicast range.
	*/			
	public boolean isMulticast() {
		// Meaningful only after validateRequest has set ipAddressValue; the bounds are the same
		// signed range used there.
		return ((ipAddressValue >= -536870912) &&
				  (ipAddressValue <= -268435457));		
	}
	
	/**
	* IpAddress value
	*/	
   public int getIpAddressValue() {
      return ipAddressValue;
    }	
	
	
	/**
	* Port
	*/	
   public short getPort() {
     return port;
   }	
	
	/**
	* ReceivedVolume
	*/	
   public int getReceivedVolume() {
     return receivedVolume;
   }
   
	/**
	* is start media for receive 
	*/	
   public boolean isReceive() {	
	   // mode must be non-null; sendReceive counts as both receive and send.
	   return (mode.equals("receive") || mode.equals("sendReceive"));
   }
   
	/**
	* is start media for send
	*/	
   public boolean isSend() {	
	  return (mode.equals("send") || mode.equals("sendReceive"));
   }
   
	/**
	* Codec
	*/	
   public int getCodec() {	
	  return codec;
   }	
   
	/**
	* Notify uri
	*/	
   public String getNotifyUri() {
	  return notifyUri;
   }
	
	/**
	* Update streamId
	*/
   public void updateStreamId(int card) {
	  // Any other mode leaves streamId as it was, which is null if it was never set.
	  if (mode.equals("send")) {
          streamId = "send:-1";	   	   
	    } else if (mode.equals("receive")) {
            streamId = "receive:-1";	   	   
        } else if (mode.equals("sendReceive")) {
	        streamId = "sendReceive:-1";
	   }
   }
   /**
    * render a response
    *
    * <P>Return correct response or error.
    */
   public String render() {
      // Call updateStreamId first, or the id renders as "null". Field values go into the markup as
      // they are, with no escaping.
      StringBuffer buf = new StringBuffer();

      buf.append(versionString.xmlToString());
      buf.append(new StringBuffer().append("<mediaStream id=\"").append(streamId).append("\"").append(">\r\n").toString());
	  buf.append(new StringBuffer().append("<type>").append(mediaType).append("</type> \r\n").toString());
	  buf.append(new StringBuffer().append("<codec>").append(codecString).append("</codec> \r\n").toString());
	  buf.append(new StringBuffer().append("<mode>").append(mode).append("</mode> \r\n").toString());
	  buf.append(new StringBuffer().append("<address>").append(ipAddress).append("</address> \r\n").toString());
	  buf.append(new StringBuffer().append("<port>").append(outPort & 0xFFFF).append("</port> \r\n").toString());	  	  	  
      buf.append("</mediaStream>\r\n");

      return buf.toString();
  }

}
