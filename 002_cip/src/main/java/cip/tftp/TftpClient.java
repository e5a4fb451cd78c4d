/*
 * Declares the calls of the TFTP service, each naming a source file, a local destination and a
 * listener for the result. The variants add, in steps, one server address or a primary and
 * secondary pair, a cached-hit response flag, a priority, and secure and map-file options. Calls
 * made on a proxy from the INTERFACE_KEY family are queued as messages by TftpClientProxy and
 * replayed on the real service by TftpClientAdapter.
 */
package cip.tftp;

import cip.system.MessageFamily;
import cip.system.Listener;

/**
 * The TFTP service: fetches a file from the TFTP server into a local file and reports the result
 * to a TftpResponseListener. An empty address means the configured server.
 */
public interface TftpClient extends Listener {

    /** The family of the queue proxies of this interface. */
    MessageFamily INTERFACE_KEY = new TftpClientDescriptor();

    /**
     * Queued with the same three parameter positions as requestFile: source, destination,
     * listener.
     */
    void cancelRequest(String filename, String destinationFile,
                       TftpResponseListener responseListener);

    void requestFile(String srcFile, String destFileName,
                     TftpResponseListener responseListener);

    void requestFileFrom(String ipAddress, String srcFile, String destFileName,
                         TftpResponseListener responseListener);

    /**
     * The two addresses go first, primary then secondary, ahead of the file names.
     */
    void requestFileFromSource(String primaryIpAddress, String secondaryIpAddress,
                               String srcFile, String destFileName,
                               TftpResponseListener responseListener);

    /**
     * The flag travels boxed as a Boolean in a queued message and is unboxed again by
     * TftpClientAdapter before the service sees it.
     */
    void requestFileOptional(String srcFile, String destFileName,
                             TftpResponseListener responseListener,
                             boolean sendResponseOnCachedHit);

    void requestFileFromOptional(String ipAddress, String srcFile, String destFileName,
                                 TftpResponseListener responseListener,
                                 boolean sendResponseOnCachedHit);

    void requestFileFromSourceOptional(String primaryIpAddress, String secondaryIpAddress,
                                       String srcFile, String destFileName,
                                       TftpResponseListener responseListener,
                                       boolean sendResponseOnCachedHit);

    /**
     * The priority travels boxed as an Integer; no range is checked on either side of the queue.
     */
    void requestFilePriority(String srcFile, String destFileName,
                             TftpResponseListener responseListener,
                             boolean sendResponseOnCachedHit, int priority);

    void requestFileFromPriority(String ipAddress, String srcFile, String destFileName,
                                 TftpResponseListener responseListener,
                                 boolean sendResponseOnCachedHit, int priority);

    void requestFileFromSourcePriority(String primaryIpAddress, String secondaryIpAddress,
                                       String srcFile, String destFileName,
                                       TftpResponseListener responseListener,
                                       boolean sendResponseOnCachedHit, int priority);

    /**
     * Adds a secure flag and a map file name after the cached-hit flag; the map file may be null,
     * since it is passed on as a plain object.
     */
    void requestFileSecure(String srcFile, String destFileName,
                           TftpResponseListener responseListener,
                           boolean sendResponseOnCachedHit, boolean secure, String mapFile);

    void requestFileFromSecure(String ipAddress, String srcFile, String destFileName,
                               TftpResponseListener responseListener,
                               boolean sendResponseOnCachedHit, boolean secure, String mapFile);

    void requestFileFromSourceSecure(String primaryIpAddress, String secondaryIpAddress,
                                     String srcFile, String destFileName,
                                     TftpResponseListener responseListener,
                                     boolean sendResponseOnCachedHit, boolean secure,
                                     String mapFile);

    /**
     * Through TftpClientProxy this returns 1 at once, before the service has run the call, so the
     * service's own return value never reaches the caller.
     */
    int setTypeOfService(int typeOfService);

    /** The 001 SIP call control's name for requestFileOptional. */
    default void download(String srcFile, String destFileName,
                          TftpResponseListener responseListener, boolean sendResponseOnCachedHit) {
        // Calls requestFileOptional on this object, so on a proxy it queues an OPTIONAL message
        // like a direct call would.
        requestFileOptional(srcFile, destFileName, responseListener, sendResponseOnCachedHit);
    }
}
