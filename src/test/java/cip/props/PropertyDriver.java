package cip.props;

import cip.system.SystemManager;

/**
 * Plays another module in a test: starts the program and, once it is RUNNING, either sets a
 * persisted string property twice and commits it ("set name first second"), persists a property
 * ("persist name"), stores SRST line 1 with a rank or prints its rank ("srstline [rank]") or prints
 * the named properties ("get name..."), then shuts the program down.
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
        } else if (args[0].equals("srstline")) {
            // as the call control stores a line the call manager sends (CcEventHandler), else prints its rank
            cip.sccp.SrstProperty srst = new cip.sccp.SrstProperty();
            if (args.length > 1) {
                srst.setLine(1, "1001", "Line 1001", "1001", Integer.parseInt(args[1]));
            } else {
                System.out.println("DRIVER: srst line 1 rank=" + srst.getLine(1).getRank());
            }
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
