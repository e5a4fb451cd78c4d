package cip.props;

import cip.system.SystemManager;

/**
 * Plays another module in a test: starts the program and, once it is RUNNING, either sets a
 * persisted string property twice and commits it ("set name first second"), persists a property
 * ("persist name") or prints the named properties ("get name..."), then shuts the program down.
 */
public final class PropertyDriver {

    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(5);
        }
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (args[0].equals("set")) {
            PropertyHelper.editStringProperty(args[1], args[2]);
            PropertyHelper.editStringProperty(args[1], args[3]);
            pm.getProperty(args[1]).commit();
        } else if (args[0].equals("persist")) {
            ((PropertyManager) pm).setPersistProperty(args[1], true);
        } else {
            for (int i = 1; i < args.length; i++) {
                String value = pm.propertyExists(args[i])
                        ? pm.getProperty(args[i]).getClass().getName() + ":" + pm.getProperty(args[i]) : "none";
                System.out.println("DRIVER: " + args[i] + "=" + value);
            }
        }
        SystemManager.shutdown();
    }
}
