/*
 * Builds the line-information XML page. It sizes an XmlLineInfoObject by the configured total slot
 * count and fills in the status text, a prompt and one notification from the display messages. It
 * then walks four property families (speed dials, lines, URIs, dynamic features) and sets each
 * slot's label, type, message-waiting flag, text label, icon state and ringer by the property's
 * line index. Families are processed in that order, so when two properties share an index, the
 * later family's values win. Lookup failures are swallowed, leaving the affected slots unset by
 * this method.
 */
package cip.callagent;

import app.AppEntry;
import cip.app.DisplayService;
import cip.cfg.ConfigConstants;
import cip.cfg.ConfigLimits;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingFile;
import cip.setg.RingListProperty;
import cip.system.SystemManager;
import cip.webdiag.QAServlet;
import ipphone.xml.XmlLineInfoObject;

import java.util.Enumeration;

public class LineInfoServlet extends QAServlet {
    public void writeBody(SafeFileWriter out) {
        LineRingProperty lineRingProperty = null;
        RingListProperty ringListProperty = null;
        SpeedDialProperty speedDialProperty = null;
        LineProperty lineProperty = null;
        UriProperty uriProperty = null;
        DynamicFeatureProperty dynamicFeatureProperty = null;
        Enumeration eEnum = null;
        Enumeration eEnum3 = null;
        Enumeration eEnum4 = null;
        Enumeration eEnum5 = null;
        PropertyManagerServices pm = SystemManager.getPropertyServices();
        try {
            // Both ring lookups share one try, so if the first lookup fails, the second is never
            // attempted and ringListProperty stays null.
            lineRingProperty = (LineRingProperty)pm.getProperty("device.settings.rings.lines");
            ringListProperty = (RingListProperty)pm.getProperty("device.settings.rings.info");
        }
        catch (PropertyException pe) {
            if (CallAgentDebug.isEnabled(LogLevel.ERROR_LEVEL)) {
                CallAgentDebug.logger.logException(pe);
            }
        }
        int MAX_LINES = ConfigLimits.computeTotalSize();
        LineInfoServlet.logInfo(String.valueOf(String.valueOf(new StringBuffer("MAX_LINES : ").append(MAX_LINES))));
        XmlLineInfoObject lineInfoXml = new XmlLineInfoObject(MAX_LINES);
        lineInfoXml.setStatus(SystemManager.getInstance().getPropertyServices().getEnvironment().getSettings().getStatusText());
        DisplayService fs = (DisplayService)SystemManager.getModule(DisplayService.class).getInterface(DisplayService.class);
        DisplayMessage[] messages = fs.getMessages();
        // Slot 0 supplies the prompt; a null there leaves the prompt unset.
        DisplayMessage message = messages[0];
        if (message != null) {
            String txtMessage = message.getText();
            lineInfoXml.setPrompt(txtMessage);
        }
        // Only the first non-null message after slot 0 becomes the notification; for example,
        // messages [null, null, A, B] give no prompt and notification A.
        for (int x = 1; x < messages.length; ++x) {
            message = messages[x];
            if (message == null) continue;
            String txtMessage = message.getText();
            lineInfoXml.setNotifty(txtMessage);
            break;
        }
        // With no ring list, the empty array makes every index fail the bound check below, so no
        // ringer is set.
        RingFile[] ringFiles = ringListProperty != null ? ringListProperty.getRings() : new RingFile[0];
        if (lineRingProperty != null) {
            lineRingProperty.getValues();
        }
        try {
            // Each family sits in its own try, so a PropertyException stops only that family's
            // loop, and slots already filled keep their values.
            eEnum5 = pm.getProperties("device.callagent.speeddials.*");
            while (eEnum5.hasMoreElements()) {
                speedDialProperty = (SpeedDialProperty)eEnum5.nextElement();
                int i = speedDialProperty.getLineIndex();
                lineInfoXml.setLineLabel(i, speedDialProperty.getLine().buildStatus());
                lineInfoXml.setLineType(i, ConfigConstants.getValueA());
                // Speed dials always report "NO" for message waiting and pass 0 as the kind for
                // the icon state.
                lineInfoXml.setLineMessageWaiting(i, "NO");
                lineInfoXml.setTextLineLabel(i, speedDialProperty.getLine().getLabel());
                lineInfoXml.setLineIconState(i, speedDialProperty.getLine().getState(), 0);
                // Ring files are indexed by the same line index; for example, with two ring files,
                // index 3 gets no ringer.
                if (i >= ringFiles.length) continue;
                lineInfoXml.setLineRinger(i, String.valueOf(ringFiles[i].getLabel()));
            }
        }
        catch (PropertyException e) {
        }
        try {
            eEnum3 = pm.getProperties("device.callagent.lines.*");
            while (eEnum3.hasMoreElements()) {
                lineProperty = (LineProperty)eEnum3.nextElement();
                int i = lineProperty.getLineIndex();
                lineInfoXml.setLineLabel(i, lineProperty.getLabel());
                // Kind 1 selects type value B and any other kind selects value D; unlike the other
                // families, the real kind is passed to the icon state.
                if (lineProperty.getLineStatus().getKind() == 1) {
                    lineInfoXml.setLineType(i, ConfigConstants.getValueB());
                } else {
                    lineInfoXml.setLineType(i, ConfigConstants.getValueD());
                }
                String msgWait = "NO";
                // Any positive message count reports "YES"; a zero or negative count stays "NO".
                if (lineProperty.getMessageWaiting().getCount() > 0) {
                    msgWait = "YES";
                }
                lineInfoXml.setLineMessageWaiting(i, msgWait);
                lineInfoXml.setTextLineLabel(i, lineProperty.getLineStatus().getLabel());
                lineInfoXml.setLineIconState(i, lineProperty.getLineStatus().getState(), lineProperty.getLineStatus().getKind());
                if (i >= ringFiles.length) continue;
                lineInfoXml.setLineRinger(i, String.valueOf(ringFiles[i].getLabel()));
            }
        }
        catch (PropertyException e) {
        }
        try {
            eEnum4 = pm.getProperties("device.callagent.uri.*");
            while (eEnum4.hasMoreElements()) {
                uriProperty = (UriProperty)eEnum4.nextElement();
                int i = uriProperty.getLineIndex();
                lineInfoXml.setLineLabel(i, uriProperty.getUri().getLabel());
                // URI entries use the URI's label for both the line label and the text label.
                lineInfoXml.setLineType(i, ConfigConstants.getValueC());
                String msgWait = "NO";
                lineInfoXml.setLineMessageWaiting(i, msgWait);
                lineInfoXml.setTextLineLabel(i, uriProperty.getUri().getLabel());
                lineInfoXml.setLineIconState(i, uriProperty.getUri().getState(), 0);
                if (i >= ringFiles.length) continue;
                lineInfoXml.setLineRinger(i, String.valueOf(ringFiles[i].getLabel()));
            }
        }
        catch (PropertyException e) {
        }
        try {
            eEnum = pm.getProperties("device.callagent.dynamicfeatures.*");
            while (eEnum.hasMoreElements()) {
                dynamicFeatureProperty = (DynamicFeatureProperty)eEnum.nextElement();
                int i = dynamicFeatureProperty.getLineIndex();
                lineInfoXml.setLineLabel(i, dynamicFeatureProperty.getFeature().getLabel());
                // Dynamic features supply their own type rather than a ConfigConstants value.
                lineInfoXml.setLineType(i, dynamicFeatureProperty.getFeature().getType());
                String msgWait = "NO";
                lineInfoXml.setLineMessageWaiting(i, msgWait);
                lineInfoXml.setTextLineLabel(i, dynamicFeatureProperty.getFeature().getLabel());
                lineInfoXml.setLineIconState(i, dynamicFeatureProperty.getFeature().getState(), 0);
                if (i >= ringFiles.length) continue;
                lineInfoXml.setLineRinger(i, String.valueOf(ringFiles[i].getLabel()));
            }
        }
        catch (PropertyException e) {
        }
        // The XML is written only after all four families are applied, so only the last value
        // written to each slot reaches the output.
        out.append(lineInfoXml.toXmlString());
    }

    private static void logInfo(String txt) {
        CallAgentDebug.logger.logTrace("LineInfoServlet", "n/a", txt);
    }
}
