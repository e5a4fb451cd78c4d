package ipphone.xml;

import cip.system.SystemInterface;

/**
 * interface for XML API internal objects.
 *
 */

public interface XmlNode extends SystemInterface {
}
