/*
 * Replays a queued TftpClient call on the wrapped service. The message ID, one of
 * TftpClientProxy's constants, picks the method, and each parameter is cast back in the order the
 * proxy packed it. For example, a PRIORITY message with params "a", "b", l, TRUE, 3 becomes
 * requestFilePriority("a", "b", l, true, 3). An ID matching no case is ignored, and
 * setTypeOfService's result is dropped here.
 */
package cip.tftp;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Makes the TftpClient calls queued by TftpClientProxy on the service.
 */
final class TftpClientAdapter implements MessageSink2 {

    private final TftpClient service;

    TftpClientAdapter(TftpClient service) {
        this.service = service;
    }

    /**
     * A null param casts to null, so a null file name or address passes through unchanged.
     */
    private static String s(Object o) {
        return (String) o;
    }

    private static TftpResponseListener l(Object o) {
        return (TftpResponseListener) o;
    }

    /**
     * Unboxing a null param throws NullPointerException, so every flag slot the proxy fills must
     * hold a Boolean.
     */
    private static boolean b(Object o) {
        return ((Boolean) o).booleanValue();
    }

    /**
     * As with flags, a null param here throws NullPointerException.
     */
    private static int i(Object o) {
        return ((Integer) o).intValue();
    }

    public void sinkMessage(Event event) {
        Message m = (Message) event;
        // All eight slots are read up front; slots a method does not use hold null and are never
        // cast.
        Object p1 = m.getParam1(), p2 = m.getParam2(), p3 = m.getParam3(), p4 = m.getParam4(),
            p5 = m.getParam5(), p6 = m.getParam6(), p7 = m.getParam7(), p8 = m.getParam8();
        // The cases work because TftpClientProxy's IDs are compile-time short constants.
        switch (m.getID()) {
        case TftpClientProxy.CANCEL:
            service.cancelRequest(s(p1), s(p2), l(p3));
            break;
        case TftpClientProxy.FILE:
            service.requestFile(s(p1), s(p2), l(p3));
            break;
        case TftpClientProxy.FROM:
            service.requestFileFrom(s(p1), s(p2), s(p3), l(p4));
            break;
        case TftpClientProxy.FROM_SOURCE:
            service.requestFileFromSource(s(p1), s(p2), s(p3), s(p4), l(p5));
            break;
        case TftpClientProxy.OPTIONAL:
            service.requestFileOptional(s(p1), s(p2), l(p3), b(p4));
            break;
        case TftpClientProxy.FROM_OPTIONAL:
            service.requestFileFromOptional(s(p1), s(p2), s(p3), l(p4), b(p5));
            break;
        case TftpClientProxy.FROM_SOURCE_OPTIONAL:
            service.requestFileFromSourceOptional(s(p1), s(p2), s(p3), s(p4), l(p5), b(p6));
            break;
        case TftpClientProxy.PRIORITY:
            service.requestFilePriority(s(p1), s(p2), l(p3), b(p4), i(p5));
            break;
        case TftpClientProxy.FROM_PRIORITY:
            service.requestFileFromPriority(s(p1), s(p2), s(p3), l(p4), b(p5), i(p6));
            break;
        case TftpClientProxy.FROM_SOURCE_PRIORITY:
            service.requestFileFromSourcePriority(s(p1), s(p2), s(p3), s(p4), l(p5), b(p6),
                    i(p7));
            break;
        case TftpClientProxy.SECURE:
            service.requestFileSecure(s(p1), s(p2), l(p3), b(p4), b(p5), s(p6));
            break;
        case TftpClientProxy.FROM_SECURE:
            service.requestFileFromSecure(s(p1), s(p2), s(p3), l(p4), b(p5), b(p6), s(p7));
            break;
        case TftpClientProxy.FROM_SOURCE_SECURE:
            service.requestFileFromSourceSecure(s(p1), s(p2), s(p3), s(p4), l(p5), b(p6),
                    b(p7), s(p8));
            break;
        case TftpClientProxy.TYPE_OF_SERVICE:
            service.setTypeOfService(i(p1));
            break;
        }
    }
}
