package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;

/**
 * TouchArea class
 */
final public class XmlTouchAreaElement extends XmlElement {
    /** X1 */
    private static final String X1 = "X1" ;
    /** X2 */
    private static final String X2 = "X2" ;
    /** Y1 */
    private static final String Y1 = "Y1" ;
    /** Y2 */
    private static final String Y2 = "Y2" ;

    /**
     * A virtual method for collecting node maps
     * 
     * @return a set of BaseItem
     */
    final protected BaseItem[]  getXmlNodeMap() {
        // All four coordinates are required attributes in 0 to 65535. This class does not check
        // that X1 <= X2 or Y1 <= Y2.
        return  new BaseItem [] {
            new NumericItem( X1, true, 0, 65535 ),
            new NumericItem( Y1, true, 0, 65535 ),
            new NumericItem( X2, true, 0, 65535 ),
            new NumericItem( Y2, true, 0, 65535 )
        };
    }
    
    /**
     * Get X1
     */
    public final int getX1() {
        // The attribute is required, so there is no fallback and any IllegalArgumentException
        // reaches the caller.
        return  this.getIntegerAttribute( X1 );
    }
    
    /**
     * Get X2
     */
    public final int getX2() {
        return  this.getIntegerAttribute( X2 );
    }
    
    /**
     * Get Y1
     */
    public final int getY1() {
        return  this.getIntegerAttribute( Y1 );
    }
    
    /**
     * Get Y2
     */
    public final int getY2() {
        return  this.getIntegerAttribute( Y2 );
    }

    /**
     * Constructor
     */
    public XmlTouchAreaElement( PathKey pathKey ) {
        super( pathKey );
    }
}
