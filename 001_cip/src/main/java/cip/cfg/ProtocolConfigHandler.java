/*
 * Forwards each of ConfigHandler's steps (status, state change, error, config applied or rejected,
 * loaded configs, change checks, property creation, reset, default SRST port) straight to one
 * abstract protocol method a subclass implements. bindServices also copies the property listener
 * handle into the listener field, so that field is set only once bindServices has run.
 * prepareCallManagers returns the call manager entries ordered by ascending priority without
 * touching the caller's array.
 */
package cip.cfg;

import cip.props.IPropertyListener;
import cip.system.QueueManager;
import ipphone.xml.CallManagerEntry;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;

/**
 * Joins the steps of ConfigHandler to the hooks of the SIP config handler (SipConfigHandler).
 */
abstract class ProtocolConfigHandler extends ConfigHandler
{
    /** The property listener handle, under the name SipConfigHandler uses. */
    IPropertyListener listener;

    ProtocolConfigHandler(QueueManager queueManager)
    {
        super(queueManager);
    }

    abstract int getDefaultSipPort();
    /** A CTL update error. */
    abstract void reportTftpStatus(int tftpCode);
    /** The result of a config file transfer. */
    abstract void reportTftpStatusWithDetail(int tftpCode, String eventText);
    abstract void commitConfigChanges();
    abstract boolean shouldSkipCommit();
    abstract boolean setProtocolConfigProperties2(XmlConfigObject config);
    abstract boolean setDefaultConfigProperties(XmlDefaultConfigObject config);
    abstract void createProtocolProperties(boolean commit);
    abstract void onShutdown();
    abstract void commitIfEnabled();
    abstract void onStatusChanged(int statusCode, String eventText);
    abstract void applyCallManagerGroup(XmlDefaultConfigObject config, XmlDefaultConfigParmObject parm);
    abstract void applyConfig(XmlConfigObject config, XmlConfigParmObject parm);

    void bindServices()
    {
        super.bindServices();
        // Read after super.bindServices returns, so the field gets whatever handle the superclass
        // bound.
        listener = (IPropertyListener) propertyListenerHandle;
    }

    void handleStatus(int statusCode, String details)
    {
        reportTftpStatusWithDetail(statusCode, details);
    }

    void onStateChange(int newState)
    {
        reportTftpStatus(newState);
    }

    void handleError(int level, String details)
    {
        onStatusChanged(level, details);
    }

    void onConfigApplied()
    {
        commitIfEnabled();
    }

    void onConfigRejected()
    {
        onShutdown();
    }

    void createRecordingToneProperties(boolean overwrite)
    {
        createProtocolProperties(overwrite);
    }

    boolean hasPendingChanges()
    {
        return shouldSkipCommit();
    }

    void resetDevice()
    {
        commitConfigChanges();
    }

    void onConfigLoaded(XmlConfigObject config, XmlConfigParmObject parm)
    {
        applyConfig(config, parm);
    }

    void onDefaultConfigLoaded(XmlDefaultConfigObject config, XmlDefaultConfigParmObject parm)
    {
        applyCallManagerGroup(config, parm);
    }

    boolean checkConfigChanged(XmlConfigObject config)
    {
        return setProtocolConfigProperties2(config);
    }

    boolean checkDefaultConfigChanged(XmlDefaultConfigObject config)
    {
        return setDefaultConfigProperties(config);
    }

    /**
     * The SRST port defaults to the protocol's default SIP port.
     */
    int getDefaultSrstPort()
    {
        return getDefaultSipPort();
    }

    /** The call managers in priority order, as sortByPriority orders XmlCallAgents. */
    CallManagerEntry[] prepareCallManagers(CallManagerEntry[] entries)
    {
        // The clone is sorted, so the caller's array keeps its order; an empty array returns an
        // empty clone because the outer loop never runs.
        CallManagerEntry[] sorted = entries.clone();
        // Bubble sort: each pass carries the largest remaining priority to the end of the
        // shrinking range. Swaps happen only on strictly greater, so equal priorities keep their
        // input order. Example: priorities 3, 1, 2 become 1, 3, 2 and then 1, 2, 3 in the first
        // pass.
        for (int size = sorted.length - 1; size > 0; size--) {
            for (int i = 0; i < size; i++) {
                if (sorted[i].priority > sorted[i + 1].priority) {
                    CallManagerEntry t = sorted[i];
                    sorted[i] = sorted[i + 1];
                    sorted[i + 1] = t;
                }
            }
        }
        return sorted;
    }
}
