package app.io;

import cip.props.Property;
import cip.system.SystemManager;
import java.lang.reflect.Field;
import java.net.Socket;

/**
 * Starts the program with the TFTP stand-in's port (the argument) and prints, each time they
 * change, the DSCP property of the call manager connections and the traffic class of the socket
 * the SCCP connection holds open ("DSCP property p socket t", -1: none).
 */
public final class DscpDriver {

    public static void main(String[] args) throws Exception {
        System.setProperty("tftp.port", args[0]);
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        for (String last = ""; ; Thread.sleep(50)) {
            int property = Property.propertyExists(DscpProperty.CONNECTIONS_PROPERTY)
                    ? ((DscpProperty) Property.getProperty(DscpProperty.CONNECTIONS_PROPERTY)).getValue() : -1;
            int socket = -1;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getName().equals("cip.sccp.SccpConnection")) {
                    Field f = t.getClass().getDeclaredField("socket");
                    f.setAccessible(true);
                    Socket s = (Socket) f.get(t);
                    if (s != null && s.isConnected() && !s.isClosed()) socket = s.getTrafficClass();
                }
            }
            String now = "DSCP property " + property + " socket " + socket;
            if (!now.equals(last)) System.out.println(now);
            last = now;
        }
    }
}
