/*
 * Runs TFTP fetches for TftpService. Requests enter through enqueue into a MessageSink that the
 * dispatcher creates with itself as an argument, and sinkMessage unpacks each TftpRequest and
 * picks one of three routes by which addresses are empty. performRequest does the work for one
 * address: it checks the service's cancel list, the network validity property and any cached file,
 * calls the native client, checks for a cancel again and removes the file of a failed transfer.
 * Its status goes to the listener unless it is -1, the cancel marker, in which case the listener
 * hears nothing.
 */
package cip.tftp;

import cip.net.io.FileOperations;
import cip.net.io.FilePaths;
import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink;
import cip.system.MessageSink2;
import cip.util.ElementCursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class TftpRequestDispatcher implements MessageSink2 {

    /**
     * Created once in the constructor; every request given to enqueue passes through it.
     */
    MessageSink queue;

    /**
     * Source of the shared cancel list and of the ip-valid property, both read through
     * TftpService's static accessors.
     */
    private final TftpService service;

    TftpRequestDispatcher(TftpService service) {
        this.service = service;
        // The queue name and numeric settings are fixed here; the module's getQueueSize and
        // getQueueCapacity are not consulted.
        this.queue = new MessageSink(service, "TftpQueue", this, 5, 5, true);
    }

    /**
     * Parameters are read by slot, so slots 6 and 7 must hold Booleans and slot 9 an Integer; a
     * null in any of these throws a NullPointerException on unboxing, as does a null primaryIp, or
     * a null secondaryIp with a non-empty primary.
     */
    public void sinkMessage(Event baseMessage) {
        TftpRequest message = (TftpRequest) baseMessage;
        String srcFilename = (String) message.getParam1();
        String destFileName = (String) message.getParam2();
        String primaryIp = (String) message.getParam3();
        String secondaryIp = (String) message.getParam4();
        TftpResponseListener theResponseListener =
            (TftpResponseListener) message.getParam5();
        boolean sendResponseOnCachedHit = ((Boolean) message.getParam6()).booleanValue();
        boolean sendEncryptedRequest = ((Boolean) message.getParam7()).booleanValue();
        String mapFile = (String) message.getParam8();
        int priority = ((Integer) message.getParam9()).intValue();
        // With an empty primary, handleRequest runs with no address and any secondary is ignored;
        // with a primary and an empty secondary, only the primary is tried; with both set,
        // handleRequestWithSource may fall back.
        if (primaryIp.equals("")) {
            handleRequest("", srcFilename, destFileName, theResponseListener,
                sendResponseOnCachedHit, sendEncryptedRequest, mapFile, priority);
        } else if (secondaryIp.equals("")) {
            handleRequest(primaryIp, srcFilename, destFileName,
                theResponseListener, sendResponseOnCachedHit,
                sendEncryptedRequest, mapFile, priority);
        } else {
            handleRequestWithSource(primaryIp, secondaryIp, srcFilename,
              destFileName, theResponseListener, sendResponseOnCachedHit,
              sendEncryptedRequest, mapFile, priority);
        }
    }


    // OTHER METHODS..........................................................

    public void handleRequest(String ipAddress, String srcFilename,
        String destFileName, TftpResponseListener theResponseListener,
        boolean sendResponseOnCachedHit, boolean sendEncryptedRequest,
        String mapFile, int priority) {
        // A single attempt; the listener receives whatever status comes back, including SUCCESS
        // for a cached hit.
        int result = performRequest(ipAddress, srcFilename, destFileName,
            theResponseListener, sendResponseOnCachedHit, sendEncryptedRequest,
            mapFile, priority);
        // -1 means the request was cancelled; no response is sent.
        if (result != -1) {
            theResponseListener.onTransferComplete(srcFilename, destFileName,
                    result);
        }
    }

    /**
     * Tries the primary, then the secondary only if the first result is SERVICE_UNAVAILABLE. For
     * example, a primary result of 7 leads to a second attempt whose status is reported, while a
     * primary result of 1 (FILE_NOT_FOUND) is reported at once with no retry.
     */
    public void handleRequestWithSource(String primaryIp, String secondaryIp,
        String srcFilename, String destFileName,
        TftpResponseListener theResponseListener,
        boolean sendResponseOnCachedHit, boolean sendEncryptedRequest,
        String mapFile, int priority) {
        int result = performRequest(primaryIp, srcFilename, destFileName,
            theResponseListener, sendResponseOnCachedHit, sendEncryptedRequest,
            mapFile, priority);
        // SERVICE_UNAVAILABLE also comes from performRequest itself when the ip-valid property is
        // not valid, and that check is made again for the secondary attempt.
        if (result == TftpResponseListener.SERVICE_UNAVAILABLE) {
            result = performRequest(secondaryIp, srcFilename,
                destFileName, theResponseListener, sendResponseOnCachedHit,
                sendEncryptedRequest, mapFile, priority);
        }
        // A cancel seen during either attempt yields -1, and the listener is then not told.
        if (result != -1) {
            theResponseListener.onTransferComplete(srcFilename, destFileName,
                result);
        }
    }

    // Returns true and removes the cancel entry if the request was cancelled.
    private boolean isCancelled(String srcFilename,
                                TftpResponseListener theResponseListener) {

        // The list holds entries added by TftpService.cancelRequest; an entry matches when its
        // getParam1 source name and its getParam5 listener are equal to the request's.
        ElementCursor iter = TftpService.getRequestQueue(service).iterator();

        while (iter.hasNext()) {
            TftpRequest cancelledMessage = (TftpRequest) iter.next();
            String cancelledfilename = (String) cancelledMessage.
                                     getParam1();
            TftpResponseListener cancelledResponseListener =
                            (TftpResponseListener)
                             cancelledMessage.getParam5();
            if (TftpSupport.isLoggable(LogLevel.DEBUG)) {
                TftpSupport.logger.debug(this.getClass().getName(), "?",
                   "***TftpService::isCancelledRequest--(srcFile:" + cancelledfilename + ",srcFilename:" +
                   srcFilename + ",theResponseListener:" + cancelledResponseListener + ",listener:" + theResponseListener + ")\n");
            }

            if (cancelledfilename.equals(srcFilename) && cancelledResponseListener.equals(theResponseListener)) {
                // Only the first matching entry is removed, and the method returns at once, so the
                // iterator is never advanced after the list changes. Each cancel entry thus
                // satisfies one check; cancelling a repeat request for the same source and
                // listener needs another entry.
                boolean removedFromQueue = TftpService.getRequestQueue(service).removeItem(cancelledMessage);
                if (TftpSupport.isLoggable(LogLevel.DEBUG)) {
                    TftpSupport.logger.debug(this.getClass().getName(), "?",
                      "Not sending response: CANCELLED. Removed from cancelled queue = " + String.valueOf(removedFromQueue));
                }
                return true;
            }
        }
        // No entry matched, which includes an empty list.
        return false;
    }

    /**
     * Returns -1 for a cancel, SUCCESS for a usable cached file, SERVICE_UNAVAILABLE when the
     * network is not valid, or else the native client's status, where 0 is success.
     */
    private int performRequest(String ipAddress, String srcFilename,
        String destFileName, TftpResponseListener theResponseListener,
        boolean sendResponseOnCachedHit, boolean sendEncryptedRequest,
        String mapFile, int priority) {

        // Checked first, so a request cancelled while waiting in the queue never reaches the
        // network, and any old destination file is deleted.
        if (isCancelled(srcFilename, theResponseListener)) {
            if (TftpSupport.isLoggable(LogLevel.DEBUG)) {
                TftpSupport.logger.debug(this.getClass().getName(), "?",
                  "TFTP REQUEST IS FOR A CANCELLED MESSAGE: " + srcFilename);
            }
            FileOperations.deleteFile(destFileName);
            return -1;
        }

        // Returned before the cache test, so nothing on disk is read or removed while the network
        // is not valid.
        if (!TftpService.getIpValidProperty(service).isValid()) {
            return TftpResponseListener.SERVICE_UNAVAILABLE;
        }
        // With a cached hit allowed, a file that can be opened at the resolved destination counts
        // as a finished transfer; opening and closing the stream only tests that it exists and is
        // readable.
        if (sendResponseOnCachedHit) {
            try {
                FileInputStream fileInputStream =
                    new FileInputStream(FilePaths.resolve(destFileName));
                fileInputStream.close();
                if (TftpSupport.isLoggable(LogLevel.DEBUG)) {
                    TftpSupport.logger.debug(this.getClass().getName(), "?",
                        destFileName + " already in filesystem");
                }
                return TftpResponseListener.SUCCESS;
            } catch (IOException fileX) {
                // No such file; let's get one.
            }
        } else {
            // A cached copy is not wanted; remove any existing file.
            File cachedFile =
                new File(FilePaths.resolve(destFileName));
            // File.delete returns false for an absent file, so no existence check is needed.
            cachedFile.delete();
        }

        if (TftpSupport.isLoggable(LogLevel.DEBUG)) {
            TftpSupport.logger.debug(this.getClass().getName(), "?",
                srcFilename + " tftping ");
        }
        int status = 0;
        // The encrypted path resolves and passes mapFile but not priority; the plain path passes
        // priority and never touches mapFile, which TftpService sets to null for non-secure
        // requests.
        if (sendEncryptedRequest) {
            status = NativeTftpClient.readAndCommonKeyVfy(ipAddress,
                srcFilename,
                FilePaths.resolve(destFileName),
                FilePaths.resolve(mapFile));

        } else {
            status = NativeTftpClient.read(ipAddress, srcFilename,
                FilePaths.resolve(destFileName), priority);
        }

        // Checked again after the transfer, so a cancel recorded while it ran still discards the
        // fetched file and suppresses the response.
        if(isCancelled(srcFilename,theResponseListener)) {
            if (TftpSupport.isLoggable(LogLevel.DEBUG)) {
                TftpSupport.logger.debug(this.getClass().getName(), "?",
                    "TFTP REQUEST IS FOR A CANCELLED MESSAGE: " + srcFilename);
            }
            FileOperations.deleteFile(destFileName);
            return -1;
        }

        // Any non-zero status deletes the destination, so a failed or partial download is not left
        // for a later cached-hit test to accept.
        if (status != 0) {
            /* A non-zero status means the transfer failed;
             * remove whatever was written.  */
            File localDevice = new File(FilePaths.resolve(destFileName));
            localDevice.delete();
        }


        // DISK_FULL is logged as an error but still returned and reported like any other failure
        // status.
        if(status == TftpResponseListener.DISK_FULL) {
            TftpSupport.logger.logError(this.getClass().getName(), "makeTftpRequest", "!!!DISKFULL error should never come to JVM. Check JNI!!!");
        }

        return status;
    }

    /**
     * Every request method of TftpService comes through here; this method only hands the request
     * to the queue.
     */
    protected void enqueue(TftpRequest request) {
        queue.sinkMessage(request);
    }
}
