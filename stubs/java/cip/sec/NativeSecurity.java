package cip.sec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Stand-in for the phone's security chip and its native library (CTL, CAPF, device
 * authentication). It keeps in memory the CTL entries, CAPF servers, certificate state and
 * authentication settings it is given and answers from them; no cryptography is done.
 * A CTL is installed while a CTL file is loaded: updateCTL reads CTLFile.tlv from the TFTP server,
 * in a plain form of this stand-in's own (not signed or checked): a line "<function> <name>" per
 * server, function SRST (role 1), CCM or TFTP (role 2), name its address as the configuration
 * names it (e.g. "CCM 127.0.0.1"); other lines are no entries. eraseCTL drops it; entries added
 * without one are listed only.
 * CTL lookup: 3 while no CTL is installed or the CTL is empty (nothing to check against), 2 for
 * a name held with the asked role, 1 otherwise. Certificate info: 1 installed, 0 not installed. A CAPF session
 * started against a configured server is in progress (status 1, no result yet) at the first
 * status poll and ends at the next one with the certificate installed (status 16) or deleted
 * (status 17), result 1 (certificate changed). It prints each session it starts, with the
 * authentication string it is given. As the chip does, it keeps the hash of the CTL it holds in
 * device.settings.security.ctlhash (here the hash code of its entries; none while it holds none
 * or no CTL is installed).
 */
public final class NativeSecurity {

    private static final Vector ctl = new Vector(); // String[] {role, name, subName, type}
    private static final Vector file = new Vector(); // the CTL file's: String[] {role, name, subName, type, function}
    private static final Vector capfServers = new Vector(); // CapfInfoObject
    private static boolean lscInstalled;
    private static int capfMode = -1;
    private static int capfStatus;
    private static int authMode = 1;
    private static String authSecret = "";
    private static int secureMode;
    private static int lastCtlError;
    private static boolean ctlFile;

    private NativeSecurity() {
    }

    public static int initNativeSecurityApp() {
        return 4;
    }

    public static void disposeNativeSecurityApp() {
    }

    public static int updateCTL() {
        String path = app.io.PathResolver.resolvePath("secure/CTLFile.tlv");
        boolean loaded = cip.tftp.NativeTftpClient.read("", "CTLFile.tlv", path, 0) == 0;
        synchronized (NativeSecurity.class) {
            ctlFile = loaded;
            file.removeAllElements();
            try {
                for (String line : loaded ? java.nio.file.Files.readAllLines(new File(path).toPath(),
                        java.nio.charset.StandardCharsets.ISO_8859_1) : new Vector<String>()) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length == 2 && f[0].matches("SRST|CCM|TFTP")) {
                        file.addElement(new String[] {f[0].equals("SRST") ? "1" : "2", f[1], "", "", f[0]});
                    }
                }
            } catch (IOException e) {
                // an unreadable file gives no entries
            }
            ctlChanged();
            lastCtlError = 0;
        }
        return 0;
    }

    public static synchronized int eraseCTL() {
        ctlFile = false;
        ctl.removeAllElements();
        file.removeAllElements();
        ctlChanged();
        return 0;
    }

    public static synchronized int getLastCTLError() {
        return lastCtlError;
    }

    public static synchronized int setSecureMode(int mode) {
        secureMode = mode;
        return 0;
    }

    public static synchronized int addEntityToCtl(int role, String name, String subName,
                                                  String type, byte[] cert, int flag) {
        ctl.addElement(new String[] {String.valueOf(role), name, subName, type});
        ctlChanged();
        return 0;
    }

    private static int removeEntities(int role) {
        for (int i = ctl.size() - 1; i >= 0; i--) {
            if (((String[]) ctl.elementAt(i))[0].equals(String.valueOf(role))) {
                ctl.removeElementAt(i);
            }
        }
        ctlChanged();
        return 0;
    }

    public static synchronized int removeSrstEntities() {
        return removeEntities(1);
    }

    public static synchronized int removeTftpEntities() {
        return removeEntities(2);
    }

    /** The CTL's entries: the CTL file's, then those added to it. */
    private static Vector entries() {
        Vector all = new Vector(file);
        all.addAll(ctl);
        return all;
    }

    private static void ctlChanged() {
        Vector ctl = entries();
        String entries = "";
        for (int i = 0; i < ctl.size(); i++) {
            entries += java.util.Arrays.toString((String[]) ctl.elementAt(i));
        }
        String hash = !ctlFile || ctl.isEmpty() ? "" : Integer.toHexString(entries.hashCode()).toUpperCase();
        cip.props.PropertyManagerServices pm = cip.system.SystemManager.getPropertyManager();
        if (pm.propertyExists("device.settings.security.ctlhash")) {
            ((cip.props.StringProperty) pm.getProperty("device.settings.security.ctlhash")).setValue(hash);
        } else {
            pm.addProperty(new cip.props.StringProperty(hash), "device.settings.security.ctlhash", false);
        }
    }

    public static synchronized int lookupCTL(String name, int role) {
        Vector ctl = entries();
        if (!ctlFile || ctl.isEmpty()) {
            return 3;
        }
        // An entity without a name (an SRST entry with no SRST configured) is no CTL entry.
        boolean named = false;
        for (int i = 0; i < ctl.size(); i++) {
            String[] entry = (String[]) ctl.elementAt(i);
            if (entry[1] != null && entry[1].equals(name)) {
                return 2;
            }
            named |= entry[1] != null && entry[1].length() > 0;
        }
        return named ? 1 : 3;
    }

    public static synchronized Object getCTLInfo() {
        CtlInfoObject info = new CtlInfoObject();
        info.dispose();
        Vector ctl = entries();
        for (int i = 0; i < ctl.size(); i++) {
            String[] entry = (String[]) ctl.elementAt(i);
            info.setCtlItem(i, 0, Integer.parseInt(entry[0]), 1,
                    entry.length > 4 ? entry[4] : entry[0].equals("1") ? "SRST" : "TFTP", entry[1]);
        }
        return info;
    }

    public static synchronized String getCertHash(int certType) {
        return "";
    }

    /**
     * Files kept by the chip, by name, in the folder secure/ of the phone's flash: 1 stores the
     * file at path under name, 2 copies it back out to path, 3 and 4 delete it. 0 is success.
     */
    public static int secureFileOp(int operation, String name, String path) {
        File kept = new File(app.io.PathResolver.resolvePath("secure/" + name));
        if (operation == 3 || operation == 4) {
            return (!kept.exists() || kept.delete()) ? 0 : 1;
        }
        kept.getParentFile().mkdirs();
        File from = operation == 1 ? new File(path) : kept;
        File to = operation == 1 ? kept : new File(path);
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            in.transferTo(out);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    public static synchronized int setAuthMode(int mode) {
        authMode = mode;
        return 0;
    }

    public static synchronized int setAuthSecret(String secret) {
        authSecret = secret;
        return 0;
    }

    public static synchronized Object getAuthInfo() {
        return new DeviceAuthStateObject("", 0, authMode, authSecret.length());
    }

    public static synchronized int clearCapf() {
        capfServers.removeAllElements();
        return 0;
    }

    public static synchronized int setCapf(String address, int port) {
        CapfInfoObject server = new CapfInfoObject();
        server.setValue(address, "CAPF", port, 10, address.equals("") ? 0 : 1);
        capfServers.addElement(server);
        return 0;
    }

    public static synchronized Object getCapf(int entry) {
        return entry < capfServers.size() ? capfServers.elementAt(entry) : null;
    }

    public static synchronized int getCertInfo(int type) {
        return (type == 0 || lscInstalled) ? 1 : 0;
    }

    public static synchronized int startCapf(int mode, String ip, int action) {
        if (capfServers.isEmpty() || !((CapfInfoObject) capfServers.elementAt(0)).isValid()) {
            return 1;
        }
        capfMode = mode;
        capfStatus = 1;
        System.out.println("NativeSecurity: CAPF session mode " + mode + " authentication string " + ip);
        return 0;
    }

    public static synchronized int cancelCapf() {
        capfStatus = 0;
        return 0;
    }

    /** Reports the session through CapfStatusObject.setValue, as the library calls back. */
    public static synchronized int getCapfStatus() {
        if (capfStatus == 1) {
            capfStatus = 2;
            CapfStatusObject.setValue("", 1, -1);
            return 0;
        }
        if (capfStatus == 2) {
            lscInstalled = capfMode != 3;
            capfStatus = lscInstalled ? 16 : 17;
        }
        CapfStatusObject.setValue("", capfStatus, capfStatus >= 16 ? 1 : 0);
        return 0;
    }
}
