/*
 * Turns each TftpClient call into a Message carrying INTERFACE_KEY, this proxy and an ID naming
 * the method, and hands it to the sink given at construction. Arguments fill the eight param slots
 * in call order, with booleans and ints boxed and unused slots null. TftpClientAdapter reads the
 * same positions back, so the two classes must change together.
 */
package cip.tftp;

import cip.system.Proxy;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Queue proxy of the TftpClient: each call is queued to the TftpService's module and made there
 * by TftpClientAdapter. The message ID names the method.
 */
final class TftpClientProxy extends Proxy implements TftpClient {

    /**
     * These IDs must match TftpClientAdapter's cases; a changed value without the matching case
     * there sends the call to another method or drops it.
     */
    static final short CANCEL = 1, FILE = 2, FROM = 3, FROM_SOURCE = 4, OPTIONAL = 5,
        FROM_OPTIONAL = 6, FROM_SOURCE_OPTIONAL = 7, PRIORITY = 8, FROM_PRIORITY = 9,
        FROM_SOURCE_PRIORITY = 10, SECURE = 11, FROM_SECURE = 12, FROM_SOURCE_SECURE = 13,
        TYPE_OF_SERVICE = 14;

    TftpClientProxy(MessageSink2 sink) {
        super(sink);
    }

    /**
     * Every message gets all eight slots, so callers pad with null; the message is handed to the
     * sink at once, before the service has run it.
     */
    private void send(short id, Object p1, Object p2, Object p3, Object p4, Object p5,
                      Object p6, Object p7, Object p8) {
        getSink().sinkMessage(new Message(TftpClient.INTERFACE_KEY, this, id,
                p1, p2, p3, p4, p5, p6, p7, p8));
    }

    /**
     * Boxes a flag so it fits an Object slot; the adapter unboxes it and would fail on null, so
     * flags always pass through here.
     */
    private static Boolean flag(boolean value) {
        return Boolean.valueOf(value);
    }

    public void cancelRequest(String filename, String destinationFile, TftpResponseListener l) {
        // Uses the same slot order as requestFile, so cancel and request messages differ only in
        // their ID.
        send(CANCEL, filename, destinationFile, l, null, null, null, null, null);
    }

    public void requestFile(String src, String dest, TftpResponseListener l) {
        send(FILE, src, dest, l, null, null, null, null, null);
    }

    public void requestFileFrom(String ip, String src, String dest, TftpResponseListener l) {
        // The address takes slot 1, so the file names move one slot right compared with
        // requestFile.
        send(FROM, ip, src, dest, l, null, null, null, null);
    }

    public void requestFileFromSource(String ip1, String ip2, String src, String dest,
                                      TftpResponseListener l) {
        send(FROM_SOURCE, ip1, ip2, src, dest, l, null, null, null);
    }

    public void requestFileOptional(String src, String dest, TftpResponseListener l,
                                    boolean cached) {
        // For requestFileOptional("a", "b", l, true) the message is OPTIONAL with slots "a", "b",
        // l, TRUE and four nulls.
        send(OPTIONAL, src, dest, l, flag(cached), null, null, null, null);
    }

    public void requestFileFromOptional(String ip, String src, String dest,
                                        TftpResponseListener l, boolean cached) {
        send(FROM_OPTIONAL, ip, src, dest, l, flag(cached), null, null, null);
    }

    public void requestFileFromSourceOptional(String ip1, String ip2, String src, String dest,
                                              TftpResponseListener l, boolean cached) {
        send(FROM_SOURCE_OPTIONAL, ip1, ip2, src, dest, l, flag(cached), null, null);
    }

    public void requestFilePriority(String src, String dest, TftpResponseListener l,
                                    boolean cached, int priority) {
        // For requestFilePriority("a", "b", l, false, 3) the slots are "a", "b", l, FALSE, 3 and
        // three nulls.
        send(PRIORITY, src, dest, l, flag(cached), Integer.valueOf(priority), null, null, null);
    }

    public void requestFileFromPriority(String ip, String src, String dest,
                                        TftpResponseListener l, boolean cached, int priority) {
        send(FROM_PRIORITY, ip, src, dest, l, flag(cached), Integer.valueOf(priority),
                null, null);
    }

    public void requestFileFromSourcePriority(String ip1, String ip2, String src, String dest,
                                              TftpResponseListener l, boolean cached,
                                              int priority) {
        send(FROM_SOURCE_PRIORITY, ip1, ip2, src, dest, l, flag(cached),
                Integer.valueOf(priority), null);
    }

    public void requestFileSecure(String src, String dest, TftpResponseListener l,
                                  boolean cached, boolean secure, String mapFile) {
        send(SECURE, src, dest, l, flag(cached), flag(secure), mapFile, null, null);
    }

    public void requestFileFromSecure(String ip, String src, String dest,
                                      TftpResponseListener l, boolean cached, boolean secure,
                                      String mapFile) {
        send(FROM_SECURE, ip, src, dest, l, flag(cached), flag(secure), mapFile, null);
    }

    public void requestFileFromSourceSecure(String ip1, String ip2, String src, String dest,
                                            TftpResponseListener l, boolean cached,
                                            boolean secure, String mapFile) {
        // The only call that fills all eight slots: two addresses, two files, listener, two flags,
        // map file.
        send(FROM_SOURCE_SECURE, ip1, ip2, src, dest, l, flag(cached), flag(secure), mapFile);
    }

    /** Queued like the requests; the service always reports success. */
    public int setTypeOfService(int typeOfService) {
        send(TYPE_OF_SERVICE, Integer.valueOf(typeOfService), null, null, null, null, null,
                null, null);
        // A fixed value: the real result of the queued call is not waited for.
        return 1;
    }
}
