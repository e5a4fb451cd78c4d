package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlValueBase;

/**
 * Class to represent the CISCOIPPHONETEXT object.
 */
final public class      XmlTextObject extends XmlDisplayableObject {
    /** Text */
    private static final String TEXT    = "Text";

    /**
     * Fill in the nodes specific to this object.
     */
    final protected BaseItem[] getXmlNodeMap() {
        // Text is optional, from 0 to 4000 characters, and defaults to "".
        return  BaseItem.concat( super.getXmlNodeMap(), new BaseItem[] {
            new XmlBoundedNode( TEXT, false, 0, 4000, "" )
        });
    }

    /**
     * Get Text
     *
     * @return internal text
     */

    public final  String  getText() {
        // IllegalArgumentException is mapped to "", so callers always get a String from this
        // method.
        try {
            return  this.getStringElement( TEXT );
        }
        catch( IllegalArgumentException e ) {
            return "";
        }
    }

    /** Constructor */
    public XmlTextObject( PathKey pathKey ) {
        super( pathKey );
    }

    /** Constructor with a value */
    public XmlTextObject( PathKey pathKey, XmlValueBase value ) {
        super( pathKey, value );
    }
}
