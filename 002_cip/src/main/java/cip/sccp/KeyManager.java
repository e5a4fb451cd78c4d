package cip.sccp;

import java.util.Vector;

/**
 * Asks the call manager for the status of each button of the template it sent (CcEventHandler
 * .setTemplateButtons): a line button asks for the line's status and its forward status, a speed
 * dial for its number, a feature button for its feature status and a service URL button for its
 * URL. The requests are collected while the template is read and sent, in template order, by
 * refresh once the template is in.
 */
final class KeyManager {
    private static final int LINE = 0;
    private static final int FORWARD = 1;
    private static final int SPEED_DIAL = 2;
    private static final int FEATURE = 3;
    private static final int SERVICE_URL = 4;

    private final CcApi api;
    private final Vector requests = new Vector();

    KeyManager(CcApi api) {
        this.api = api;
    }

    /** A line button: line status request (0x0B). */
    void addLineButton(int instance) {
        requests.addElement(new int[] {LINE, instance, 0});
    }

    /** The call button of a line: forward status request (0x09). */
    void addCallButton(int instance) {
        requests.addElement(new int[] {FORWARD, instance, 0});
    }

    /** A speed dial button: speed dial status request (0x0A). */
    void addNameButton(int instance) {
        requests.addElement(new int[] {SPEED_DIAL, instance, 0});
    }

    /** A feature button: feature status request (0x34). */
    void addFeatureButton(int instance, int type) {
        requests.addElement(new int[] {FEATURE, instance, type});
    }

    /** A service URL button: service URL status request (0x33). */
    void addLabelButton(int instance) {
        requests.addElement(new int[] {SERVICE_URL, instance, 0});
    }

    /** Sends the collected requests to the registered call manager; without one they are dropped. */
    void refresh() {
        SccpConnection connection = CcApi.getPrimaryConnection(api);
        for (int i = 0; connection != null && i < requests.size(); ++i) {
            int[] request = (int[]) requests.elementAt(i);
            switch (request[0]) {
                case LINE:
                    connection.sendInfo(request[1]);
                    break;
                case FORWARD:
                    connection.sendFlag(request[1]);
                    break;
                case SPEED_DIAL:
                    connection.sendCancel(request[1]);
                    break;
                case FEATURE:
                    connection.sendPair(request[1], request[2]);
                    break;
                default:
                    connection.sendHint(request[1]);
            }
        }
        requests.removeAllElements();
    }
}
