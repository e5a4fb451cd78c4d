/*
 * Turns messages from a message sink into SecurityService calls. sinkMessage hands each event to
 * the static dispatch. dispatch ignores any event whose family ID differs from
 * SecurityService.DEFAULT_HANDLER's, then switches on the message ID. It unpacks the parameters,
 * calls the matching service method and stores its return value with setResult so the sender can
 * read it. Because dispatch is static, code holding only a service can route a message without a
 * handler instance.
 */
package cip.sec;

import cip.props.ByteArrayProperty;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Event;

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
        if (message.getFamily().getID() == SecurityService.DEFAULT_HANDLER.getID()) {
            Message msg = (Message) message;
            // IDs 1 to 9 and 16 to 22 are handled. IDs 10 to 15 and any other ID fall to default
            // and leave the message untouched.
            switch (msg.getID()) {
                // ID 1 is the only one that needs just a Message and records no result. Every
                // other handled ID casts to SecurityRequest, so those messages must be
                // SecurityRequest instances.
                case 1:
                    // Parameters are cast and unboxed without checks. A null Integer parameter
                    // throws NullPointerException, and a parameter of another type throws
                    // ClassCastException.
                    service.statusMessage(((Integer) msg.getParam1()).intValue());
                    break;
                case 2:
                    ((SecurityRequest) msg).setResult(service.setAuthSecret((String) ((SecurityRequest) msg).getParam1()));
                    break;
                case 3:
                    ((SecurityRequest) msg).setResult(service.setAuthMode(((Integer) ((SecurityRequest) msg).getParam1()).intValue()));
                    break;
                case 4:
                    ((SecurityRequest) msg).setResult(service.getAuthInfo());
                    break;
                case 5:
                    ((SecurityRequest) msg).setResult(service.getCertHash(((Integer) msg.getParam1()).intValue()));
                    break;
                case 6:
                    ((SecurityRequest) msg).setResult(service.secureFileOp(((Integer) msg.getParam1()).intValue(), (String) msg.getParam2(), (String) msg.getParam3()));
                    break;
                case 7:
                    ((SecurityRequest) msg).setResult(service.lookupCTL((String) msg.getParam1(), ((Integer) msg.getParam2()).intValue()));
                    break;
                case 8:
                    ((SecurityRequest) msg).setResult(service.getLastCTLError());
                    break;
                case 9:
                    ((SecurityRequest) msg).setResult(service.updateCTL());
                    break;
                case 16:
                    ((SecurityRequest) msg).setResult(service.eraseCTL());
                    break;
                case 17:
                    ((SecurityRequest) msg).setResult(service.setSecureMode(((Integer) msg.getParam1()).intValue()));
                    break;
                // Params 1 to 3 are strings, param 4 is a ByteArrayProperty whose byte array is
                // passed on, and param 5 is a Boolean flag. ID 19 uses the same layout for
                // addTftpToCtl.
                case 18:
                    ((SecurityRequest) msg).setResult(service.addSrstToCtl((String) ((SecurityRequest) msg).getParam1(), (String) ((SecurityRequest) msg).getParam2(), (String) ((SecurityRequest) msg).getParam3(), ((ByteArrayProperty) ((SecurityRequest) msg).getParam4()).getValue(), ((Boolean) ((SecurityRequest) msg).getParam5()).booleanValue()));
                    break;
                case 19:
                    ((SecurityRequest) msg).setResult(service.addTftpToCtl((String) ((SecurityRequest) msg).getParam1(), (String) ((SecurityRequest) msg).getParam2(), (String) ((SecurityRequest) msg).getParam3(), ((ByteArrayProperty) ((SecurityRequest) msg).getParam4()).getValue(), ((Boolean) ((SecurityRequest) msg).getParam5()).booleanValue()));
                    break;
                case 20:
                    ((SecurityRequest) msg).setResult(service.removeSrstEntities());
                    break;
                case 21:
                    ((SecurityRequest) msg).setResult(service.removeTftpEntities());
                    break;
                case 22:
                    ((SecurityRequest) msg).setResult(service.getCtlInfo());
                    break;
                default:
                    break;
            }
        }
    }
}
