package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;

/**
 * Menu item with an optional touch area.
 */
final public class      XmlTouchMenuItemElement extends XmlMenuItemElement {
    /** TouchArea lexp */
    private static final String TOUCH_AREA      = "TouchArea";

    /**
     * Fill in the nodes specific to this object.
     */
    final protected BaseItem[] getXmlNodeMap() {
        // TouchArea may occur zero or one time. Its class is resolved on the first call and cached
        // in touchAreaElementClass.
        return  BaseItem.concat( super.getXmlNodeMap(), new BaseItem[] {
            new ReflectiveElementFactory( TOUCH_AREA, touchAreaElementClass  == null ? (touchAreaElementClass  = loadClass( "cip.xsi.XmlTouchAreaElement" )) : touchAreaElementClass, 0, 1  )
        });
    }

    /**
     * Get TouchArea
     * @return XmlTouchAreaElement
     */
    public final XmlTouchAreaElement getTouchArea() {
        // Returns whatever getElement yields for the optional TouchArea, cast to the touch area
        // type.
        return  ( XmlTouchAreaElement ) this.getElement( TOUCH_AREA );
    }

    /** Constructor
     */
    public XmlTouchMenuItemElement( PathKey pathKey ) {
        super( pathKey );
    }

    static Class loadClass(String className) {
        try {
            Class clz = Class.forName(className);
            return clz;
        } 
        catch (ClassNotFoundException ex) {
            // A missing class becomes an unchecked Error here, so a wrong name fails at first use,
            // not at compile time.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

        /** Figure out things dynamically at run-time */
    static Class touchAreaElementClass;
}
