package cip.setg;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.system.SystemManager;

/**
 * Settings page which only answers whether IP Phone settings are user modifiable. All other methods are no-ops.
 */
public class UserModifiableSettings extends AbstractSettingsPage
{
    /**
     * Method which returns whether IP Phone Setting corresponding to rowKey in Model Server is USER_MODIFIABLE or not
     * 
     * @param rowKey which is being queried
     * @return the property value which describes whether it is user modified or not
     */
    public boolean isUserModifiable(String rowKey)
    {
        // Initialize the property value to be returned.
        boolean userModifiable = false;

        // Keys match exactly and case-sensitively, and rowKey must not be null because equals is
        // called on it. Each flag is read from the key with "_usermodifiable" appended, except
        // device.config.blfenabled, which reads the commonprofile calllogblfenabled flag. The
        // property must be a BooleanProperty or the cast throws ClassCastException.
        if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol"))
        {
            // Retrieve the property value from phone.
            userModifiable =
                ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.sipprofile.sipcallfeatures.dndcontrol_usermodifiable")).getValue();
        }
        else if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatures.calleridblocking"))
        {
            // Retrieve the property value from phone.
            userModifiable =
                ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.sipprofile.sipcallfeatures.calleridblocking_usermodifiable")).getValue();
        }
        else if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock"))
        {
            // Retrieve the property value from phone.
            userModifiable =
                ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock_usermodifiable")).getValue();
        }
        else if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatutures.callholdringback"))
        {
            // Retrieve the property value from phone.
            userModifiable =
                ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.sipprofile.sipcallfeatutures.callholdringback_usermodifiable")).getValue();
        }
        else if (rowKey.equals("device.settings.config.sipprofile.stuttermsgwaiting"))
        {
            // Retrieve the property value from phone.
            userModifiable =
                ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.sipprofile.stuttermsgwaiting_usermodifiable")).getValue();
        }
        else if (rowKey.equals("device.config.blfenabled"))
        {
            // Retrieve the property value from phone.
            userModifiable =
                ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.commonprofile.calllogblfenabled_usermodifiable"))
                    .getValue();
        }
        else
        {
            // Check if the key is for that of line call waiting
            for (int i = 1; i <= 8; i++)
            {
                // Only lines 1 to 8 are checked. For example, "...sipprofile.sipline3.callwaiting"
                // reads "...sipprofile.sipline3.callwaiting_usermodifiable", while a sipline9 key
                // falls through and returns false.
                if (rowKey.equals("device.settings.config.sipprofile.sipline" + i + ".callwaiting"))
                {
                    // Retrieve the property value from phone.
                    userModifiable =
                        ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                "device.settings.config.sipprofile.sipline" + i + ".callwaiting"
                                    + "_usermodifiable")).getValue();
                    // A key can match only one pattern, so the search stops at the first hit.
                    break;
                }

                // Check if the key is for that of line auto answer mode
                if (rowKey.equals("device.settings.config.sipprofile.sipline" + i + ".autoanswer.enabled"))
                {
                    // Retrieve the property value from phone.
                    userModifiable =
                        ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                "device.settings.config.sipprofile.sipline" + i + ".autoanswer.enabled"
                                    + "_usermodifiable"))
                            .getValue();
                    break;
                }
            }
        }

        // False for every key not listed above.
        return userModifiable;
    }

    /**
     * Method which returns whether the setting corresponding to rowKey has a user modifiable flag handled here.
     * 
     * @param rowKey which is being queried
     * @return true if the key is handled by this page
     */
    public boolean isUserModifiableKey(String rowKey)
    {
        // Keep this list in step with isUserModifiable. A key read there but missing here is
        // reported as not handled by this page.
        if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol"))
        {
            return true;
        }
        if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatures.calleridblocking"))
        {
            return true;
        }
        if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock"))
        {
            return true;
        }
        if (rowKey.equals("device.settings.config.sipprofile.sipcallfeatutures.callholdringback"))
        {
            return true;
        }
        if (rowKey.equals("device.settings.config.sipprofile.stuttermsgwaiting"))
        {
            return true;
        }
        if (rowKey.equals("device.config.blfenabled"))
        {
            return true;
        }
        // Same line range, 1 to 8, as in isUserModifiable.
        for (int i = 1; i <= 8; i++)
        {
            if (rowKey.equals("device.settings.config.sipprofile.sipline" + i + ".callwaiting"))
            {
                return true;
            }
            if (rowKey.equals("device.settings.config.sipprofile.sipline" + i + ".autoanswer.enabled"))
            {
                return true;
            }
        }
        // Keys outside the fixed list and the eight lines belong to other pages.
        return false;
    }

    //-------- THE METHODS FOLLOWING ARE NO-OPS ----------------
    /**
     * Method which does semantic validation on the desired value. Always accepts the value.
     * 
     * @param property to be modified
     * @param desiredNewValue new value
     * @return always true
     *
     */
    public boolean canChangeProperty(Property property, Object desiredNewValue)
    {
        // No value is ever rejected by this page.
        return true;
    }

    /**
     * Always returns an empty string.
     * 
     * @param key the string for which we need the default value for
     * @return an empty string
     *
     */
    public String getDefaultValue(String key)
    {
        // Callers get an empty string, never null.
        return "";
    }

    /**
     * Since no data is cached in this model, there is no need to handle this. Hence making it a no-op.
     * 
     */
    public void onReset()
    {
        // Since no data is cached in this model, there is no need to handle this. Hence making it a no-op.            
    }

    /**
     * Since no changes are to be sent, there is no need to handle this. Hence making it a no-op.
     * 
     * @param property the property which has changed
     * 
     */
    public void onPropertyChanged(Property property)
    {
        // Since no changes are to be sent, there is no need to handle this. Hence making it a no-op.
    }

    /**
     * Since no changes are to be sent, there is no need to handle this. Hence making it a no-op.
     * 
     * @param key the string which has changed value
     * 
     */
    public void onStringChanged(String key)
    {
        // Since no changes are to be sent, there is no need to handle this. Hence making it a no-op.

    }

    /**
     * Since no changes are to be sent, there is no need to handle this. Hence making it a no-op.
     * 
     * @param sipString the string which is removed
     * 
     */
    public void onStringRemoved(String sipString)
    {
        // Since no changes are to be sent, there is no need to handle this. Hence making it a no-op.

    }

    /**
     * This page is never hidden.
     * 
     * @return always false
     *
     * 
     */
    public boolean isHidden(String key)
    {
        // The key is ignored; every key is visible.
        return false;
    }

    /**
     * Not supported. Returns empty string.
     */
    public String getOverrideValue(String strKey, String overrideFriendlyName)
    {
        // Callers get an empty string, never null.
        return "";
    }
}
