/*
 * Starts the program, waits for RUNNING and prints the HTTP port, then for 60 s polls the alarm
 * display every 200 ms and prints each new entry before shutting down.
 */
package cip.trace;

import cip.setg.StatusProperty;
import cip.system.SystemManager;

/** Starts the program and prints each entry the alarm display (device.trace.display.alarm) gets. */
public final class TraceAlarmDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) Thread.sleep(10);
        // TraceAlarmJobTest reads this line to reach the alarm page.
        System.out.println("DRIVER http " + System.getProperty("cip.http.port"));
        // Counts the entries already printed, so an index below it is never printed again.
        int shown = 0;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            String[] alarms = ((StatusProperty) SystemManager.getPropertyManager().getProperty("device.trace.display.alarm")).getValue();
            for (; shown < alarms.length; shown++) System.out.println("DRIVER alarm " + alarms[shown]);
        }
        SystemManager.shutdown();
    }
}
