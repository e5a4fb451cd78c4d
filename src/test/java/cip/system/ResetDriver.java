package cip.system;

/**
 * Plays the part of the phone's other modules in a test: starts the program, and once it is
 * RUNNING either asks the reset service for a restart (hard reset, then reset ready) and shuts
 * down after the second boot, or shuts down at once.
 */
public final class ResetDriver {

    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        awaitState(true);
        System.out.println("DRIVER: running");
        if (args.length > 0 && args[0].equals("restart")) {
            SystemControl control = (SystemControl) SystemManager.getService(SystemControl.class)
                    .getInterface(SystemControl.class);
            control.reset();
            control.pause();
            awaitState(false);
            awaitState(true);
            System.out.println("DRIVER: running again");
        }
        SystemManager.shutdown();
    }

    private static void awaitState(boolean running) throws InterruptedException {
        while ((SystemManager.getSystemState() == SystemManager.STATE_RUNNING) != running) {
            Thread.sleep(5);
        }
    }
}
