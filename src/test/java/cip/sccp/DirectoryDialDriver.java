package cip.sccp;

import cip.app.Application;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallState;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.system.SystemManager;

import static cip.dir.DirectoriesDriver.await;

/**
 * Plays the user in DirectoryDialJobTest: starts the program with directoriesurl set to args[0]
 * and, once the phone is registered with the stand-in call manager, presses the Directories key;
 * when the page shows its softkeys it moves down one entry and presses the Dial softkey (Soft1),
 * and waits for the call to ring out.
 */
public final class DirectoryDialDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.directoriesurl")).setValue(args[0]);
        BooleanProperty registered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        while (!registered.getValue() || ((Object[]) CallAgent.getInstance().getActiveCalls()).length < 2) {
            Thread.sleep(50);
        }
        System.out.println("DRIVER registered");
        UriRegistry.execute("Key:Directories");
        await(() -> softKeys() >= 3);
        System.out.println("DRIVER page softkeys=" + softKeys() + " calls=" + calls());
        UriRegistry.execute("Key:NavDwn");
        UriRegistry.execute("Key:Soft1");
        await(() -> calls() > 0 && CallAgent.getInstance().getAllCallItems()[0].getState().equals(CallState.RINGOUT));
        System.out.println("DRIVER ringout calls=" + calls());
        SystemManager.shutdown();
    }

    private static int calls() {
        return CallAgent.getInstance().getAllCallItems().length;
    }

    /** The focused application's softkeys of the page (its XML SoftKeyItems). */
    private static int softKeys() {
        Application a = SystemManager.getApplicationManager().getFocusedApplication();
        int n = 0;
        if (a != null && a.getDynamicFeatures() != null) {
            for (Feature f : a.getDynamicFeatures()) {
                if (f != null && f.getData() instanceof cip.xsi.XmlSoftKeyElement) n++;
            }
        }
        return n;
    }
}
