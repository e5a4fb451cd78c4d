/*
 * Describes date and time settings as a document node. It holds a uuid attribute, two bounded
 * strings with non-empty defaults, and an optional nested ntps child built reflectively as an
 * XmlNtpsObject. The scalar getters fall back to the declared defaults when reading throws
 * IllegalArgumentException. The child getter casts getElement's result directly.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlDocument;

public final class XmlDateTimeSettingObject extends XmlDocument {
    private static final String UUID = "uuid";
    private static final String DATE_TEMPLATE = "dateTemplate";
    private static final String TIME_ZONE = "timeZone";
    private static final String NTPS_STRUCT = "ntps";

    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(
                super.getXmlNodeMap(),
                new BaseItem[] {
                        new LabeledItem(UUID, false, 0, 64, ""),
                        new XmlBoundedNode(
                                DATE_TEMPLATE, false, 0, 50, "M/D/YA"),
                        new XmlBoundedNode(
                                TIME_ZONE, false, 0, 100, "Greenwich Standard Time"),
                        new ReflectiveElementFactory(
                                NTPS_STRUCT,
                                XmlNtpsObject.class,
                                0, 1)
                        
                });
    }
    public final String getUuid() {
        try { return getStringAttribute(UUID); }
        catch (IllegalArgumentException e) { return ""; }
    }

    /**
     * The fallback "M/D/YA" repeats the dateTemplate default, so a failed read and an absent value
     * give the same template.
     */
    public final String getDateTemplate() {
        try { return getStringElement(DATE_TEMPLATE); }
        catch (IllegalArgumentException e) { return "M/D/YA"; }
    }
    /**
     * The fallback "Greenwich Standard Time" repeats the timeZone default; both literals must
     * change together.
     */
    public final String getTimezone() {
        try { return getStringElement(TIME_ZONE); }
        catch (IllegalArgumentException e) { return "Greenwich Standard Time"; }
    }

    /**
     * No fallback is supplied; the cast type must stay the class registered for the ntps key.
     */
    public final XmlNtpsObject getNtpsObj() 
    { 
       return (XmlNtpsObject) getElement(NTPS_STRUCT); 
    }

    public XmlDateTimeSettingObject(PathKey parent) {
        super(parent);
    }
}
