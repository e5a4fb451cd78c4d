package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.EncryptedBinaryItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlIntegerElement;

/**
 * This class encapsulates the CISCOIPPHONESTATUS command object.
 */
final public class XmlStatusObject extends XmlDisplayableObject {
    /** Maximum length of data */
    private static final int MAX_DATA_SIZE = 1100 ;

    /** Default Location X */
    private static final int    DEFAULT_LOCATION_X  = 0 ;

    /** Default Location Y */
    private static final int    DEFAULT_LOCATION_Y  = 0 ;

    /** Default Timer */
    private static final int    DEFAULT_TIMER       = 0 ;

    /** Location X lexp */
    private static final String LOCATION_X  = "LocationX" ;

    /** Location Y lexp */
    private static final String LOCATION_Y  = "LocationY" ;

    /** Width lexp */
    private static final String WIDTH       = "Width" ;

    /** Height lexp */
    private static final String HEIGHT      = "Height" ;

    /** Depth lexp */
    private static final String DEPTH       = "Depth" ;

    /** Data */
    private static final String DATA        = "Data" ;

    /** Text lexp */
    private static final String TEXT        = "Text" ;

    /** Timer lexp */
    private static final String TIMER       = "Timer";

    /**
     * Fill in the nodes specific to this object.
     */
    final protected BaseItem [] getXmlNodeMap() {
        // Width, Height and Depth are required, with Width 1 to 106, Height 1 to 21 and Depth 1 to
        // 2. Data is optional and capped at MAX_DATA_SIZE bytes. LocationX and LocationY accept -1
        // and reach one below the Width and Height maxima (105 and 20).
        return BaseItem.concat( super.getXmlNodeMap(), new BaseItem [] {
            new XmlIntegerElement( WIDTH,       true,  1, 106 ),
            new XmlIntegerElement( HEIGHT,      true,  1, 21 ),
            new XmlIntegerElement( DEPTH,       true,  1, 2 ),
            new EncryptedBinaryItem( DATA,      false, 0, MAX_DATA_SIZE, null, true ),
            new XmlIntegerElement( LOCATION_X,  false, -1, 105, DEFAULT_LOCATION_X),
            new XmlIntegerElement( LOCATION_Y,  false, -1, 20, DEFAULT_LOCATION_Y),
            new XmlBoundedNode( TEXT, false, 0, 32, "" ),
            new XmlIntegerElement( TIMER, false, 0, 65535, DEFAULT_TIMER)
        });
    }

    /**
     * Location in X
     */
    public final int getLocationX() {
        // If the lookup throws IllegalArgumentException, the default 0 is returned instead of
        // letting the exception reach the caller.
        try {
            return  this.getIntegerElement( LOCATION_X );
        } catch( IllegalArgumentException ex ) {
            return  DEFAULT_LOCATION_X ;
        }
    }

    /**
     * Location in Y
     */
    public final int getLocationY() {
        try {
            return  this.getIntegerElement( LOCATION_Y );
        } catch( IllegalArgumentException ex ) {
            return  DEFAULT_LOCATION_Y ;
        }
    }

    /**
     * Get width of picture
     */
    public final int getWidth() {
        // Width is required, so there is no fallback and any IllegalArgumentException from the
        // lookup reaches the caller.
        return  this.getIntegerElement( WIDTH );
    }

    /**
     * Get height of picture
     */
    public final int getHeight() {
        return  this.getIntegerElement( HEIGHT );
    }

    /**
     * Get depth of picture
     */
    public final int getDepth() {
        return  this.getIntegerElement( DEPTH );
    }

    /**
     * Get Data byte[]
     * @return byte[]
     */
    public final byte[] getData() {
        // On IllegalArgumentException this returns a new zero-filled array of MAX_DATA_SIZE (1100)
        // bytes, not null or an empty array.
        try {
            return  getByteArrayElement( DATA );
        } catch ( IllegalArgumentException ex ) {
            return  new byte[ MAX_DATA_SIZE ];
        }
    }

    /**
     * Get Text
     * @return String
     */
    public final String getText() {
        // Text is optional, so a failed lookup yields "", matching its declared default.
        try {
            return  this.getStringElement( TEXT );
        } catch( IllegalArgumentException ex ) {
            return  "" ;
        }
    }

    /** Timer */
    public final int getTimer() {
        // A failed lookup yields DEFAULT_TIMER (0).
        try {
            return this.getIntegerElement( TIMER );
        } catch( IllegalArgumentException ex ) {
            return DEFAULT_TIMER ;
        }
    }

    /**
     * Constructor
     */
    public XmlStatusObject( PathKey pathKey ) {
        super( pathKey );
    }
}
