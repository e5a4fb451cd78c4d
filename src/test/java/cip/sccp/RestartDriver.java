package cip.sccp;

import cip.props.BooleanProperty;
import cip.system.SystemControl;
import cip.system.SystemManager;

/**
 * Plays a module that asks for a hard reset in RestartWhileRegisteredTest: starts the program, waits
 * until the phone is registered, asks the reset service for a hard reset (the call agent, idle,
 * tells it it is ready) and waits until the phone runs and is registered again.
 */
public final class RestartDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        awaitRegistered();
        System.out.println("DRIVER registered");
        ((SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class)).reset();
        while (SystemManager.getSystemState() == SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        awaitRegistered();
        System.out.println("DRIVER registered again");
    }

    private static void awaitRegistered() throws Exception {
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING
                || !((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue()) {
            Thread.sleep(50);
        }
    }
}
