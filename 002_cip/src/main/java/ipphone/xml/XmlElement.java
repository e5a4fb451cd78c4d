package ipphone.xml;

import java.util.List;

/**
 * Container of contents of xmlelement in an xml
 */
public class XmlElement extends XmlNamedValue{
    public final static int DEFAULT_UNSIGNED8_SIZE = 255;
    public final static int DEFAULT_MIN_SIGNED8_SIZE = -128;
    public final static int DEFAULT_MAX_SIGNED8_SIZE = 127;
    public final static int DEFAULT_UNSIGNED16_SIZE = 65535;
    public final static int DEFAULT_MIN_SIGNED16_SIZE = -32768;
    public final static int DEFAULT_MAX_SIGNED16_SIZE = 32767;
    /**
     * A Java int cannot hold 2^32-1, so the unsigned 32-bit maximum is capped at the signed
     * maximum.
     */
    public final static int DEFAULT_UNSIGNED32_SIZE = 0x7FFFFFFF;
    public final static int DEFAULT_MIN_SIGNED32_SIZE = -2147483648;
    public final static int DEFAULT_MAX_SIGNED32_SIZE = 0x7FFFFFFF;
    public final static String DEFAULT_NULL = "";
    protected final static BaseItem[] EMPTY_NODE_MAP = new BaseItem[0];
    private final static ItemNode NULL_NODE_CONTAINER
        = new XmlEmptyNode(null);

    private final PathKey pathName;
    /**
     * Every element starts with the shared empty container. addItem's result must be stored back,
     * as in addAttribtute and addElement.
     */
    private ItemNode nodeContainer = NULL_NODE_CONTAINER;

/**
 * constructor
 * @param pathName data contained in PathKey
 */

    public XmlElement(PathKey pathName) {
        this(pathName, XmlValueBase.NULL_VALUE);
    }

/**
 * constructor
 * @param pathName data contained in PathKey
 * @param property data container for XmlElement data
 */
    public XmlElement(PathKey pathName, XmlValueBase property) {
        super(pathName.getName(), property);
        this.pathName = pathName;
    }

/**
 *
 * @return PathKey data
 */
    public final PathKey getPath() {
        return pathName;
    }

/**
 *
 * @return a BaseItem array containing the branch nodes for this object.
 */
    protected BaseItem[] getXmlNodeMap() {
        return EMPTY_NODE_MAP;
    }

/**
 *  This method is called to invoke unrecognized tag processing.
 * @param qName data for this tag.
 */
    protected void processUnrecognizedTag(QName qName) {
        // Do nothing by default.
    }

/**
 * This method is called when an end tag has successfully been parsed for this element.
 * @throws XmlParseException
 */
     protected void onParseComplete() throws XmlParseException {
         //do nothing by default
     }

/**
 *
 * @param attribute data to be added to children of this element
 */

    final void addAttribtute(ItemElement attribute) {
        nodeContainer = nodeContainer.addItem(attribute);
    }

    final void addElement(XmlElement element) {
        nodeContainer = nodeContainer.addItem(element);
    }

    /** returns the number of elements in the child container*/
    public final int countElements(QName name) {
        // Returns the container's getIndex result, which the parser compares against maxOccurs.
        return nodeContainer.getIndex(name);
    }

/**
 *
 * @param name attribute
 * @return data contained is ItemElement
 */
    public final ItemElement getAttribute(String name) {
        // Built with kind 2, the same kind the parser uses when storing attributes, so lookups by
        // plain name match parsed attributes.
        return getAttribute(new QName(name, (byte) 2));
    }

/**
 *
 * @param qName attribute
 * @return data contained is ItemElement
 */
    public final ItemElement getAttribute(QName qName) {
        return (ItemElement)nodeContainer.getItem(qName);
    }

/**
 *
 * @param qName attribute
 * @return  qName ItemElement
 */
    private final ItemElement getAttributeInternal(QName qName) {
        // Unlike getAttribute, a missing attribute throws here instead of returning null, so the
        // typed getters fail loudly.
        ItemElement attribute = (ItemElement)nodeContainer.getItem(qName);
        if (attribute == null) {
            throw new IllegalArgumentException("Attribute does not exist:"+qName);
        }
        return attribute;
    }

/**
 *
 * @param name element
 * @return XmlElement of name
 */
    public final XmlElement getElement(String name) {
        return getElement(new QName(name));
    }

/**
 *
 * @param qName element
 * @return XmlElement of type qName
 */
    public final XmlElement getElement(QName qName) {
        return (XmlElement)nodeContainer.getItem(qName);
    }

/**
 *  It checks for null values also:
 *
 * @param qName element
 * @return XMLElement of type qName
 */
    private final XmlElement getElementInternal(QName qName) {
        XmlElement element = (XmlElement)nodeContainer.getItem(qName);
        if (element == null) {
            throw new IllegalArgumentException("Element does not exist:"+qName);
        }
        return element;
    }

/**
 *
 * @param name String
 * @return List contianing Element
 */
    public final List getElements(String name) {
        return getElements(new QName(name));
    }

/**
 * returns the list of Elements
 *
 * @param qName element
 * @return List containing the elements
  */
    public final List getElements(QName qName) {
        return nodeContainer.getItems(qName);
    }

/**
 *
 * @param name String
 * @return int
 */
    public final int getIntegerElement(String name) {
        return getIntegerElement(new QName(name));
    }

/**
 *
 * @param qName element
 * @return value of Element cast it to int
 */
    public final int getIntegerElement(QName qName) {
        // Throws IllegalArgumentException both when the element is missing and when its value is
        // not an Integer.
        Object data = getElementInternal(qName).getValue();
        if (data instanceof Integer) {
            return ((Integer)data).intValue();
        }
        throw new IllegalArgumentException("Integer Element expected!");
    }

/**
 *
 * @param name String
 * @return String value of element
 */
    public final String getStringElement(String name) {
        return getStringElement(new QName(name));
    }

/**
 *
 * @param qName QName of element
 * @return get the string value of element
 */

    public final String getStringElement(QName qName) {
        Object data = getElementInternal(qName).getValue();
        if (data instanceof String) {
            return (String)data;
        }
        throw new IllegalArgumentException("String Element expected!");
    }

/**
 *
 * @param name String
 * @return element value of boolean type
 */
    public final boolean getBooleanElement(String name) {
        return getBooleanElement(new QName(name));
    }

/**
 *
 * @param qName qName of element
 * @return boolean value of element
 */
    public final boolean getBooleanElement(QName qName) {
        Object data = getElementInternal(qName).getValue();
        if (data instanceof Boolean) {
            return ((Boolean)data).booleanValue();
        }
        throw new IllegalArgumentException("Boolean Element expected!");
    }

/**
 *
 * @param name String
 * @return byte array of element
 */
    public final byte[] getByteArrayElement(String name) {
        return getByteArrayElement(new QName(name));
    }


/**
 *
 * @param qName QName of element
 * @return byte array of element
 */
    public final byte[] getByteArrayElement(QName qName) {
        Object data = getElementInternal(qName).getValue();
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        throw new IllegalArgumentException("byte[] Element expected!");
    }

/**
 *
 * @param name String
 * @return integer value of attribute
 */
    public final int getIntegerAttribute(String name) {
        return getIntegerAttribute(new QName(name, (byte) 2));
    }

/**
 *
 * @param qName QName of attribute
 * @return integer value of attribute
 */
    public final int getIntegerAttribute(QName qName) {
        Object data = getAttributeInternal(qName).getValue();
        if (data instanceof Integer) {
            return ((Integer)data).intValue();
        }
        throw new IllegalArgumentException("Integer Attribute expected!");
    }

/**
 *
 * @param name String
 * @return String value of attribute
 */
    public final String getStringAttribute(String name) {
        return getStringAttribute(new QName(name, (byte) 2));
    }

/**
 *
 * @param qName QName of attribute
 * @return String value of attribute
 */
    public final String getStringAttribute(QName qName) {
        Object data = getAttributeInternal(qName).getValue();
        if (data instanceof String) {
            return (String)data;
        }
        throw new IllegalArgumentException("String Attribute expected!");
    }

/**
 *
 * @param name String
 * @return boolean value of attribute
 */
    public final boolean getBooleanAttribute(String name) {
        return getBooleanAttribute(new QName(name, (byte) 2));
    }

/**
 *
 * @param qName QName of attribute
 * @return boolean value of attribute
 */

    public final boolean getBooleanAttribute(QName qName) {
        Object data = getAttributeInternal(qName).getValue();
        if (data instanceof Boolean) {
            return ((Boolean)data).booleanValue();
        }
        throw new IllegalArgumentException("Boolean Attribute expected!");
    }

/**
 *
 * @param name String
 * @return byte array of attribute
 */
    public final byte[] getByteArrayAttribute(String name) {
        return getByteArrayAttribute(new QName(name, (byte) 2));
    }

/**
 *
 * @param qName QName of attribute
 * @return byte array of attribute
 */

    public final byte[] getByteArrayAttribute(QName qName) {
        Object data = getAttributeInternal(qName).getValue();
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        throw new IllegalArgumentException("byte[] Attribute expected!");
    }
}
