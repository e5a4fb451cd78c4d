package ipphone.xml;

/**
 * superclass of Xml internal nodes.
 *
 */

abstract class XmlBaseNode implements XmlNode {

    /**
     * Package-private lifecycle hooks that each internal node must implement.
     */
    abstract void initialize();

    abstract void dispose();
}
