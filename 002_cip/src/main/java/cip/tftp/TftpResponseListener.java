package cip.tftp;

import cip.system.MessageFamily;
import cip.system.ServiceInterface;

/**
 * Receives the results of TFTP file requests.
 */
public interface TftpResponseListener extends ServiceInterface {
    /*
     * Status codes passed to onTransferComplete.
     */
    public static final int SUCCESS = 0;
    /**
     * Code 3 is not defined. -1 is used inside the dispatcher for a cancelled request and is never
     * delivered.
     */
    public static final int FILE_NOT_FOUND = 1;
    public static final int ACCESS_VIOLATION = 2;
    public static final int ILLEGAL_OPERATION = 4;
    public static final int DISK_FULL = 5;
    public static final int FILE_EXISTS = 6;
    /**
     * Also returned when the ipvalid property reports invalid; it is the only status that makes
     * the dispatcher try a secondary server.
     */
    public static final int SERVICE_UNAVAILABLE = 7;
    public static final int TIMEOUT = 8;
    public static final int CHECKSUM_FAILED = 9;
    public static final int ABORTED = 10;
    public static final int UNKNOWN_TRANSFER_ID = 11;
    public static final int NO_SUCH_USER = 12;
    public static final int OPTION_REJECTED = 13;
    public static final int RESERVED_ERROR = 14;
    public static final int REQUEST_DENIED = 15;
    public static final int RETRY_LIMIT = 16;
    
    MessageFamily defaultDescriptor = new TftpResponseDescriptor();

    /**
     * Called when a request completes; the status is one of the codes
     * above, mostly as returned by the native transfer.
     * @param filename
     * @param requestedFile
     * @param status 
     */
    void onTransferComplete(String filename, String requestedFile, int status);
}
