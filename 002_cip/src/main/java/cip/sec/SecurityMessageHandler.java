package cip.sec;

import cip.props.ByteArrayProperty;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Event;
import cip.system.Message;

/**
 * Message sink that forwards every message it receives to one SecurityService through dispatch.
 */
public final class SecurityMessageHandler implements MessageSink2 {
    private final SecurityService service;

    public SecurityMessageHandler(SecurityService service) {
        this.service = service;
    }

    public void sinkMessage(Event message) {
        dispatch(this.service, message);
    }

    // Routes a security message to the service and stores the call's result on the message.
    public static void dispatch(SecurityService service, Event message) {
        // Messages of any other family are ignored. Only messages of this family are cast to
        // Message, so one of another class throws ClassCastException.
        if (message.getFamily().getID() == SecurityService.DEFAULT_HANDLER.getID()) {
            Message msg = (Message) message;
            // Parameters are unboxed with fixed casts. A parameter of another type, or a null
            // where an Integer or Boolean is unboxed, throws here. IDs 10 to 15 and any unknown ID
            // reach default and get no result.
            switch (msg.getID()) {
                case 1:
                    // This is the only case that stores no result and does not cast to
                    // SecurityMessage, so a status notification may arrive as a plain
                    // Message.
                    service.statusMessage(((Integer) msg.getParam1()).intValue());
                    break;
                case 2:
                    ((SecurityMessage) msg).setResult(service.setAuthSecret((String) ((SecurityMessage) msg).getParam1()));
                    break;
                case 3:
                    ((SecurityMessage) msg).setResult(service.setAuthMode(((Integer) ((SecurityMessage) msg).getParam1()).intValue()));
                    break;
                case 4:
                    ((SecurityMessage) msg).setResult(service.getAuthInfo());
                    break;
                case 5:
                    ((SecurityMessage) msg).setResult(service.getCertHash(((Integer) msg.getParam1()).intValue()));
                    break;
                case 6:
                    ((SecurityMessage) msg).setResult(service.secureFileOp(((Integer) msg.getParam1()).intValue(), (String) msg.getParam2(), (String) msg.getParam3()));
                    break;
                case 7:
                    ((SecurityMessage) msg).setResult(service.lookupCTL((String) msg.getParam1(), ((Integer) msg.getParam2()).intValue()));
                    break;
                case 8:
                    ((SecurityMessage) msg).setResult(service.getLastCTLError());
                    break;
                case 9:
                    ((SecurityMessage) msg).setResult(service.updateCTL());
                    break;
                case 16:
                    ((SecurityMessage) msg).setResult(service.eraseCTL());
                    break;
                case 17:
                    ((SecurityMessage) msg).setResult(service.setSecureMode(((Integer) msg.getParam1()).intValue()));
                    break;
                case 18:
                    ((SecurityMessage) msg).setResult(service.addSrstToCtl((String) ((SecurityMessage) msg).getParam1(), (String) ((SecurityMessage) msg).getParam2(), (String) ((SecurityMessage) msg).getParam3(), ((ByteArrayProperty) ((SecurityMessage) msg).getParam4()).getValue(), ((Boolean) ((SecurityMessage) msg).getParam5()).booleanValue()));
                    break;
                case 19:
                    ((SecurityMessage) msg).setResult(service.addTftpToCtl((String) ((SecurityMessage) msg).getParam1(), (String) ((SecurityMessage) msg).getParam2(), (String) ((SecurityMessage) msg).getParam3(), ((ByteArrayProperty) ((SecurityMessage) msg).getParam4()).getValue(), ((Boolean) ((SecurityMessage) msg).getParam5()).booleanValue()));
                    break;
                case 20:
                    ((SecurityMessage) msg).setResult(service.removeSrstEntities());
                    break;
                case 21:
                    ((SecurityMessage) msg).setResult(service.removeTftpEntities());
                    break;
                case 22:
                    ((SecurityMessage) msg).setResult(service.getCtlInfo());
                    break;
                default:
                    break;
            }
        }
    }
}
