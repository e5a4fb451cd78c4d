/*
 * Checks that calls made on a proxy from SidecarControl.family reach a wrapped SidecarControl
 * through a SidecarMessageDispatcher with the same arguments and in the same order. A recorder
 * stands in for the sidecar, turning each call into one string, and the test compares its log with
 * the expected list right after the last call.
 */
package cip.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cip.callagent.CallState;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Calls on the sidecar service proxy reach the sidecar as the same calls with the same values. */
class SidecarControlTest {

    /**
     * Turns each call into one string, its method name then its arguments separated by spaces, so
     * that a changed or swapped value shows in the comparison.
     */
    static final class Recorder implements SidecarControl {
        /**
         * Filled in the order the calls arrive, which the test compares against its own call
         * order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The three flags are joined with no spaces, so (true, false, true) is recorded as
         * "truefalsetrue".
         */
        public void setText(int k, String t, boolean a, boolean b, boolean c) { calls.add("setText " + k + " " + t + " " + a + b + c); }
        public void setState3(int k, CallState s, int i, int f) { calls.add("setState3 " + k + " " + s + " " + i + " " + f); }
        public void onModuleReset(int k) { calls.add("onModuleReset " + k); }
        public void setIcon(int k, int v) { calls.add("setIcon " + k + " " + v); }
        public void startModule() { calls.add("startModule"); }
        public void contrastDown(int k, int v) { calls.add("contrastDown " + k + " " + v); }
        public void stopModule() { calls.add("stopModule"); }
        public void setContrast(int k, int v) { calls.add("setContrast " + k + " " + v); }
        public void contrastUp(int k, int v) { calls.add("contrastUp " + k + " " + v); }
        public void brightnessDown(int k, int v) { calls.add("brightnessDown " + k + " " + v); }
        public void setBrightness(int k, int v) { calls.add("setBrightness " + k + " " + v); }
        public void brightnessUp(int k, int v) { calls.add("brightnessUp " + k + " " + v); }
        public void enterPowerSave() { calls.add("enterPowerSave"); }
        public void exitPowerSave() { calls.add("exitPowerSave"); }
        public void setPage(int k) { calls.add("setPage " + k); }
    }

    @Test
    void everyCallCrossesTheQueueUnchanged() {
        Recorder sidecar = new Recorder();
        // The dispatcher wraps the recorder, so each call on the proxy must pass through it before
        // it is recorded.
        SidecarControl proxy = (SidecarControl) SidecarControl.family.createProxy(new SidecarMessageDispatcher(sidecar));
        proxy.setText(3, "Line 1", true, false, true);
        proxy.setIcon(3, 8);
        proxy.setContrast(1, 10);
        proxy.contrastUp(1, 2);
        proxy.contrastDown(2, 3);
        proxy.setBrightness(1, 7);
        proxy.brightnessUp(2, 1);
        proxy.brightnessDown(1, 4);
        proxy.setPage(5);
        proxy.enterPowerSave();
        proxy.exitPowerSave();
        proxy.startModule();
        proxy.stopModule();
        proxy.onModuleReset(1);
        // The assertion runs right after the last call, so all fourteen calls must already be
        // recorded, each once, in the order made.
        assertEquals(List.of("setText 3 Line 1 truefalsetrue", "setIcon 3 8", "setContrast 1 10", "contrastUp 1 2",
                "contrastDown 2 3", "setBrightness 1 7", "brightnessUp 2 1", "brightnessDown 1 4", "setPage 5",
                "enterPowerSave", "exitPowerSave", "startModule", "stopModule", "onModuleReset 1"), sidecar.calls);
    }
}
