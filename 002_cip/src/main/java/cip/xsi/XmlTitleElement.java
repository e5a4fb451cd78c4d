/*
 * Models a title element whose text is its value, with an optional IconIndex attribute limited to
 * 0 through 27. If a lookup fails with IllegalArgumentException, the getters return null or an
 * empty string instead.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlValueBase;

/**
 * Title element with an optional icon index.
 */

final public class  XmlTitleElement extends XmlElement {
    /** Maximum number of resource icons */
    private static final int    MAX_RESOURCE_ICONS = 27 ;

    /** Icon index lexp */
    private static final String ICON_INDEX  = "IconIndex";

    /** Title element */
    XmlValueBase    Title;

    /**
     * XmlObject.getXmlNodeMap
     * @return BaseItem[]
     */
    final protected BaseItem[] getXmlNodeMap() {
        // This map does not include any superclass map, so IconIndex is the only declared node.
        return  new BaseItem [] {
            new NumericItem( ICON_INDEX, false, 0, MAX_RESOURCE_ICONS )
        };
    }


    /**
     * @return the iconIndex
     */
    public  final Integer getIconIndex() {
        try {
            // A failed lookup maps to null, so callers can tell an absent index apart from index
            // 0.
            return  new Integer( getIntegerAttribute( ICON_INDEX ) );
        } catch( IllegalArgumentException ex ) {
            return  null ;
        }
    }

    public final String  getTitle() {
        try {
            String title = ((String) null);
            title = getValue().toString();
            return (title != null) ? title : "" ;
        } catch( IllegalArgumentException ex ) {
            return "";
        }
    }

    /**
     * Constructor
     */
    public XmlTitleElement( PathKey pathKey, XmlValueBase value ) {
        super( pathKey, value );
        // The same value is kept in Title, but getTitle reads getValue() instead.
        Title = value;
    }
}
