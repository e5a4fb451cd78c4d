/*
 * Keeps the last few trace records and sends those that the current filter accepts to the alarm
 * status property. submit appends a record unless it repeats the previous one, trims the history
 * to MAX_SIZE, and then drains accepted records from the front. setFilter installs a filter and
 * runs one drain pass at once. All state is static and shared by every caller.
 */
package cip.trace;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.StatusProperty;
import cip.system.SystemManager;

import java.util.Vector;

/**
 * TraceQueue keeps the most recent trace records. The member submit is used
 * by the other parts of the system to post new TraceRecords to the queue.
 *
 * Records accepted by the filter set with setFilter are shown on the alarm
 * property and removed from the queue.
 */

public class TraceQueue  {
    /**
     * With a history of 5 records, adding a sixth drops the oldest, so the history keeps at most
     * five.
     */
    private static final int MAX_SIZE = 5;
    private static Vector history = new Vector();
    static TraceFilter filter = null;
    static StatusProperty alarmProperty = null;

    /**
     * Looked up lazily; if the property is missing, the field stays null and the lookup is tried
     * again on the next call.
     */
    static StatusProperty getAlarmProperty(){
        if (alarmProperty == null) {
            PropertyManagerServices pm = SystemManager.getPropertyManager();
            try {
                if (pm != null && pm.propertyExists("device.trace.display.alarm")) {
                    alarmProperty = (StatusProperty)pm.getProperty("device.trace.display.alarm");
                }
            } catch (PropertyException e) {
                if(TraceLogHolder.isEnabled(LogLevel.ERROR)) TraceLogHolder.traceLogger.logException(e);
            }
        }
        return alarmProperty;
    }

    public static void submit(TraceRecord tr) {
        // A record with null text is not stored but still triggers the filter pass below;
        // setFilter relies on this.
        if (tr.getText() != null) {
            if (history.size() > 0) {
                TraceRecord last = (TraceRecord)history.lastElement();

                // Only the newest entry is compared, so a record with the same text and code is
                // dropped only when it repeats the previous one back to back.
                if (tr.getText().equals(last.getText()) &&
                    tr.getCode() == last.getCode())
                    return;
            }
            history.addElement(tr);
            TraceRecord tmp;
            while (history.size() > MAX_SIZE) {
                tmp = (TraceRecord)history.firstElement();
                history.removeElement(tmp);
            }
        }

        if (filter != null) {

            // Draining stops at the first rejected record, so accepted records queued behind it
            // stay until it leaves the history.
            while (history.size() > 0) {
                TraceRecord tmp = (TraceRecord)history.firstElement();
                if (filter.accept(tmp)) {
                    if(getAlarmProperty()!=null){
                             alarmProperty.logStatus(tmp.getText());
                     }
                    history.removeElement(tmp);
                }else{
                    break;
                }
            }
        }
    }

    public static void log(String message){
        submit(new TraceRecord(message,TraceRecord.R));

    }
    public static void setFilter(TraceFilter filter) {
        TraceQueue.filter = filter;
        // Runs one drain pass with the new filter without adding anything to the history.
        submit(new TraceRecord(null,-1));
    }
}
