/*
 * Holds four scalar profile settings: one integer, two bounded strings and one boolean. They are
 * appended to the superclass node map. Each getter reads by the same key constant used in the map.
 * When the read throws IllegalArgumentException, the getter returns a literal equal to the default
 * declared for that key. Changing a default therefore means editing both the map entry and its
 * getter.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBooleanNode;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlCommonProfileObject extends XmlElement {

    private static final String CALL_LOG_BLF_EN = "callLogBlfEnabled";
    private static final String PHONE_PASSWD = "phonePassword";
    private static final String DEF_BACKGROUND = "defaultBackground";
    private static final String BACKGROUND_IMAGE = "backgroundImageAccess";

    /**
     * The superclass entries come first and these four are concatenated after them, so inherited
     * nodes are kept rather than replaced.
     */
    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(
                super.getXmlNodeMap(),
                new BaseItem[] {
                        new XmlIntegerElement(
                                CALL_LOG_BLF_EN, false, 0, 255, 2),
                        new XmlBoundedNode(PHONE_PASSWD, false, 0, 32, ""),
                        new XmlBoundedNode(
                                DEF_BACKGROUND, false, 0, 128, ""),
                        new XmlBooleanNode(BACKGROUND_IMAGE, false, true)
                });
    }

    /**
     * The fallback 2 repeats the last argument of the callLogBlfEnabled declaration. If one is
     * changed without the other, a value that cannot be read yields a different number than the
     * declared default.
     */
    public final int getCallLogBlfEn() {
        try { return getIntegerElement(CALL_LOG_BLF_EN); }
        catch (IllegalArgumentException e) { return 2; }
    }

    /**
     * The phone password comes back as the stored string, or the empty string on failure, with no
     * further handling here.
     */
    public final String getPhonePasswd() {
        try { return getStringElement(PHONE_PASSWD); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getDefBackground() {
        try { return getStringElement(DEF_BACKGROUND); }
        catch (IllegalArgumentException e) { return ""; }
    }

    /**
     * The fallback true matches the last argument of the XmlBooleanNode declaration, so a failed
     * read reports the same value as the declared default.
     */
    public final boolean getBackGroundImage() {
        try { return getBooleanElement(BACKGROUND_IMAGE); }
        catch (IllegalArgumentException e) { return true; }
    }
    public XmlCommonProfileObject(PathKey parent) {
        super(parent);
    }
}
