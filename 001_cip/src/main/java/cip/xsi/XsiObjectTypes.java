/*
 * Builds one public table that maps XML root element names to the classes that handle them. It
 * covers phone menus, images, text, status, input, directory and execute objects, background and
 * ring tone settings, and device caps and media commands. Each entry is built while the class
 * initialises: the handler class is resolved by name, cached in a static Class field, and passed
 * with its element name to XmlElementDef. If any handler class cannot be found, XsiObjectTypes
 * itself fails to initialise, so the table is not available with some entries missing.
 */
package cip.xsi;

import ipphone.xml.XmlElementDef;

public class XsiObjectTypes  {

    /**
     * Twenty-one entries, each pairing one element name with one class, in this fixed order. The
     * classes come from three packages: cip.xsi, cip.setg and ipphone.xml.
     */
    public final static XmlElementDef[] objectTypes = {
        new XmlElementDef("CiscoIPPhoneMenu",
                XsiObjectTypes.menuObjectClass == null ? XsiObjectTypes.menuObjectClass = loadClass("cip.xsi.XmlMenuObject")
                                        : XsiObjectTypes.menuObjectClass),
        new XmlElementDef("CiscoIPPhoneIconMenu",
                XsiObjectTypes.iconMenuObjectClass == null ? XsiObjectTypes.iconMenuObjectClass =
                                loadClass("cip.xsi.XmlIconMenuObject")
                               : XsiObjectTypes.iconMenuObjectClass),        new XmlElementDef("CiscoIPPhoneIconFileMenu",
                XsiObjectTypes.iconFileMenuObjectClass == null ? XsiObjectTypes.iconFileMenuObjectClass =
                                loadClass("cip.xsi.XmlIconFileMenuObject")
                               : XsiObjectTypes.iconFileMenuObjectClass),
        new XmlElementDef("CiscoIPPhoneGraphicMenu",
                XsiObjectTypes.graphicMenuObjectClass == null ? XsiObjectTypes.graphicMenuObjectClass =
                                loadClass("cip.xsi.XmlGraphicMenuObject")
                                : XsiObjectTypes.graphicMenuObjectClass),
        new XmlElementDef("CiscoIPPhoneGraphicFileMenu",
                XsiObjectTypes.graphicFileMenuObjectClass == null ? XsiObjectTypes.graphicFileMenuObjectClass =
                                loadClass("cip.xsi.XmlGraphicFileMenuObject")
                              : XsiObjectTypes.graphicFileMenuObjectClass),
        new XmlElementDef("CiscoIPPhoneImage",
                XsiObjectTypes.imageObjectClass == null ? XsiObjectTypes.imageObjectClass =
                                loadClass("cip.xsi.XmlImageObject")
                               : XsiObjectTypes.imageObjectClass),
        new XmlElementDef("CiscoIPPhoneImageFile",
                XsiObjectTypes.imageFileObjectClass == null ? XsiObjectTypes.imageFileObjectClass =
                                loadClass("cip.xsi.XmlImageFileObject")
                               : XsiObjectTypes.imageFileObjectClass),
        new XmlElementDef("CiscoIPPhoneText",
                XsiObjectTypes.textObjectClass == null ? XsiObjectTypes.textObjectClass =
                                loadClass("cip.xsi.XmlTextObject")
                              : XsiObjectTypes.textObjectClass),
        new XmlElementDef("CiscoIPPhoneStatus",
                XsiObjectTypes.statusObjectClass == null ? XsiObjectTypes.statusObjectClass =
                                loadClass("cip.xsi.XmlStatusObject")
                              : XsiObjectTypes.statusObjectClass),
        new XmlElementDef("CiscoIPPhoneStatusFile",
                XsiObjectTypes.statusFileObjectClass == null ? XsiObjectTypes.statusFileObjectClass =
                                loadClass("cip.xsi.XmlStatusFileObject")
                              : XsiObjectTypes.statusFileObjectClass),
        new XmlElementDef("CiscoIPPhoneInput",
                XsiObjectTypes.inputObjectClass == null ? XsiObjectTypes.inputObjectClass =
                                loadClass("cip.xsi.XmlInputObject")
                              : XsiObjectTypes.inputObjectClass),
        new XmlElementDef("CiscoIPPhoneDirectory",
                XsiObjectTypes.directoryObjectClass == null ? XsiObjectTypes.directoryObjectClass =
                                loadClass("cip.xsi.XmlDirectoryObject")
                              : XsiObjectTypes.directoryObjectClass),
        new XmlElementDef("CiscoIPPhoneExecute",
                XsiObjectTypes.executeObjectClass == null ? XsiObjectTypes.executeObjectClass =
                                loadClass("cip.xsi.XmlExecuteObject")
                                : XsiObjectTypes.executeObjectClass),

        new XmlElementDef("setBackgroundPreview",
                XsiObjectTypes.setBackgroundPreviewClass == null ? XsiObjectTypes.setBackgroundPreviewClass =
                                loadClass("cip.setg.XmlSetBackgroundPreview")
                              : XsiObjectTypes.setBackgroundPreviewClass),
        new XmlElementDef("setBackground",
                XsiObjectTypes.setBackgroundClass == null ? XsiObjectTypes.setBackgroundClass =
                                loadClass("cip.setg.XmlSetBackground")
                              : XsiObjectTypes.setBackgroundClass),
        new XmlElementDef("cancelBackgroundPreview",
                XsiObjectTypes.cancelBgPreviewClass == null ? XsiObjectTypes.cancelBgPreviewClass =
                                loadClass("cip.setg.XmlCancelBgPreview")
                              : XsiObjectTypes.cancelBgPreviewClass),
        new XmlElementDef("setRingTonePreview",
                XsiObjectTypes.setRingTonePreviewClass == null ? XsiObjectTypes.setRingTonePreviewClass =
                                loadClass("cip.setg.XmlSetRingTonePreview")
                              : XsiObjectTypes.setRingTonePreviewClass),
        new XmlElementDef("setRingTone",
                XsiObjectTypes.setRingToneClass == null ? XsiObjectTypes.setRingToneClass =
                                loadClass("cip.setg.XmlSetRingTone")
                              : XsiObjectTypes.setRingToneClass),

        new XmlElementDef("getDeviceCaps",
                XsiObjectTypes.getDeviceCapsObjectClass == null ? XsiObjectTypes.getDeviceCapsObjectClass =
                                loadClass("ipphone.xml.XmlGetDeviceCapsObject")
                                : XsiObjectTypes.getDeviceCapsObjectClass),
        new XmlElementDef("startMedia",
                XsiObjectTypes.startMediaObjectClass == null ? XsiObjectTypes.startMediaObjectClass =
                                loadClass("ipphone.xml.XmlStartMediaObject")
                                : XsiObjectTypes.startMediaObjectClass),
        new XmlElementDef("stopMedia",
                XsiObjectTypes.stopMediaObjectClass == null ? XsiObjectTypes.stopMediaObjectClass =
                                loadClass("ipphone.xml.XmlStopMediaObject")
                                : XsiObjectTypes.stopMediaObjectClass)
    };
    /**
     * The private constructor leaves only the static table and helper for use.
     */
    private XsiObjectTypes () { }

    /**
     * The array reads these as XsiObjectTypes.name because a simple name cannot appear in an
     * initialiser before its declaration. They carry no initialiser, so the classes assigned above
     * are not reset to null when these declarations are reached.
     */
    static Class cancelBgPreviewClass;
    static Class setBackgroundPreviewClass;
    static Class setRingTonePreviewClass;
    static Class directoryObjectClass;
    static Class executeObjectClass;
    static Class iconFileMenuObjectClass;
    static Class iconMenuObjectClass;
    static Class graphicFileMenuObjectClass;
    static Class graphicMenuObjectClass;
    static Class imageFileObjectClass;
    static Class imageObjectClass;
    static Class inputObjectClass;
    static Class menuObjectClass;
    static Class statusFileObjectClass;
    static Class statusObjectClass;
    static Class textObjectClass;
    static Class setBackgroundClass;
    static Class setRingToneClass;
    /**
     * These three hold classes from ipphone.xml rather than from the cip packages.
     */
    static Class getDeviceCapsObjectClass;
    static Class startMediaObjectClass;
    static Class stopMediaObjectClass;


    /**
     * Class.forName also initialises the class it loads, so each handler's static setup runs while
     * this table is built. A ClassNotFoundException is rethrown as NoClassDefFoundError, an Error
     * that needs no throws clause and aborts initialisation.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
