/*
 * A module that, when loaded, requests two files from the TftpClient service and prints one PROBE
 * line per finished transfer with its status and the local file's size, or -1 when no local file
 * exists.
 */
package cip.tftp;

import app.io.PathResolver;
import cip.system.ModuleBase;
import cip.system.SystemManager;
import java.io.File;

/** A module that asks the TFTP service for two files, as the config handler does, and prints the results. */
public class TftpProbe extends ModuleBase implements TftpResponseListener {

    protected boolean onLoad() {
        TftpClient tftp = (TftpClient) SystemManager.getService(TftpClient.class).getInterface(TftpClient.class);
        // Replies come back through a proxy that the module's queue manager creates around a
        // ConfigTftpListener holding this probe.
        TftpRegistration reply = (TftpRegistration) getQueueManager().createProxy(
                new ConfigTftpListener(this), TftpResponseListener.defaultDescriptor);
        tftp.requestFilePriority("XMLDefault.cnf.xml", "probe/default.xml", reply, false, 1);
        tftp.requestFilePriority("SEPLOCALHOST.cnf.xml", "probe/device.xml", reply, false, 1);
        // Returns the base class's result, so the module's load outcome is unchanged.
        return super.onLoad();
    }

    public void onTransferComplete(String file, String local, int status) {
        File got = new File(PathResolver.resolvePath(local));
        System.out.println("PROBE " + file + " status=" + status + " bytes=" + (got.exists() ? got.length() : -1));
    }
}
