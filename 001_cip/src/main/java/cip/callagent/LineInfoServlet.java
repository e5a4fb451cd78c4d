/*
 * Serves the phone's line information as one XML document. writeLineInfo reads the ring settings
 * and sizes an XmlLineInfoObject by the configured total limit. It fills in the task bar status,
 * the prompt and the first notification. It then runs four passes over the property manager: speed
 * dials, lines, URIs and dynamic features, each filling the slot given by its property's index. A
 * later pass overwrites what an earlier one set for the same index; for example, a line and a URI
 * both at index 2 end with the URI's label.
 */
package cip.callagent;

import app.AppEntry;
import app.TaskBarModel;
import cip.cfg.ConfigLimits;
import cip.cfg.ConfigConstants;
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

    /**
     * Cache for the TaskBarModel class, filled by loadClass on first use and shared by all
     * instances.
     */
    static Class taskBarModelClass;

    // **********************************************************************
    // Public Instance Methods
    // **********************************************************************

    /** The servlet's body (QAServlet): the line info XML. */
    public void writeBody(SafeFileWriter writer) {
        writeLineInfo(writer);
    }

    public void writeLineInfo(SafeFileWriter writer) {
        LineRingProperty prop = null;
        RingListProperty ringList = null;
        RingFile[] rings = null;
        TaskBarModel tbm = null;
        AppEntry prompt = null;
        AppEntry notify = null;
        AppEntry[] items = null;

        PropertyManagerServices propmanager = SystemManager.getPropertyManager();

        // If reading the line ring property throws, the ring list is not read either and stays
        // null. The failure is only logged, and only at debug level.
        try {
            prop = (LineRingProperty)propmanager.getProperty("device.settings.rings.lines");
            ringList = (RingListProperty)propmanager.getProperty("device.settings.rings.info");
        } catch (PropertyException e) {
            if (CallAgentDebug.isLoggable(LogLevel.DEBUG_LEVEL))
                CallAgentDebug.logger.logException(e);
        }
        int MAX_LINES = ConfigLimits.computeTotalLimit();
        logInfo("MAX_LINES : " + MAX_LINES);
        XmlLineInfoObject xmlInfo = new XmlLineInfoObject(MAX_LINES);
        // The status text comes from the TaskBarModel service found by class literal. The next
        // line finds the service again through the cached class.
        xmlInfo.setStatus(((TaskBarModel) SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class)).getStatusText());
        // The first ternary loads and caches the class when the field is null; the second then
        // finds it set and reuses it.
        tbm = (TaskBarModel)SystemManager.getService(taskBarModelClass == null ? (taskBarModelClass = loadClass("app.TaskBarModel")) : taskBarModelClass).getInterface(taskBarModelClass == null ? (taskBarModelClass = loadClass("app.TaskBarModel")) : taskBarModelClass);
        items = tbm.getEntries();
        // Entry 0 is the prompt slot and is read unconditionally, so getEntries must return at
        // least one element.
        prompt = items[0];
        if(prompt != null) {
            xmlInfo.setPrompt(prompt.getName());
        }
        // The notification is the first non-null entry after slot 0, e.g. entries [prompt, null,
        // a, b] give a; later entries are ignored.
        for(int i = 1; i < items.length; ++i) {
            if(items[i] != null) {
                notify = items[i];
                xmlInfo.setNotifty(notify.getName());
                break;
            }
        }
        // With no ring list the array is empty, so no pass below sets a ringer.
        rings = ringList != null ? ringList.getRings() : new RingFile[0];
        if (prop != null) {
            prop.getValues();
        }

        // Each pass has its own try. A PropertyException silently abandons only that pass and
        // keeps whatever it already set, while the later passes still run.
        try {
            Enumeration sdE = propmanager.getProperties(SpeedDialProperty.PATTERN_KEY);
            SpeedDialProperty sdP;
            int index;
            while(sdE.hasMoreElements()) {
                sdP = (SpeedDialProperty)sdE.nextElement();
                index = sdP.getIndex();
                xmlInfo.setLineLabel(index, sdP.getEntry().getDisplayName());
                // Speed dials are typed with value A, never show message waiting, and pass
                // priority 0 for their icon.
                xmlInfo.setLineType(index, ConfigConstants.getValueA());
                xmlInfo.setLineMessageWaiting(index, "NO");
                xmlInfo.setTextLineLabel(index, sdP.getEntry().getLabel());
                xmlInfo.setLineIconState(index, sdP.getEntry().getState(), 0);
                // Ring files are matched to slots by position, so an index past the end of the
                // ring list gets no ringer.
                if(index < rings.length) {
                    xmlInfo.setLineRinger(index, String.valueOf(rings[index].getName()));
                }
            }
        } catch (PropertyException e) {
        }

        try {
            Enumeration lE =
                    propmanager.getProperties(LineProperty.PATTERN_KEY);
            LineProperty lp;
            int index;
            while(lE.hasMoreElements()) {
                lp = (LineProperty)lE.nextElement();
                index = lp.getNumber();
                xmlInfo.setLineLabel(index, lp.getLabel());
                // A status priority of 1 gives the line type value B; any other priority gives
                // value D.
                if(lp.getStatus().getPriority() == 1) {
                    xmlInfo.setLineType(index, ConfigConstants.getValueB());
                } else {
                    xmlInfo.setLineType(index, ConfigConstants.getValueD());
                }
                // Message waiting is "YES" only for a positive count, e.g. 3 gives "YES" and 0
                // gives "NO".
                String mF= "NO";
                if(lp.getMessageInfo().getValue() > 0) {
                    mF = "YES";
                }
                xmlInfo.setLineMessageWaiting(index, mF);
                xmlInfo.setTextLineLabel(index, lp.getStatus().getLabel());
                xmlInfo.setLineIconState(index, lp.getStatus().getState(), lp.getStatus().getPriority());
                if(index < rings.length) {
                    xmlInfo.setLineRinger(index, String.valueOf(rings[index].getName()));
                }
            }
        } catch (PropertyException e) {
        }

        try {
            Enumeration uE = propmanager.getProperties(UriProperty.PATTERN_KEY);
            UriProperty up;
            int index;
            while(uE.hasMoreElements()) {
                up = (UriProperty)uE.nextElement();
                index = up.getIndex();
                xmlInfo.setLineLabel(index, up.getEntry().getLabel());
                // URI entries use type value C and show their label both as line label and as text
                // label.
                xmlInfo.setLineType(index, ConfigConstants.getValueC());
                xmlInfo.setLineMessageWaiting(index, "NO");
                xmlInfo.setTextLineLabel(index, up.getEntry().getLabel());
                xmlInfo.setLineIconState(index, up.getEntry().getState(), 0);
                if(index < rings.length) {
                    xmlInfo.setLineRinger(index, String.valueOf(rings[index].getName()));
                }
            }
        } catch (PropertyException e) {
        }

        try {
            // Unlike the other passes, dynamic features use a literal key pattern and take their
            // type from the feature itself.
            Enumeration dE = propmanager.getProperties("device.callagent.dynamicfeatures.*");
            DynamicFeatureProperty dP;
            int index;
            while(dE.hasMoreElements()) {
                dP = (DynamicFeatureProperty)dE.nextElement();
                index = dP.getIndex();
                xmlInfo.setLineLabel(index, dP.getFeature().getLabel());
                xmlInfo.setLineType(index, dP.getFeature().getType());
                xmlInfo.setLineMessageWaiting(index, "NO");
                xmlInfo.setTextLineLabel(index, dP.getFeature().getLabel());
                xmlInfo.setLineIconState(index, dP.getFeature().getState(), 0);
                if(index < rings.length) {
                    xmlInfo.setLineRinger(index, String.valueOf(rings[index].getName()));
                }
            }
        } catch (PropertyException e) {
        }

        // The whole document goes out as a single line, only after all passes.
        writer.writeLine(xmlInfo.toXmlString());
    }

    // **********************************************************************
    // Private Class Methods
    // **********************************************************************

    private static void logInfo(String message) {
        CallAgentDebug.logger.logInfo("LineInfoServlet", "n/a", message);
    }

    // **********************************************************************
    // Class Helper Methods
    // **********************************************************************

    static Class loadClass(String className) {
        // A missing class becomes NoClassDefFoundError, an unchecked Error, so callers such as the
        // ternaries above need no catch.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
