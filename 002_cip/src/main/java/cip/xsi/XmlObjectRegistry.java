/*
 * Maps each XML root element name to the class that models it, as a public table of
 * SimpleReflectiveFactory entries that is built once when this class initializes. Each entry
 * resolves its class by name through loadClass and caches it in one of the package-private Class
 * fields, so this file holds no compile-time reference to those classes. Static initialization
 * runs in textual order, so every field is still null when the table is built, and each entry
 * loads its class once. If any named class is missing, the resulting NoClassDefFoundError aborts
 * initialization of the whole registry rather than leaving a partial table.
 */
package cip.xsi;

import ipphone.xml.SimpleReflectiveFactory;

/**
 * Registry of all the XML objects.
 */
public class
XmlObjectRegistry
{
    /** Figure out things dynamically at run-time */
    static Class cancelBgPreviewClass;
    /**
     * These fields are declared before elementTable, so they exist and are still null when its
     * initializer runs. In this file they are assigned only by the table's conditional
     * expressions, so after initialization each one holds the class loaded for its entry.
     */
    static Class setBackgroundClass;
    static Class setBackgroundPreviewClass;
    static Class setRingToneClass;
    static Class setRingTonePreviewClass;
    /**
     * deviceCapsClass, startMediaClass and stopMediaClass hold classes from ipphone.xml, and the
     * background and ring-tone fields hold classes from cip.setg; the remaining fields hold
     * classes from cip.xsi.
     */
    static Class deviceCapsClass;
    static Class startMediaClass;
    static Class stopMediaClass;
    static Class directoryClass;
    static Class executeClass;
    static Class graphicFileMenuClass;
    static Class graphicMenuClass;
    static Class iconFileMenuClass;
    static Class iconMenuClass;
    static Class imageFileClass;
    static Class imageClass;
    static Class inputClass;
    static Class menuClass;
    static Class statusFileClass;
    static Class statusClass;
    static Class textClass;

    /** registry table */
    public static final SimpleReflectiveFactory [] elementTable = {
        new SimpleReflectiveFactory( "CiscoIPPhoneMenu",                menuClass                == null ? (menuClass                             = loadClass( "cip.xsi.XmlMenuObject" )) : menuClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneIconMenu",            iconMenuClass            == null ? (iconMenuClass                         = loadClass( "cip.xsi.XmlIconMenuObject" )) : iconMenuClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneIconFileMenu",        iconFileMenuClass        == null ? (iconFileMenuClass                     = loadClass( "cip.xsi.XmlIconFileMenuObject" )) : iconFileMenuClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneGraphicMenu",         graphicMenuClass         == null ? (graphicMenuClass                      = loadClass( "cip.xsi.XmlGraphicMenuObject" )) : graphicMenuClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneGraphicFileMenu",     graphicFileMenuClass     == null ? (graphicFileMenuClass                  = loadClass( "cip.xsi.XmlGraphicFileMenuObject" )) : graphicFileMenuClass ),

        new SimpleReflectiveFactory( "CiscoIPPhoneImage",               imageClass               == null ? (imageClass                            = loadClass( "cip.xsi.XmlImageObject" )) : imageClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneImageFile",           imageFileClass           == null ? (imageFileClass                        = loadClass( "cip.xsi.XmlImageFileObject" )) : imageFileClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneText",                textClass                == null ? (textClass                             = loadClass( "cip.xsi.XmlTextObject" )) : textClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneStatus",              statusClass              == null ? (statusClass                           = loadClass( "cip.xsi.XmlStatusObject" )) : statusClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneStatusFile",          statusFileClass          == null ? (statusFileClass                       = loadClass( "cip.xsi.XmlStatusFileObject" )) : statusFileClass ),

        new SimpleReflectiveFactory( "CiscoIPPhoneInput",               inputClass               == null ? (inputClass                            = loadClass( "cip.xsi.XmlInputObject" )) : inputClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneDirectory",           directoryClass           == null ? (directoryClass                        = loadClass( "cip.xsi.XmlDirectoryObject" )) : directoryClass ),
        new SimpleReflectiveFactory( "CiscoIPPhoneExecute",             executeClass             == null ? (executeClass                          = loadClass( "cip.xsi.XmlExecuteObject" )) : executeClass ),

        new SimpleReflectiveFactory( "setBackgroundPreview",            setBackgroundPreviewClass == null ? (setBackgroundPreviewClass            = loadClass( "cip.setg.XmlSetBackgroundPreview" )) : setBackgroundPreviewClass ),
        new SimpleReflectiveFactory( "setBackground",                   setBackgroundClass        == null ? (setBackgroundClass                   = loadClass( "cip.setg.XmlSetBackground" )) : setBackgroundClass ),
        new SimpleReflectiveFactory( "cancelBackgroundPreview",         cancelBgPreviewClass      == null ? (cancelBgPreviewClass                 = loadClass( "cip.setg.XmlCancelBgPreview" )) : cancelBgPreviewClass ),
        new SimpleReflectiveFactory( "setRingTonePreview",              setRingTonePreviewClass   == null ? (setRingTonePreviewClass              = loadClass( "cip.setg.XmlSetRingTonePreview" )) : setRingTonePreviewClass ),
        new SimpleReflectiveFactory( "setRingTone",                     setRingToneClass          == null ? (setRingToneClass                     = loadClass( "cip.setg.XmlSetRingTone" )) : setRingToneClass ),

        new SimpleReflectiveFactory( "getDeviceCaps",                   deviceCapsClass           == null ? (deviceCapsClass                      = loadClass( "ipphone.xml.XmlGetDeviceCapsObject" )) : deviceCapsClass ),
        new SimpleReflectiveFactory( "startMedia",                      startMediaClass           == null ? (startMediaClass                      = loadClass( "ipphone.xml.XmlStartMediaObject" )) : startMediaClass ),
        new SimpleReflectiveFactory( "stopMedia",                       stopMediaClass            == null ? (stopMediaClass                       = loadClass( "ipphone.xml.XmlStopMediaObject" )) : stopMediaClass )
    };

    /** 
     * Loads a class by name.
     */
    static Class loadClass(String className) {
        // The name must be a fully qualified binary name, such as cip.xsi.XmlMenuObject. A missing
        // class is rethrown as an Error that keeps the original message, so it is not caught by
        // ordinary Exception handlers.
        try {
            // One-argument Class.forName uses the class loader of XmlObjectRegistry and also
            // initializes the loaded class. The static initializers of each registered class
            // therefore run while the registry itself initializes.
            Class clz = Class.forName(className);
            return clz;
        } 
        catch (ClassNotFoundException ex) {
            // Turn into an unrecoverable error
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /** No instances */
    private XmlObjectRegistry() { }

}
