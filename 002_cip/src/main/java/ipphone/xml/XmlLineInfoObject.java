/*
 * Collects per-line status for a phone and renders it as a CiscoIPPhoneLineInfo XML string. The
 * constructor fills a Vector with one ItemAttributes per line, and the setters write into the
 * entry at a given line index. toXmlString then walks every entry in order and writes each
 * ItemAttributes field as one child tag. The XML version header comes from one XmlVersionString
 * shared by all instances.
 */
package ipphone.xml;

import cip.callagent.CallState;
import cip.callagent.DynamicFeature;
import cip.callagent.FeatureIcon;
import cip.subscription.BlfState;

import java.util.Vector;

public final class XmlLineInfoObject extends XmlObjectBase {

    private String prompt = "";

    private String notify = "";

    private String status = "";

    /**
     * Holds initialCapacity entries from construction on, and no method here adds or removes
     * lines. A setter index at or above that count makes elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    private Vector lines;

    private static XmlVersionString versionString = new XmlVersionString();

    /**
     * Creates 32 lines by default, so toXmlString writes 32 CiscoIPPhoneLines blocks whether or
     * not each line was set.
     */
    public XmlLineInfoObject() {
        initLines(32);
    }

    public XmlLineInfoObject(int initialCapacity) {
        initLines(initialCapacity);
    }

    /**
     * All entries are created up front, each constructed with this object, so the setters can
     * index straight into the Vector without adding entries.
     */
    private void initLines(int initialCapacity) {
        lines = new Vector(initialCapacity);

        for(int ii = 0; ii < initialCapacity; ++ii) {
            lines.addElement(new ItemAttributes(this));
        }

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
     * The line type is kept in the color field and written out as LineType.
     */
    public void setLineType(int linenum, int type) {
        ((ItemAttributes)lines.elementAt(linenum)).color = type;
    }

    /**
     * The label field is written out as lineDirNum.
     */
    public void setLineLabel(int linenum, String label) {
        ((ItemAttributes)lines.elementAt(linenum)).label = label;
    }

    /**
     * The text field is written out as MessageWaiting.
     */
    public void setLineMessageWaiting(int linenum, String messageWaiting) {
        ((ItemAttributes)lines.elementAt(linenum)).text = messageWaiting;
    }

    /**
     * The url field is written out as RingerName, but only when setLineIconState last stored type
     * 1 for this line.
     */
    public void setLineRinger(int linenum, String ringtoneUrl) {
        ((ItemAttributes)lines.elementAt(linenum)).url = ringtoneUrl;
    }

    /**
     * The icon field is written out as LineLabel.
     */
    public void setTextLineLabel(int linenum, String textlabel) {
        ((ItemAttributes)lines.elementAt(linenum)).icon = textlabel;
    }

    /**
     * This method sets the line icon state flag
     * @param linenum It is the index of the line for which this information is to be set.
     */
    public void setLineIconState(int linenum, int state, int type) {
        ((ItemAttributes)lines.elementAt(linenum)).lineCount = type;

        // The type is saved in lineCount before the state is matched, so it also decides whether
        // toXmlString writes RingerName. The state is tested against CallState, DynamicFeature,
        // BlfState and FeatureIcon values in that order, and the first equal value wins. If two of
        // those constants share a number, the earlier branch sets the hint. A state that matches
        // none of them falls through to ON.
        if(state == CallState.INACTIVE.getValue()) {
            // Type 1 keeps the plain call-state name. Any other type, for example 2, gives
            // INTERCOM_IDLE for the same idle state.
            if(type == 1) {
                ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.INACTIVE.toString();
            }
            else {
                ((ItemAttributes)lines.elementAt(linenum)).hint = "INTERCOM_IDLE";
            }
        }
        else if(state == CallState.OFFHOOK.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.OFFHOOK.toString();
        }
        else if(state == CallState.DIALING.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.DIALING.toString();
        }
        else if(state == CallState.PROCEEDING.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.PROCEEDING.toString();
        }
        else if(state == CallState.RINGOUT.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.RINGOUT.toString();
        }
        else if(state == CallState.RINGIN.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.RINGIN.toString();
        }
        else if(state == CallState.CONNECTED.getValue()) {
            // This follows the same split as the idle case: type 1 gives the name of
            // CallState.CONNECTED, and any other type gives INTERCOM_CONNECTED.
            if(type == 1) {
                ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.CONNECTED.toString();
            }
            else {
                ((ItemAttributes)lines.elementAt(linenum)).hint = "INTERCOM_CONNECTED";
            }
        }
        else if(state == CallState.REMOTE_IN_USE.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.REMOTE_IN_USE.toString();
        }
        else if(state == CallState.LOCAL_HOLD.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.LOCAL_HOLD.toString();
        }
        else if(state == CallState.REMOTE_HOLD.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.REMOTE_HOLD.toString();
        }
        else if(state == CallState.CLAIMED.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.CLAIMED.toString();
        }
        else if(state == CallState.HOLD_REVERTED.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = CallState.HOLD_REVERTED.toString();
        }
        else if(state == CallState.WHISPER.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "INTERCOM_WHISPER";
        }
        else if(state == DynamicFeature.OFF.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "OFF";
        }
        else if(state == DynamicFeature.ON.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "ON";
        }
        else if(state == BlfState.IDLE.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "BLF_IDLE";
        }
        else if(state == BlfState.UNKNOWN.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "BLF_UNKNOWN";
        }
        else if(state == BlfState.BUSY.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "BLF_BUSY";
        }
        else if(state == BlfState.DND.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "BLF_DND";
        }
        else if(state == BlfState.ALERTING.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "BLF_ALERTING";
        }
        else if(state == FeatureIcon.GENERIC.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "PLK_GENERIC_NO_STATE";
        }
        else if(state == FeatureIcon.MOBILITY.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "PLK_MOBILITY_NO_STATE";
        }
        else if(state == FeatureIcon.HOLD.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "PLK_HOLD_NO_STATE";
        }
        else if(state == FeatureIcon.CONFERENCE.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "PLK_CONFERENCE_NO_STATE";
        }
        else if(state == FeatureIcon.TRANSFER.getValue()) {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "PLK_TRANSFER_NO_STATE";
        }
        else {
            ((ItemAttributes)lines.elementAt(linenum)).hint = "ON";
        }

    }

    // Build an XML string from this object.
    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();


        // The version header is written before the root tag so that it comes first in the output.
        buffer.append(versionString.xmlToString());


        buffer.append("<CiscoIPPhoneLineInfo>\n");
        // Values are joined by string concatenation, so a prompt, notify or status set to null is
        // written as the text null.
        buffer.append("\t<Prompt>" + prompt + "</Prompt>\n");
        buffer.append("\t<Notify>" + notify + "</Notify>\n");
        buffer.append("\t<Status>" + status + "</Status>\n");

        // Writes one CiscoIPPhoneLines block per Vector entry, in index order, including lines
        // that no setter touched.
        for(int len = 0; len < lines.size(); ++len) {
            buffer.append("\t<CiscoIPPhoneLines>\n");

            buffer.append("\t\t<LineType>" +
                          ((ItemAttributes)lines.elementAt(len)).color +
                          "</LineType>\n");

            buffer.append("\t\t<lineDirNum>" +
                          ((ItemAttributes)lines.elementAt(len)).label +
                          "</lineDirNum>\n");

            buffer.append("\t\t<MessageWaiting>" +
                          ((ItemAttributes)lines.elementAt(len)).text +
                          "</MessageWaiting>\n");

            // Lines whose last stored type is anything other than 1 leave out the RingerName tag
            // entirely.
            if(((ItemAttributes)lines.elementAt(len)).lineCount == 1) {
                buffer.append("\t\t<RingerName>" +
                              ((ItemAttributes)lines.elementAt(len)).url +
                              "</RingerName>\n");
            }

            buffer.append("\t\t<LineLabel>" +
                          ((ItemAttributes)lines.elementAt(len)).icon +
                          "</LineLabel>\n");

            buffer.append("\t\t<LineIconState>" +
                          ((ItemAttributes)lines.elementAt(len)).hint +
                          "</LineIconState>\n");

            buffer.append("\t</CiscoIPPhoneLines>\n");
        }

        buffer.append("</CiscoIPPhoneLineInfo>\n");

        return buffer.toString();
    }


}
