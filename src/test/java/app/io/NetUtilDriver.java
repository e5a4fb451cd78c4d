package app.io;

import cip.system.SystemManager;

/**
 * Starts the program and, once it is RUNNING, prints what NetUtil answers for the host names
 * given as arguments, then shuts the program down.
 */
public final class NetUtilDriver {

    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(5);
        }
        for (String name : args) {
            String address = NetUtil.resolveHost(name, false);
            int error = NetUtil.getLastDnsError();
            System.out.println("LOOKUP " + name + " -> " + address + " error " + error + " all " + NetUtil.getAllHosts(name));
        }
        SystemManager.shutdown();
    }
}
