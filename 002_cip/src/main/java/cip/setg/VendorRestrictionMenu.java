/*
 * A LockedSettingPage whose entries follow the integer property for the vendor settings
 * restriction. Value 0 requests the featureInactive status, value 2 disables every entry except
 * "UserPrefs", and any other value enables all entries. The constructor applies the current value
 * once and sets the UserPrefs items from the boolean background image access property. The page
 * listens to the restriction property between restoreView or onShow and the matching exitDeferred
 * or onHide. The Reset softkey is offered only when the group can be reset and is unlocked, and it
 * is enabled only when the restriction value is 1.
 */
package cip.setg;

import cip.app.Feature;
import app.ApplicationStatus2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureKeys;
import app.ui.SectionEntry;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;
import cip.util.ElementCursor;

final class VendorRestrictionMenu extends LockedSettingPage
    implements IPropertyListener
{

    /**
     * Stays null when the property lookup fails; every listener call and the Reset check guard
     * against that.
     */
    IntegerProperty restrictionProperty;
    /**
     * These fields cache Class objects from loadClass so each class name is resolved only once.
     */
    static Class defaultItemClass;
    static Class userPrefsItemClass;
    static Class valueItemClass;

    public VendorRestrictionMenu(String s, app.ui.Section section, String s1, ComponentParent componentparent, ComponentFeature componentfeature)
    {
        super(s, section, s1, componentparent, componentfeature);
        try
        {
            restrictionProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction");
            // Called directly so the current restriction is applied before any listener is
            // registered.
            propertyChanged(restrictionProperty);
        }
        catch(PropertyException propertyexception)
        {
            if(SettingsLogger.isLoggable(LogLevel.DEBUG))
                SettingsLogger.eventLoggerInterface.debug(getClass().getName(), "?", propertyexception.getMessage());
        }
        int i = 1;
        boolean flag = true;
        try
        {
            // Any exception, including a missing property or a property that is not a
            // BooleanProperty, leaves the UserPrefs items enabled.
            flag = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess")).getValue();
        }
        catch(Exception exception)
        {
            flag = true;
        }
        setUserPrefsEnabled(flag);
    }

    /**
     * Only the first entry named "UserPrefs" is searched, and inside it only items of class
     * ItemDescriptor2 are changed. Entries with null data get the name "" and never match.
     */
    private final void setUserPrefsEnabled(boolean flag)
    {
        for(ElementCursor itemiterator = group.items.elements(); itemiterator.hasNext();)
        {
            FeatureComponentWrapper entry = (FeatureComponentWrapper)itemiterator.next();
            String s = "";
            app.ui.Section section = null;
            // The name comes from a Section directly, from an ItemEntry's item, or from a
            // SectionEntry's section. Data of any other class fails the SectionEntry cast.
            if(entry.data != null)
                if(entry.data.getClass() == (defaultItemClass == null ? (defaultItemClass = loadClass("app.ui.Section")) : defaultItemClass))
                    s = (section = (app.ui.Section)entry.data).name;
                else
                if(entry.data.getClass() == (valueItemClass == null ? (valueItemClass = loadClass("cip.setg.ItemEntry")) : valueItemClass))
                    s = (section = ((ItemEntry)entry.data).item).name;
                else
                    s = (section = ((SectionEntry)entry.data).section).name;
            if(s.equals("UserPrefs"))
            {
                if(section != null)
                for(ElementCursor itemiterator1 = section.items.elements(); itemiterator1.hasNext();)
                {
                    FeatureComponentWrapper item = (FeatureComponentWrapper)itemiterator1.next();
                    if(item.data.getClass() == (userPrefsItemClass == null ? (userPrefsItemClass = loadClass("cip.setg.ItemDescriptor2")) : userPrefsItemClass))
                        item.getFeature().setEnabled(flag);
                }

                break;
            }
        }

    }

    protected void applyFeature(Feature feature, int i)
    {
        // Reset affects all settings through SettingsManager; every other feature goes to the
        // parent page.
        if(feature.getData().equals(FeatureKeys.RESET))
            SettingsManager.getInstance().resetSettings();
        else
            super.applyFeature(feature, i);
    }

    protected void restoreView()
    {
        super.restoreView();
        // The listener is added when the view is restored or shown and removed on exitDeferred or
        // onHide, so updates arrive only while the page is in use.
        if(restrictionProperty != null)
            restrictionProperty.addListener(this);
    }

    protected void exitDeferred()
    {
        super.exitDeferred();
        if(restrictionProperty != null)
            restrictionProperty.removeListener(this);
    }

    public void onHide()
    {
        super.onHide();
        if(restrictionProperty != null)
            restrictionProperty.removeListener(this);
    }

    public void onShow()
    {
        super.onShow();
        if(restrictionProperty != null)
            restrictionProperty.addListener(this);
    }

    public final void propertyChanged(Property property)
    {
        // Other properties are ignored. The stored reference is replaced so later null checks and
        // reads use the instance that changed.
        if(property.getName().equals("device.settings.config.vendorconfig.settingsrestriction"))
        {
            restrictionProperty = (IntegerProperty)property;
            if(restrictionProperty.getValue() == 0)
            {
                getApplicationProxy().requestStatus(ApplicationStatus2.featureInactive);
            } else
            {
                // Value 2 only disables the other entries and leaves the UserPrefs entry's state
                // unchanged; it re-enables nothing.
                if(restrictionProperty.getValue() == 2)
                {
                    for(ElementCursor itemiterator2 = group.items.elements(); itemiterator2.hasNext();)
                    {
                        FeatureComponentWrapper item = (FeatureComponentWrapper)itemiterator2.next();
                        String s = "";
                        if(item.data != null)
                            if(item.data.getClass() == (defaultItemClass == null ? (defaultItemClass = loadClass("app.ui.Section")) : defaultItemClass))
                                s = ((app.ui.Section)item.data).name;
                            else
                            if(item.data.getClass() == (valueItemClass == null ? (valueItemClass = loadClass("cip.setg.ItemEntry")) : valueItemClass))
                                s = ((ItemEntry)item.data).item.name;
                            else
                                s = ((SectionEntry)item.data).section.name;
                        if(!s.equals("UserPrefs"))
                            item.getFeature().setEnabled(false);
                    }

                } else
                {
                    // Any value other than 0 and 2, such as 1, enables every entry, undoing an
                    // earlier value of 2.
                    for(ElementCursor itemiterator1 = group.items.elements(); itemiterator1.hasNext();)
                        ((FeatureComponentWrapper)itemiterator1.next()).getFeature().setEnabled(true);

                }
            }
        }
    }

    public final void propertyAdded(Property property)
    {
    }

    public final void propertyRemoved(Property property)
    {
    }

    protected Feature[] getDefaultFeatures()
    {
        // Five slots: Select at 0, Exit at 2 and Reset at 4, with null slots left empty.
        Feature afeature[] = new Feature[5];
        afeature[0] = FeatureKeys.create(FeatureKeys.SELECT, 1015);
        afeature[1] = null;
        afeature[2] = FeatureKeys.create(FeatureKeys.EXIT, 1016);
        afeature[3] = null;
        if(SettingsManager.getInstance().canReset(group.name) && !lockProperty.getValue())
            afeature[4] = FeatureKeys.create(FeatureKeys.RESET, 1066);
        else
            afeature[4] = null;
        FeatureComponentWrapper featurecomponentwrapper = (FeatureComponentWrapper)getListItem(openedChildName);
        // Select is disabled when the highlighted entry is disabled, for example a non-UserPrefs
        // entry under restriction value 2.
        if(featurecomponentwrapper != null && !featurecomponentwrapper.getFeature().isEnabled() && afeature[0] != null)
            afeature[0].setEnabled(false);
        // Reset stays visible but disabled unless the restriction value is exactly 1. With value
        // 2, for example, the key is shown but cannot be used.
        if((restrictionProperty == null || restrictionProperty.getValue() != 1) && afeature[4] != null)
            afeature[4].setEnabled(false);
        return afeature;
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError rather than a checked exception.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
