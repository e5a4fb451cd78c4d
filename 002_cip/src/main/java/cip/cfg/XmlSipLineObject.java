/*
 * Holds the repeated line elements of a SIP configuration document. getXmlNodeMap registers a
 * ReflectiveElementFactory for the element name line, resolving cip.cfg.XmlLineObject by name and
 * caching the Class in a static field. getLineCount and getLinesIter then count and iterate the
 * elements stored under that same name.
 */
package cip.cfg;

import ipphone.xml.XmlDocument;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.QName;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

import java.util.Iterator;

/**
 * The <tt>XmlSipLineObject</tt> holds the
 * {@link cip.cfg.XmlLineObject} line elements of the
 * configuration file.
 */
public final class XmlSipLineObject
    extends XmlDocument
{

    /**
     * The name of the XML element
     */
    private static final String LINES = "line";



    /**
     * Defines the structure of this XML document.
     */
    protected final BaseItem[] getXmlNodeMap() {
        // The static field is filled on the first call and reused on later ones. Because the class
        // is named by a string, moving or renaming cip.cfg.XmlLineObject still compiles but fails
        // here at runtime.
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {       
                new ReflectiveElementFactory(LINES, ( lineObjectClass
                           ==   null
                                ? ( lineObjectClass = classForName( "cip.cfg.XmlLineObject" ))
                                : lineObjectClass ), 0, 200 ),
            }
        );

    }

    public int getLineCount(){
        return countElements( new QName( LINES ));
    }


    public final Iterator getLinesIter() {
        return getElements( LINES ).iterator();
    }


    // ///////////////////////////////////////////////////////////
    //
    //  Object
    //

    public XmlSipLineObject(      PathKey  pathKey ) {

        super( pathKey );
    }

    // ///////////////////////////////////////////////////////////
    //
    //  statics
    //

    static Class   lineObjectClass;

    static Class classForName( final String fullName ) {

        try {

            return Class.forName( fullName );

        } catch (ClassNotFoundException _ce) {

            // Rethrowing as NoClassDefFoundError, an unchecked Error, lets getXmlNodeMap call this
            // without declaring a checked exception.
            throw new NoClassDefFoundError( _ce.getMessage() );
        }

    }   // classForName( String )



}
