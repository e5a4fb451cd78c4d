package cip.setg;

import cip.props.Property;
import java.util.Hashtable;

/**
 * The settings store under the names the 002 pages use (SettingsManager.getInstance()): the same
 * store as BaseSettingsPage, with the subclass hooks named as DefaultSettingsListener names them.
 */
abstract class PushRegistration extends BaseSettingsPage
{
    /** Whether this store governs the setting, and whether the user may change it. */
    public abstract boolean isKeyAllowed(String key);

    public abstract boolean isKeyReserved(String key);

    public abstract boolean acceptValue(Property property, Object value);

    /** A flag a page raises while its selection differs from the saved one (ring tones). */
    private boolean selectionChanged;

    /** A flag a page raises while its list needs saving (desktop images). */
    private boolean dirty;

    public boolean isUserModifiableKey(String key)
    {
        return isKeyAllowed(key);
    }

    public boolean isUserModifiable(String key)
    {
        return isKeyReserved(key);
    }

    public boolean canChangeProperty(Property property, Object value)
    {
        return acceptValue(property, value);
    }

    void initialize()
    {
        start();
    }

    void shutdown()
    {
        stop();
    }

    boolean hasPending()
    {
        return hasChanges();
    }

    void setPending(boolean pending)
    {
        setModified(pending);
    }

    void markChanged(Property property)
    {
        markModified(property);
    }

    boolean canEdit(String key)
    {
        return isAvailable(key);
    }

    boolean hasEditor(String key)
    {
        return isAvailable(key);
    }

    boolean isPropertyAllowed(String key)
    {
        return isAvailable(key);
    }

    String validate(String group, String label)
    {
        return statusMessage(group, label);
    }

    void setChanged(boolean changed)
    {
        selectionChanged = changed;
    }

    boolean isChanged()
    {
        return selectionChanged;
    }

    /** Values the pages keep per section ("Network", "CTL"), cleared on a factory reset. */
    private final Hashtable values = new Hashtable();

    void setValue(String section, String value)
    {
        values.put(section, value);
    }

    void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    boolean isDirty()
    {
        return dirty;
    }

    /** Whether the key can be edited or reset to its default (DefaultSettingsListener's answer). */
    public abstract boolean isEditable(String key);

    /** The pages' names: pending edits (Save/Cancel softkeys instead of Exit), the reset softkey
     * of a setting or section, the toggle softkey of a setting, the certificate softkeys, and the
     * reset of the settings. */
    boolean isAdvanced()
    {
        return hasPending();
    }

    boolean isFeatureEnabled(String key)
    {
        return isEditable(key);
    }

    boolean canReset(String section)
    {
        return isEditable(section);
    }

    boolean isDynamic(String key)
    {
        return isKeyAllowed(key);
    }

    boolean hasCertificate(String key)
    {
        return isAvailable(key);
    }

    void resetSettings()
    {
        onReset();
    }
}
