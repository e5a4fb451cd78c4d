/*
 * A media-manager family Message that carries five values beyond the seven ordinary parameters, so
 * all twelve startStream arguments fit in one event. The proxy fills these fields, and the
 * dispatcher reads them back through the static getters.
 */
package cip.mmgr;

import cip.system.Message;

public final class IMediaManagerListener$MediaManagerMessage extends Message {

    /**
     * Held as Object; the dispatcher casts each of the five to Integer, so a value of another type
     * fails at delivery, not here.
     */
    private Object rxPort;
    private Object txPort;
    private Object payloadType;
    private Object bandwidth;
    private Object jitterBuffer;

    public IMediaManagerListener$MediaManagerMessage(Object source, short id, Object param1, Object param2,
                                                     Object param3, Object param4, Object param5, Object param6,
                                                     Object param7, Object rxPort, Object txPort, Object payloadType,
                                                     Object bandwidth, Object jitterBuffer) {
        // The family is fixed here, so these extra fields only ever travel in media-manager
        // messages.
        super(IMediaManagerListener.FAMILY, source, id, param1, param2, param3, param4, param5, param6, param7);
        this.rxPort = rxPort;
        this.txPort = txPort;
        this.payloadType = payloadType;
        this.bandwidth = bandwidth;
        this.jitterBuffer = jitterBuffer;
    }

    static Object getRxPort(IMediaManagerListener$MediaManagerMessage message) {
        return message.rxPort;
    }

    static Object getTxPort(IMediaManagerListener$MediaManagerMessage message) {
        return message.txPort;
    }

    static Object getPayloadType(IMediaManagerListener$MediaManagerMessage message) {
        return message.payloadType;
    }

    static Object getBandwidth(IMediaManagerListener$MediaManagerMessage message) {
        return message.bandwidth;
    }

    static Object getJitterBuffer(IMediaManagerListener$MediaManagerMessage message) {
        return message.jitterBuffer;
    }
}
