/*
 * Collects the header values and per-field entries of a mode plane and renders them as a
 * CiscoIPPhoneModeInfo XML string. The constructor fills a fixed array with one XmlModeInfoValues
 * per slot, and the field setters write into the slot at a given index. toXmlString writes the
 * header tags, then one block per slot. The version header comes from one XmlVersionString shared
 * by all instances.
 */
package ipphone.xml;

public final class XmlModeInfoObject extends XmlObjectBase {

    private String planeTitle = "";

    /**
     * Only reported in PlaneFieldCount; it does not limit how many field blocks toXmlString
     * writes.
     */
    private int fieldCount = 0;

    private int softKeyIndex = 0;

    private int softKeyMask = 0;

    private String prompt = "";

    private String notify = "";

    private String status = "";

    /**
     * Sized once at construction and never resized, so a field index at or above its length makes
     * every field setter throw ArrayIndexOutOfBoundsException.
     */
    private XmlModeInfoValues[] fields;

    private static XmlVersionString versionString = new XmlVersionString();

    /**
     * Creates 100 slots by default.
     */
    public XmlModeInfoObject() {
        initFields(100);
    }

    public XmlModeInfoObject(int initialCapacity) {
        initFields(initialCapacity);
    }

    private void initFields(int initialCapacity) {
        fields = new XmlModeInfoValues[initialCapacity];

        for(int ii = 0; ii < initialCapacity; ++ii) {
            fields[ii] = new XmlModeInfoValues(this);
        }
    }

    public void setPlaneTitle(String title) {
        this.planeTitle = title;
    }

    public void setFieldCount(int count) {
        this.fieldCount = count;
    }

    public void setSoftKeyIndex(int skIndex) {
        this.softKeyIndex = skIndex;
    }

    public void setSoftKeyMask(int skMask) {
        this.softKeyMask = skMask;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setNotifty(String notify) {
        this.notify = notify;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Field data is stored in XmlModeInfoValues members whose names differ from the tags they
     * produce: level becomes FieldType, label becomes FieldAttr, prefix becomes fieldHelpIndex,
     * separator becomes FieldName and suffix becomes FieldValue.
     */
    public void setFieldType(int field, int type) {
        fields[field].level = type;
    }

    public void setFieldAttr(int field, String fieldattr) {
        fields[field].label = fieldattr;
    }

    public void setFieldHelpId(int field, String fhid) {
        fields[field].prefix = fhid;
    }

    public void setFieldName(int field, String fieldname) {
        fields[field].separator = fieldname;
    }

    public void setFieldValue(int field, String fieldvalue) {
        fields[field].suffix = fieldvalue;
    }

    // build an XML string from this object
    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();


        buffer.append(versionString.xmlToString());


        buffer.append("<CiscoIPPhoneModeInfo>\n");
        buffer.append("\t<PlaneTitle>" + planeTitle + "</PlaneTitle>\n");
        buffer.append(("\t<PlaneFieldCount>" + fieldCount + "</PlaneFieldCount>\n"));
        buffer.append(("\t<PlaneSoftKeyIndex>" + softKeyIndex + "</PlaneSoftKeyIndex>\n"));
        buffer.append(("\t<PlaneSoftKeyMask>" + softKeyMask + "</PlaneSoftKeyMask>\n"));
        buffer.append("\t<Prompt>" + prompt + "</Prompt>\n");
        buffer.append("\t<Notify>" + notify + "</Notify>\n");
        buffer.append("\t<Status>" + status + "</Status>\n");

        // Loops over fields.length, not fieldCount. With the default constructor and
        // setFieldCount(3), PlaneFieldCount reads 3 but 100 CiscoIPPhoneFields blocks are still
        // written, including slots that were never set.
        for(int len = 0; len < fields.length; ++len) {
            buffer.append("\t<CiscoIPPhoneFields>\n");
            buffer.append("\t\t<FieldType>" + fields[len].level +
                          "</FieldType>\n");
            buffer.append("\t\t<FieldAttr>" + fields[len].label +
                          "</FieldAttr>\n");
            buffer.append("\t\t<fieldHelpIndex>" + fields[len].prefix +
                          "</fieldHelpIndex>\n");
            buffer.append("\t\t<FieldName>" + fields[len].separator +
                          "</FieldName>\n");
            buffer.append("\t\t<FieldValue>" + fields[len].suffix +
                          "</FieldValue>\n");
            buffer.append("\t</CiscoIPPhoneFields>\n");
        }

        buffer.append("</CiscoIPPhoneModeInfo>\n");

        return buffer.toString();
    }


}
