package cip.sidecar;

import cip.callagent.CallAgent;
import cip.callagent.CallState;
import cip.system.SystemControl;
import cip.system.SystemManager;
import cip.props.IntegerProperty;
import cip.userio.NativeInputManager;
import java.util.function.BooleanSupplier;

/**
 * Plays the user in SidecarJobTest: starts the program with the TFTP stand-in's port (first
 * argument) and the module's picture (second); once the module shows the ninth line and the speed
 * dial with their lamps, prints the module's UDI from the device information page, waits for the lamp of line 9 to ring and go idle again (the test has the
 * call manager ring that line and hang up), presses the module's hook key twice (off hook, on hook), presses the module's third page key, stores a
 * brightness and a contrast level, has the module report each, and restarts the phone. It prints "SIDECAR" at each step.
 */
public final class SidecarDriver {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("tftp.port", args[0]);
        System.setProperty("sidecar.png", args[1]);
        SystemManager.main(new String[0]);
        await(() -> NativeSideCarManager.getIcon(1)[0] != 0 && NativeSideCarManager.getIcon(2)[0] != 0);
        System.out.println("SIDECAR row 1=" + NativeSideCarManager.getText(1) + " lamp " + NativeSideCarManager.getIcon(1)[0]
                + ", row 2=" + NativeSideCarManager.getText(2) + " lamp " + NativeSideCarManager.getIcon(2)[0]);
        // The phone's device information (the Serviceability page) holds the module's UDI.
        String device = new String(new java.net.URL("http://127.0.0.1:" + System.getProperty("cip.http.port")
                + "/CGI/Java/Serviceability?adapterX=device.statistics.device").openStream().readAllBytes(), "UTF-8");
        System.out.println("SIDECAR " + device.replaceAll("(?s).*(<addonModule1udi>.*</addonModule1udi>).*", "$1"));
        // The test has the call manager ring line 9 (on the module), then hang up: its lamp follows.
        await(() -> NativeSideCarManager.getIcon(1)[0] != 9);
        System.out.println("SIDECAR ringing on line 9, lamp " + NativeSideCarManager.getIcon(1)[0]);
        await(() -> NativeSideCarManager.getIcon(1)[0] == 9);
        System.out.println("SIDECAR call ended, lamp 9");
        // The module's hook key (the headset's hook switch): one press goes off hook, the next hangs up.
        NativeSideCarManager.pressKey(1);
        await(() -> java.util.Arrays.stream(CallAgent.getInstance().getAllCallItems()).anyMatch(c -> c.getState() == CallState.OFFHOOK));
        NativeSideCarManager.pressKey(1);
        await(() -> CallAgent.getInstance().getAllCallItems().length == 0);
        System.out.println("SIDECAR hook key off and on hook");
        NativeInputManager.press(16, 3);
        await(() -> NativeSideCarManager.getPage() != 1);
        System.out.println("SIDECAR page " + NativeSideCarManager.getPage());
        // The level is stored (as Settings saves it); the module reports a brightness step and the
        // phone sets it back to the stored level (sent as 15 - level).
        IntegerProperty level = (IntegerProperty) SystemManager.getPropertyManager().getProperty(SidecarBrightnessProperty.nameFor(1));
        level.setValue(5);
        level.commit();
        NativeSideCarManager.post(7, 3, null);
        await(() -> NativeSideCarManager.getBrightness(1) != 0);
        System.out.println("SIDECAR brightness " + NativeSideCarManager.getBrightness(1));
        // Contrast follows the same rule, sent as 31 - level.
        IntegerProperty contrast = (IntegerProperty) SystemManager.getPropertyManager().getProperty(SidecarContrastProperty.nameFor(1));
        contrast.setValue(7);
        contrast.commit();
        NativeSideCarManager.post(3, 3, null);
        await(() -> NativeSideCarManager.getContrast(1) != 0);
        System.out.println("SIDECAR contrast " + NativeSideCarManager.getContrast(1));
        // The stored level outlives a restart.
        ((SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class)).reset();
        await(() -> SystemManager.getSystemState() != SystemManager.STATE_RUNNING);
        await(() -> SystemManager.getSystemState() == SystemManager.STATE_RUNNING);
        System.out.println("SIDECAR restarted with brightness level "
                + ((IntegerProperty) SystemManager.getPropertyManager().getProperty(SidecarBrightnessProperty.nameFor(1))).getValue());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) Thread.sleep(50);
    }
}
