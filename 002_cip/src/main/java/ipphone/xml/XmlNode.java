package ipphone.xml;

import cip.system.Listener;

/**
 * interface for XML API internal objects.
 *
 */

public interface XmlNode extends Listener {
}
