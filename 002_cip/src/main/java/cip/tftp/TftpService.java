/*
 * Provides a TFTP client as a module. Requests from the TftpClient methods are wrapped in
 * TftpRequest objects and handed to a TftpRequestDispatcher, while cancels go straight into a
 * separate list that the dispatcher checks before and after each transfer. onPreload registers the
 * service, builds the queued TftpClient proxy and the dispatcher, and starts the native client;
 * onLoad looks up the network validity property that gates every transfer; onUnload undoes the
 * preload steps and then lets ModuleBase shut the queue down. The dispatcher reaches the cancel
 * list and the property through the package-level static accessors at the end.
 */
package cip.tftp;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.setg.IpValidProperty;
import cip.system.MessageFamily;
import cip.system.ModuleBase;
import cip.system.ServiceInterface;
import cip.system.Listener;
import cip.system.SystemManager;
import cip.util.CircularList;
import cip.util.ObjectList;

public class TftpService extends ModuleBase implements TftpClient {
    
    
    /**
     * One TftpDescriptor shared by every instance and returned by getDefaultDescriptor.
     */
    private static final MessageFamily defaultDescriptor = new TftpDescriptor();
    /**
     * Despite its name, this list holds only cancel entries. cancelRequest appends them, and
     * TftpRequestDispatcher.isCancelled removes one when a request with the same source and
     * listener checks it, so an entry whose request never runs stays here.
     */
    private ObjectList requestQueue = new CircularList();
    /**
     * Null until onLoad's lookup succeeds, and it stays null if that lookup throws.
     */
    private IpValidProperty ipValidProperty;

    /**
     * This is a proxy for the TftpClient interface of this service,
     * created by the module's queue manager.
     */
    private TftpClient tftpInterface;

    /**
     * Queues and performs the file requests.
     */
    private TftpRequestDispatcher requestDispatcher;

    // METHODS FROM ModuleBase................................................
    public Listener getInterface(Class clazz) {
        Listener iface = null;
        // Returns the proxy, not this object, so callers go through the module's queue manager;
        // before onPreload it is null.
        if (clazz.equals(TftpClient.class)) {
            iface = tftpInterface;
        } else {
            // Other types fall through to ModuleBase, which answers only for ModuleInterfaceType
            // and otherwise returns null.
            iface = super.getInterface(clazz);
        }
        return iface;
    }
    
    protected boolean onPreload() {
        // ModuleBase's version returns true; a false result here makes ModuleBase.preload shut the
        // queue down and move to UNLOADED.
        boolean result = super.onPreload();
        if (result) {
            TftpSupport.registry.register(TftpSupport.registryKey,
                    TftpSupport.registryValue);

            // getQueueManager is non-null here because ModuleBase.preload creates the queue
            // manager before it calls onPreload.
            tftpInterface = (TftpClient) getQueueManager().createProxy(
                new TftpClientAdapter(this), TftpClient.INTERFACE_KEY);
            SystemManager.register(TftpClient.class, this);

            // The request methods dereference requestDispatcher, so they rely on onPreload having
            // run.
            requestDispatcher = new TftpRequestDispatcher(this);

            // Native setup comes last in preload; onUnload shuts it down first.
            NativeTftpClient.init();
        }
        return result;
    }

    /**
     * Always returns true, so a failed property lookup is only logged and does not keep the module
     * from reaching LOADED.
     */
    protected boolean onLoad() {
        try {
            ipValidProperty = (IpValidProperty)
                SystemManager.getPropertyManager().getProperty(
                "device.settings.network.ipvalid2");
        } catch (PropertyException e) {
            // The exception is logged only when WARN is loggable; otherwise it is dropped.
            if (TftpSupport.isLoggable(LogLevel.WARN)) {
                TftpSupport.logger.logException(e);
            }
        }
        return true;
    }

    /**
     * Undoes onPreload in reverse order: native client, SystemManager registration, registry
     * entry. super.onUnload then shuts the queue manager down and sets UNLOADED, which it does
     * only because ModuleBase.unload has already set UNLOADING.
     */
    protected void onUnload() {
        NativeTftpClient.shutdown();
        SystemManager.unregister(TftpClient.class);
        TftpSupport.registry.unregister(TftpSupport.registryKey);
        super.onUnload();
    }


    // METHODS FROM TftpClient...............................................

    /**
     * Records a cancel for a request; the dispatcher then sends no response
     * for the matching request and deletes its destination file.
     * @param filename name of Tftp file to be fetched
     * @param destinationFile
     * @param responseListener
     */
    public void cancelRequest(String filename,
                String destinationFile,
                TftpResponseListener responseListener) {

        // The dispatcher compares only this entry's getParam1 and getParam5 with each request; the
        // other arguments just fill the constructor.
        TftpRequest message = new TftpRequest(filename, destinationFile,
                    responseListener, null, null,
                    true, false, null, 0);
        if (TftpSupport.isLoggable(LogLevel.WARN)) {
            TftpSupport.logger.warn( getClass().getName(), "?",
                "Received a cancel (srcFile:" + filename + "destFileName:" +
                destinationFile + ")\n");
        }
        // Appended straight to the list rather than through the dispatcher's queue, so the
        // dispatcher's next cancel check sees it even while an earlier request is mid-transfer.
        requestQueue.addLast(message);
    }
            
    /**
     * These defaults apply to the request methods below unless an argument replaces them: empty
     * addresses, cached hit allowed, not secure, no map file and priority 1.
     */
    public void requestFile(String srcFile, String destFileName,
                            TftpResponseListener responseListener) {
        requestDispatcher.enqueue(new TftpRequest(srcFile, destFileName,
            responseListener, "", "", true, false, null,
            1));
    }

    /**
     * An empty secondary means only ipAddress is tried.
     */
    public void requestFileFrom(String ipAddress, String srcFile,
                                String destFileName,
                                TftpResponseListener responseListener) {
        requestDispatcher.enqueue(new TftpRequest(srcFile, destFileName,
                          responseListener, ipAddress, "", true, false, null,
                          1));
    }

    /**
     * With both addresses non-empty, the dispatcher retries on the secondary when the primary
     * gives SERVICE_UNAVAILABLE.
     */
    public void requestFileFromSource(String primaryIpAddress,
                                      String secondaryIpAddress,
                                      String srcFile,
                                      String destFileName,
                                      TftpResponseListener responseListener) {
        requestDispatcher.enqueue(new TftpRequest(srcFile, destFileName,
            responseListener, primaryIpAddress, secondaryIpAddress, true,
            false, null, 1));
    }

    /**
     * Passing false deletes any existing destination file before fetching instead of accepting it.
     */
    public void requestFileOptional(String srcFile, String destFileName,
                                    TftpResponseListener responseListener,
                                    boolean sendResponseOnCachedHit) {
        requestDispatcher.enqueue(new TftpRequest(srcFile, destFileName,
            responseListener, "", "", sendResponseOnCachedHit, false, null,
            1));
    }

    public void requestFileFromOptional(String ipAddress, String srcFile,
                                        String destFileName,
                                        TftpResponseListener responseListener,
                                        boolean sendResponseOnCachedHit) {
        requestDispatcher.enqueue(new TftpRequest(srcFile, destFileName,
          responseListener, ipAddress, "", sendResponseOnCachedHit, false,
          null, 1));
    }

    public void requestFileFromSourceOptional(String primaryIpAddress,
                                              String secondaryIpAddress,
                                              String srcFile,
                                              String destFileName,
                                              TftpResponseListener responseListener,
                                              boolean sendResponseOnCachedHit) {
        requestDispatcher.enqueue(new TftpRequest(srcFile, destFileName,
            responseListener, primaryIpAddress, secondaryIpAddress,
            sendResponseOnCachedHit, false, null, 1));
    }

    /**
     * Priority reaches only the unencrypted native read.
     */
    public void requestFilePriority(String srcFile,
      String destFileName,
      TftpResponseListener responseListener,
      boolean sendResponseOnCachedHit,
      int priority) {
        requestDispatcher.enqueue(
            new TftpRequest(srcFile, destFileName, responseListener,
                "", "", sendResponseOnCachedHit, false, null, priority));
    }

    public void requestFileFromPriority(String ipAddress, String srcFile,
                                        String destFileName,
                                        TftpResponseListener responseListener,
                                        boolean sendResponseOnCachedHit,
                                        int priority) {
        requestDispatcher.enqueue(
            new TftpRequest(srcFile, destFileName, responseListener, ipAddress,
                "", sendResponseOnCachedHit, false, null, priority));
    }

    public void requestFileFromSourcePriority(String primaryIpAddress,
                                              String secondaryIpAddress,
                                              String srcFile,
                                              String destFileName,
                                              TftpResponseListener responseListener,
                                              boolean sendResponseOnCachedHit,
                                              int priority) {
        requestDispatcher.enqueue(
            new TftpRequest(srcFile, destFileName,
                responseListener, primaryIpAddress, secondaryIpAddress,
                    sendResponseOnCachedHit, false, null, priority));
    }

    /**
     * Secure requests keep priority 1, which the encrypted native call does not use; mapFile is
     * resolved and passed only when secure is true.
     */
    public void requestFileSecure(String srcFile, String destFileName,
                                  TftpResponseListener responseListener,
                                  boolean sendResponseOnCachedHit,
                                  boolean secure, String mapFile) {
        requestDispatcher.enqueue(
          new TftpRequest(srcFile, destFileName, responseListener, "", "",
              sendResponseOnCachedHit, secure, mapFile,
              1));
    }

    public void requestFileFromSecure(String ipAddress, String srcFile,
                                      String destFileName,
                                      TftpResponseListener responseListener,
                                      boolean sendResponseOnCachedHit,
                                      boolean secure, String mapFile) {
        requestDispatcher.enqueue(
            new TftpRequest(srcFile, destFileName, responseListener, ipAddress,
                "", sendResponseOnCachedHit, secure, mapFile,
                1));
    }

    public void requestFileFromSourceSecure(String primaryIpAddress,
                                            String secondaryIpAddress,
                                            String srcFile,
                                            String destFileName,
                                            TftpResponseListener responseListener,
                                            boolean sendResponseOnCachedHit,
                                            boolean secure, String mapFile) {
        requestDispatcher.enqueue(
            new TftpRequest(srcFile, destFileName, responseListener,
                primaryIpAddress, secondaryIpAddress, sendResponseOnCachedHit,
                    secure, mapFile, 1));
    }

    /**
     * Passes the value straight to the native client.
     */
    public int setTypeOfService(int typeOfService) {
        NativeTftpClient.changeTos(typeOfService);
        // Always reports success.
        return 1;
    }


    // OTHER METHODS..........................................................

    static MessageFamily getDefaultDescriptor() {
        return defaultDescriptor;
    }

    /**
     * These static accessors take the instance, giving the dispatcher package-level reach to
     * private state; getRequestQueue returns the live list itself.
     */
    static ObjectList getRequestQueue(TftpService service) {
        return service.requestQueue;
    }

    /**
     * Returns null before onLoad has run or when its lookup failed.
     */
    static IpValidProperty getIpValidProperty(TftpService service) {
        return service.ipValidProperty;
    }
}
