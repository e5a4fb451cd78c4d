/*
 * Maps document root names to SimpleReflectiveFactory entries, each bound to the class for that
 * document. The classes are found by name with Class.forName while the array is initialized.
 */
package ipphone.xml;

/**
 * factory for bound XML objects
 */

public class XmlObjectRegistry {

    /**
     * Eleven entries. Each Class field is null while this initializer runs, so every class named
     * here is loaded during class initialization. If any class is absent, loadClass throws
     * NoClassDefFoundError and XmlObjectRegistry cannot initialize.
     */
    public static final SimpleReflectiveFactory [] OBJECT_TYPES = {
        new SimpleReflectiveFactory("getDeviceCaps", XmlObjectRegistry.capsClass == null ? 
        (XmlObjectRegistry.capsClass = loadClass("ipphone.xml.XmlGetDeviceCapsObject")) : XmlObjectRegistry.capsClass),
        new SimpleReflectiveFactory("CiscoIPPhoneRingList", XmlObjectRegistry.ringListClass == null ?
        (XmlObjectRegistry.ringListClass=loadClass("cip.setg.XmlRingListObject")) : XmlObjectRegistry.ringListClass),
        new SimpleReflectiveFactory("device", XmlObjectRegistry.deviceClass == null ? (XmlObjectRegistry.deviceClass=loadClass("cip.cfg.XmlConfigParmObject")) : XmlObjectRegistry.deviceClass),
        new SimpleReflectiveFactory("Glyphs", XmlObjectRegistry.glyphClass == null ? (XmlObjectRegistry.glyphClass=loadClass("cip.sidecar.NewXmlGlyphObject")) : XmlObjectRegistry.glyphClass),
        new SimpleReflectiveFactory("phrases", XmlObjectRegistry.phrasesClass == null ?
        (XmlObjectRegistry.phrasesClass=loadClass("cip.l10n.NewXmlPhrasesObject")) : XmlObjectRegistry.phrasesClass),
        new SimpleReflectiveFactory("Default", XmlObjectRegistry.defaultConfigClass == null ?
        (XmlObjectRegistry.defaultConfigClass=loadClass("cip.cfg.XmlDefaultConfigParmObject")) : XmlObjectRegistry.defaultConfigClass),
        new SimpleReflectiveFactory("CiscoIPPhoneResponse", XmlObjectRegistry.responseClass == null ?
        (XmlObjectRegistry.responseClass=loadClass("ipphone.xml.XmlDocument")) : XmlObjectRegistry.responseClass),
        new SimpleReflectiveFactory("selectLists", XmlObjectRegistry.selectListsClass == null ?
        (XmlObjectRegistry.selectListsClass=loadClass("cip.l10n.XmlSelectListsObject")) : XmlObjectRegistry.selectListsClass),
        new SimpleReflectiveFactory("tones", XmlObjectRegistry.tonesClass == null ?
        (XmlObjectRegistry.tonesClass=loadClass("cip.l10n.NewXmlTonesObject")) : XmlObjectRegistry.tonesClass),
        new SimpleReflectiveFactory("softKeyCfg", XmlObjectRegistry.softKeyClass == null ?
        (XmlObjectRegistry.softKeyClass=loadClass("ipphone.xml.NewXmlSoftKeyCfgObject")) : XmlObjectRegistry.softKeyClass),
        new SimpleReflectiveFactory("skin", XmlObjectRegistry.skinClass == null ?
        (XmlObjectRegistry.skinClass=loadClass("cip.l10n.NewXmlSkinObject")) : XmlObjectRegistry.skinClass),
    };

    /**
     * The constructor is private because only static members are used.
     */
    private XmlObjectRegistry() {
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, which is unchecked, so the method can
     * be called inside a static field initializer.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Cache slots for the classes above, one for each registry entry, filled during array
     * initialization.
     */
    static Class deviceClass;
    static Class defaultConfigClass;
    static Class phrasesClass;
    static Class skinClass;
    static Class tonesClass;
    static Class selectListsClass;
    static Class ringListClass;
    static Class glyphClass;
    static Class softKeyClass;
    static Class capsClass;
    static Class responseClass;
}
