package ipphone.xml;

/**
 * Base for items that create XML objects from a path key.
 *
 */

public abstract class XmlBinding extends BaseItem {

    public XmlBinding(QName name, int min, int max) {
        super(name, min, max);
    }

    /**
     * Package-private, so only subclasses in this package can supply the node factory.
     */
    abstract XmlElement createNode(PathKey key);

}
