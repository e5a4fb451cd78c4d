/*
 * Element for a start-media request stream. It declares the attributes onStopped and receiveVolume
 * and the child elements type, codec, mode, address and port. After parsing it checks type, codec
 * and mode and maps the codec name to a number. getCodec returns -1 until onParseComplete has
 * matched a codec. The integer getters return fixed fallbacks when their lookup throws
 * IllegalArgumentException.
 */
package ipphone.xml;

/**
 * <code>XmlStartMediaStreamObject</code> encapsulates the XML stream for a start media
 * request.
 *
 */
public final class XmlStartMediaStreamObject extends XmlElement {

	/**
	 * Set only by onParseComplete from the codec text; remains -1 before parsing and when no known
	 * name matched.
	 */
	private int CODEC_VALUE = -1;
	private final static String ON_STOPPED = "onStopped";
	private final static String RECEIVE_VOLUME = "receiveVolume";
	private final static String TYPE = "type";
	private final static String CODEC = "codec";
	private final static String MODE = "mode";
	private final static String ADDRESS = "address";
	private final static String PORT = "port";

	protected final BaseItem[] getXmlNodeMap() {
		// Appends to the parent's map; port is declared optional with bounds 20480 and 32768 and a
		// default of 20480.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				new LabeledItem(ON_STOPPED, false, 0, 256, ""),
				new NumericItem(RECEIVE_VOLUME, false, 0, 100),
				new XmlBoundedNode(TYPE, true, 0, 65),
				new XmlBoundedNode(CODEC,true, 0, 65),
				new XmlBoundedNode(MODE,true, 0, 65),
				new XmlBoundedNode(ADDRESS, true, 0, 65),
				new XmlIntegerElement(PORT, false, 20480, 32768, 20480)
		});
	}

	public final String getOnStopped() {
		return getStringAttribute(ON_STOPPED);
	}

	/**
	 * Returns -1 whenever the attribute lookup throws IllegalArgumentException.
	 */
	public int getReceivedVolume() {
		try {
			return getIntegerAttribute(RECEIVE_VOLUME);
		} catch(IllegalArgumentException e) {
			return -1;
		}
	}

	public final String getMediaType() {
		return getStringElement(TYPE);
	}

	public int getCodec() {
		return CODEC_VALUE;
	}

	public String getCodecString() {
		return getStringElement(CODEC);
	}

	public final String getMode() {
		return getStringElement(MODE);
	}

	public final String getIpAddress() {
		return getStringElement(ADDRESS);
	}

	/**
	 * Falls back to 20480, the same value declared as the port default.
	 */
	public final int getPort() {
		try {
			return getIntegerElement(PORT);
		} catch(IllegalArgumentException e) {
			return 20480;
		}
	}
	
	protected final void onParseComplete() throws XmlParseException {

		final String type = getMediaType();
		final String codec = getCodecString();
		final String mode = getMode();
		// Only audio, in any case, is accepted as the media type.
		if (!type.equalsIgnoreCase("audio"))
			throw new XmlParseException("InvalidResource (" + type + ")");
		// An empty codec fails here, before the name table is tried.
		if (codec.equals(""))
			throw new XmlParseException("InvalidResource (" + codec + ")");

		// The checks are independent and case-insensitive, and the names differ, so at most one
		// matches; g.729, for example, sets 12, and an unknown name leaves -1.
		if (codec.equalsIgnoreCase("G.711"))
			CODEC_VALUE = 4;
		if (codec.equalsIgnoreCase("G.722"))
			CODEC_VALUE = 6;
		if (codec.equalsIgnoreCase("G.723"))
			CODEC_VALUE = 10;
		if (codec.equalsIgnoreCase("G.728"))
			CODEC_VALUE = 11;
		if (codec.equalsIgnoreCase("G.729"))
			CODEC_VALUE = 12;
		if (codec.equalsIgnoreCase("GSM"))
			CODEC_VALUE = 25;
		if (codec.equalsIgnoreCase("Wideband"))
			CODEC_VALUE = 21;
		if (codec.equalsIgnoreCase("iLBC"))
			CODEC_VALUE = 40;

		if (CODEC_VALUE == -1)
			throw new XmlParseException("InvalidResource (" + codec + ")");

		// Mode must be send, receive or sendReceive, ignoring case; anything else fails the parse.
		if(!mode.equalsIgnoreCase("send") && !mode.equalsIgnoreCase("receive") && !mode.equalsIgnoreCase("sendReceive"))
			throw new XmlParseException("InvalidResource (" + mode + ")");
	}

	public XmlStartMediaStreamObject(final PathKey id) {
		super(id);
	}
}
