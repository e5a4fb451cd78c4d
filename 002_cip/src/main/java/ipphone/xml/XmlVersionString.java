/*
 * Builds the XML declaration line with version 1.0 and an encoding chosen from device properties.
 * toString and xmlToString both rebuild the line on each call, so property changes show up the
 * next time it is built.
 */
package ipphone.xml;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

/**
 * <code>XmlVersionString</code> encapsulates the top string header of 
 * XML data.
 * 
 */
public final class XmlVersionString extends XmlObjectBase {
	
	// Constants & Fields
	private String version = "1.0";
	
	// Methods
	private String buildDeclaration() {
		final String encoding;
		try {
			// Uses utf-8 when the unicode-support flag is true, otherwise the charset string of
			// the user locale.
			encoding = ( (BooleanProperty) SystemManager.getInstance().getProperty("device.callagent.unicodesupported") ).getValue() ? "utf-8" 
					: ( (StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset") ).getValue();
		} catch(PropertyException e) {
			if (XmlLogger.isLoggable(LogLevel.DEBUG))
				XmlLogger.traceLogger.debug(this.getClass().getName(), "?", e.toString());
			// If either property lookup throws PropertyException, the fallback is iso-8859-1,
			// giving <?xml version="1.0" encoding="iso-8859-1"?> followed by CR LF.
			return "<?xml version=\"" + version + "\" encoding=\"" + "iso-8859-1" + "\"?>\r\n";
		}
		return "<?xml version=\"" + version + "\" encoding=\"" + encoding + "\"?>\r\n";
	}

	public String toString() { return this.buildDeclaration(); }
	public String xmlToString() { return this.buildDeclaration(); }
}
