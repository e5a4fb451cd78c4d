/*
 * Listener for call agent messages. CallAgentSinkDispatcher decodes messages of messageFamily into
 * these methods.
 */
package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import cip.app.KeyEvent;
import cip.system.Listener;
import cip.system.MessageFamily;

public interface CallAgentListener extends FeatureListener, Listener {
    /**
     * Interface fields are static, so every implementation shares this one CallAgentFamily2
     * instance, whose ID is 256.
     */
    MessageFamily messageFamily = new CallAgentFamily2();

    void addCallLine(CallEventSender src);

    void addCall(KeyEvent k);

    void removeCallLine(CallEventSender src);

    void removeCall(KeyEvent k);

    void featureChanged(Feature feature, int channel);

    /** The name callers (cip.vieo) invoke a call feature by, e.g. CallFeature.ANSWER / END. */
    default void setChannel(Feature feature, int channel) { featureChanged(feature, channel); }

    void sendDigit(char ch);
}
