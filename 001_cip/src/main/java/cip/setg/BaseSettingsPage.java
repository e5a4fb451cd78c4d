package cip.setg;

import cip.props.Property;
import cip.props.ValidatorIF;
import java.util.Vector;

/**
 * The store of the settings pages' pending edits (SettingsRegistry.getStore()): the properties the
 * pages have changed provisionally, saved or rolled back together when a page saves or leaves,
 * and the validator the edited properties check new values with. A subclass tells which settings
 * it governs and whether the user may change them, and accepts or refuses values.
 */
abstract class BaseSettingsPage implements ValidatorIF
{
    /** Whether a page holds edits not yet saved or rolled back. */
    private boolean modified;

    /** The properties changed provisionally since the last save or roll back. */
    private final Vector changed = new Vector();

    /** Whether the user may change the setting, for a setting this store governs. */
    public abstract boolean isUserModifiable(String key);

    /** Whether this store governs the user modifiable flag of the setting. */
    public abstract boolean isUserModifiableKey(String key);

    /** Semantic check of a value about to be set on the property. */
    public abstract boolean canChangeProperty(Property property, Object value);

    /** Told of each property whose change was saved. */
    public abstract void onPropertyChanged(Property property);

    /** Told when the pending edits are dropped as the settings application stops. */
    public abstract void onReset();

    public boolean isValid(Property p, Object v)
    {
        return canChangeProperty(p, v);
    }

    /** A setting can be edited unless this store governs it and it is not user modifiable. */
    public boolean isAvailable(String key)
    {
        return !isUserModifiableKey(key) || isUserModifiable(key);
    }

    void start()
    {
        modified = false;
        changed.removeAllElements();
    }

    void stop()
    {
        rollback(null);
        modified = false;
        onReset();
    }

    void setModified(boolean modified)
    {
        this.modified = modified;
    }

    boolean hasChanges()
    {
        return modified;
    }

    void markModified(Property property)
    {
        if (!changed.contains(property))
        {
            changed.addElement(property);
        }
    }

    /** "" when every pending edit of the group is valid, else the first validation error. */
    String validate(String group)
    {
        for (int i = 0; i < changed.size(); i++)
        {
            String error = ((Property) changed.elementAt(i)).getValidateError();
            if (error != null && !error.equals(""))
            {
                return error;
            }
        }
        return "";
    }

    /** The validation message of the group, shown by a page without saving. */
    String statusMessage(String group, String label)
    {
        return validate(group);
    }

    String apply(String group, String label)
    {
        return statusMessage(group, label);
    }

    /** Makes the pending edits persistent. */
    void commit(String group)
    {
        for (int i = 0; i < changed.size(); i++)
        {
            Property property = (Property) changed.elementAt(i);
            property.commit();
            onPropertyChanged(property);
        }
        changed.removeAllElements();
    }

    void save(String group)
    {
        commit(group);
    }

    /** Restores the persisted values of the pending edits. */
    void rollback(String group)
    {
        for (int i = 0; i < changed.size(); i++)
        {
            ((Property) changed.elementAt(i)).revert();
        }
        changed.removeAllElements();
    }

    void discard(String group)
    {
        rollback(group);
    }
}
