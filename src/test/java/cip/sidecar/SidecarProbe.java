package cip.sidecar;

import cip.props.BooleanProperty;
import cip.system.ModuleBase;
import cip.system.SystemManager;

/**
 * A call control module loaded after the sidecar module: it starts the sidecar as the call agent
 * does when the phone registers, waits for the module to report online, then drives it through
 * the SidecarControl service as the call screen does (a line label and its lamp, a page, a
 * contrast and a brightness level) and prints what the module shows.
 */
public class SidecarProbe extends ModuleBase {

    protected boolean onLoad() {
        final SidecarControl sidecar = (SidecarControl) SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
        Thread probe = new Thread(() -> {
            sidecar.startModule();
            BooleanProperty online = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
            // The module reports online on the sidecar's callback thread.
            while (!online.getValue()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            sidecar.setText(1, "Line 1001", false, false, false);
            sidecar.setIcon(1, 7);
            sidecar.setPage(3);
            sidecar.setContrast(1, 12);
            sidecar.setBrightness(1, 5);
            // The calls reach the module on the sidecar's queue: wait for the last one.
            while (NativeSideCarManager.getBrightness(1) == 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            System.out.println("PROBE online=" + online.getValue() + " text=" + NativeSideCarManager.getText(1)
                    + " lamp=" + NativeSideCarManager.getIcon(1)[0] + " page=" + NativeSideCarManager.getPage()
                    + " contrast=" + NativeSideCarManager.getContrast(1) + " brightness=" + NativeSideCarManager.getBrightness(1));
        });
        probe.setDaemon(true);
        probe.start();
        return super.onLoad();
    }
}
