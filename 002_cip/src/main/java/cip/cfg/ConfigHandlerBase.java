/*
 * Maps each handler step onto an abstract hook that a subclass supplies, so this class adds no
 * behavior of its own. Each non-abstract method passes its arguments unchanged to one abstract
 * method and returns that hook's result, if any. A concrete subclass therefore decides all
 * outcomes, and the constructor only hands the queue manager to ConfigHandler.
 */
package cip.cfg;

import cip.system.QueueManager;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;

/**
 * Joins the steps of ConfigHandler to the hooks of a call control's config handler
 * (CtlTftpHandler).
 */
abstract class ConfigHandlerBase extends ConfigHandler
{
    /**
     * The queue manager goes straight to ConfigHandler; this class keeps no fields or state of its
     * own.
     */
    ConfigHandlerBase(QueueManager queueManager)
    {
        super(queueManager);
    }

    /** The default SRST port, the call control's port. */
    abstract int getTimeout();
    /** A CTL update error. */
    abstract void onFileEvent(int code);
    /** The result of a config file transfer. */
    abstract void reportFileStatus(int code, String localPath);
    /** A full config named no call manager. */
    abstract void resetOnEmptyCallManagerList();
    /** A firmware load status. */
    abstract void traceMessage(int code, String details);
    abstract void ensureCallManagerConfigured();
    abstract void markCallManagerChanged();
    abstract boolean hasSrstAgent();
    abstract void onReset(boolean overwrite);
    abstract boolean isUpdateRequired(XmlConfigObject config);
    abstract boolean isDefaultUpdateRequired(XmlDefaultConfigObject config);
    abstract void applyConfig(XmlConfigObject config, XmlConfigParmObject parm);
    abstract void applyDefaultConfig(XmlDefaultConfigObject config, XmlDefaultConfigParmObject parm);

    /**
     * The status code and details reach reportFileStatus as its code and local path, in that
     * order.
     */
    void handleStatus(int statusCode, String details)
    {
        reportFileStatus(statusCode, details);
    }

    void onStateChange(int newState)
    {
        onFileEvent(newState);
    }

    void handleError(int level, String details)
    {
        traceMessage(level, details);
    }

    void onConfigApplied()
    {
        resetOnEmptyCallManagerList();
    }

    void onConfigRejected()
    {
        markCallManagerChanged();
    }

    void createRecordingToneProperties(boolean overwrite)
    {
        onReset(overwrite);
    }

    /**
     * Pending changes are reported exactly when the subclass's hasSrstAgent returns true.
     */
    boolean hasPendingChanges()
    {
        return hasSrstAgent();
    }

    void resetDevice()
    {
        ensureCallManagerConfigured();
    }

    /**
     * The second argument reaches applyConfig as its parm argument, whatever this parameter is
     * named.
     */
    void onConfigLoaded(XmlConfigObject config, XmlConfigParmObject firmwareVersion)
    {
        applyConfig(config, firmwareVersion);
    }

    void onDefaultConfigLoaded(XmlDefaultConfigObject config, XmlDefaultConfigParmObject firmwareVersion)
    {
        applyDefaultConfig(config, firmwareVersion);
    }

    boolean checkConfigChanged(XmlConfigObject config)
    {
        return isUpdateRequired(config);
    }

    boolean checkDefaultConfigChanged(XmlDefaultConfigObject config)
    {
        return isDefaultUpdateRequired(config);
    }

    /**
     * The port comes from getTimeout, so a subclass sets the default SRST port by overriding that
     * hook.
     */
    int getDefaultSrstPort()
    {
        return getTimeout();
    }
}
