/*
 * Binding for an integer element. The mandatory flag becomes a minimum count of 1 or 0 with a
 * maximum of 1. The min and max bounds pass to each node made by createNode, and an optional
 * default is exposed as text.
 */
package ipphone.xml;

/**
 * <code>XmlIntegerElement</code> binds an integer value within a given range,
 * with an optional default value.
 * 
 */
public final class XmlIntegerElement extends XmlBinding {
	
	// Fields
	private final int minValue;
	private final int maxValue;
	protected final Integer defaultValue;
	
	// Accessors
	public final String getText() { 
		// Null when no default was given; a default of 20480 gives the text 20480.
		return (defaultValue == null) ? null : defaultValue.toString();
	}
	
	// Constructors
	public XmlIntegerElement(String name, boolean mandatory, int min, int max) {
		this(new QName(name), mandatory, min, max);
	}
	
	public XmlIntegerElement(String name, boolean mandatory, int min, int max, int value) {
		this(new QName(name), mandatory, min, max, value);
	}
	
	public XmlIntegerElement(QName name, boolean mandatory, int min, int max) {
		// Passes occurrence limits to XmlBinding: mandatory gives 1 and 1, optional gives 0 and 1.
		super(name, mandatory ? 1 : 0, 1);
		minValue =  min;
		maxValue =  max;
		defaultValue = null;
	}
	
	public XmlIntegerElement(QName name, boolean mandatory, int min, int max, int value) {
		super(name, mandatory ? 1 : 0, 1);
		minValue =  min;
		maxValue =  max;
		defaultValue = new Integer(value);
	}
	
	/**
	 * Builds a new XmlElement for the key on each call, with a decoder that carries this binding's
	 * min and max.
	 */
	final XmlElement createNode(PathKey key) {
		return new XmlElement(key, new Base64LineDecoder(minValue, maxValue));
	}
}
