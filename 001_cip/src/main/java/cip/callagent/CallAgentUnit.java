/*
 * Service interface of the call agent unit. Its message family is a CallAgentFactory258 instance
 * shared by all implementations, since interface fields are static. The methods open and close the
 * unit, add and remove lines, endpoints and call features, and dial a number with an optional
 * channel, type, status or key.
 */
package cip.callagent;

import cip.app.Feature;
import cip.system.Listener;
import cip.system.MessageFamily;

public interface CallAgentUnit extends Listener, cip.system.ServiceInterface {
    MessageFamily messageFamily = new CallAgentFactory258();

    void open();

    void close();

    void addConnection(int status, CallFeature2 feat, Feature nb, CallAgentObserver2 observer);

    void addLine(CallFeature2 ana);

    void removeLine(CallFeature2 src);

    void insertEndpoint(int index, DialedNumberLine report);

    void addEndpoint(DialedNumberLine report);

    void removeEndpoint(DialedNumberLine report);

    void insertCall(int index, Feature code);

    void addCallItem(Feature elem);

    void removeCallItem(Feature elem);

    void addCalls(Feature[] items);

    void dial(String number);

    void dialPort(String data, int channel);

    void dialWithType(String number, int type, int status);

    void dialWithSecurity(String errMsg, int type, int status, int authKey);

    void setMode(int mode);

    void setEnabled(boolean mode);
}
