/*
 * Immutable description of an image: name, mime type, locale, path, width, height, quality, and an
 * optional inline payload chosen by the encoded flag.
 */
package ipphone.xml;

/**
 * <code>XmlImageResource</code> encapsulates the data containing image information.
 * 
 */
public final class XmlImageResource {
	
	// Constructors
	public XmlImageResource(final String name,
							final String description, 
							final String locale, 
							final String path,
	                     	final int width, 
	                        final int height, 
	                        final int quality, 
	                        final String inlineEncoded,
	   	                    final byte[] data
	                        )
	{
		this.name = name;
		// The description argument is stored as mimeType.
		this.mimeType = description;
		this.locale = locale;
		this.path = path;
		this.width = width;
		this.height = height;
		this.quality = quality;
		
		// Only the text true, in any case, keeps data as the payload and sets encoded. Any other
		// text stores an empty array with encoded false. A null inlineEncoded throws
		// NullPointerException here.
		if (inlineEncoded.toLowerCase().equals("true")) {
			encoded = true;
			this.payload = data; 
		}
		else {
			this.encoded = false;
			this.payload = new byte[0];
		}
	}

	// Fields
	public final String name;
	public final String mimeType;
	public final int width;
	public final String locale;
	public final int height;
	public final String path;
	public final int quality;
	public final boolean encoded;
	public final byte[] payload;
}
