package cip.setg;

import app.ApplicationStatus2;
import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;
import cip.props.StringProperty;
import cip.system.SystemManager;
import cip.util.ElementCursor;

/**
 * This class handles the display of the per-line auto answer settings.
 * 
 */
class LineAutoAnswerModel extends SessionContext
{
    /**
     * Default constructor.
     * 
     * @param name User visible name of this model
     * @param f parent list
     * @param key property under its parent menu
     * @param host model context
     * @param controller controller referece
     */
    public LineAutoAnswerModel(String name, SettingsGroup f, String key, ComponentHost host, Feature controller)

    {
        // Forward everything to the superclass.
        super(name, f, key, host, controller, 1015, 1016);
        
        // Create components for complex menu and simple items.
        group = new SettingsGroup("Line Auto Ans Prefs");
        
        // Lines 1 to baseLimit are scanned. A line is listed only when its featureid is 9 and its
        // name is not empty.
        int callAgentLines = ConfigLimits.baseLimit();
        for (int lineIndex = 1; lineIndex <= callAgentLines; lineIndex++)
        {
            if (((IntegerProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.sipprofile.sipline" + lineIndex + ".featureid")).getValue() == 9)
            {
                String name1 =
                    ((StringProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.sipprofile.sipline" + lineIndex + ".name")).getValue();

                // The name must not be null, because length() is called on it.
                if (name1.length() != 0)
                {
                    // The title is localized string 1048 plus the line number and name; for
                    // example, line 2 named "Desk" gives "<label> 2: Desk". The item edits
                    // "...sipline2.autoanswer.enabled".
                    LazyComponent lineComp =
                        new LazyComponent(LocalizedStrings.get(1048) + " " + lineIndex
                                + ": " + name1, new SettingDefinition("device.settings.config.sipprofile.sipline" + lineIndex
                                + ".autoanswer.enabled", "boolean",
                                "SIPAutoAnsPrefs", false), 
                                EditItemFactory.class, 
                                LocalizedStrings.get(646),
                                ViewFactory.INSTANCE, 1540);
                                                
                    group.items.add(lineComp);
                }
            }
        }
    }

    /**
     * Called when an event is received from any of the elements.
     * We do not expect to receive any).
     * 
     * @param event Event id
     * @param context Event element
     * @param user Event user data
     */
    public void onChildEvent(int event, Object context, Object user)
    {
    }

    /**
     * {@inheritDoc}
     */
    protected void onStart()
    {
        setStatus(createStatus(super.selection));
    }

    /**
     * {@inheritDoc}
     */
    protected void onStop()
    {
        ElementCursor cursor = group.items.cursor();

        while (cursor.hasNext())
        {
            LazyComponent component = (LazyComponent) cursor.next();
            component.release();
        }

        group.items.clear();
    }
    
    /**
     * {@inheritDoc}
     */
    protected void handleEvent(Feature f, int userValue)
    {
        // An empty string from validate means the group is valid. Any other text is shown as the
        // error, and the screen stays open with its changes intact.
        if (f.getData() == Operator.COMMIT)
        {
            String result = SettingsRegistry.getStore().validate(group.name);
            if (result.equals(""))
            {
                Object[] children = getMenu().getItems().toArray();
                for (int i = 0; i < children.length; ++i)
                {
                    // Children are notified before the store commits.
                    super.notifyChildModel(6291457, 
                            getName(),
                            this, ((LazyComponent) children[i]).getTitle());
                }
            
                // Commit
                if (SettingsRegistry.getStore().hasChanges())
                {
                    SettingsRegistry.getStore().commit(group.name);
                }
            
                // The modified flag is cleared even when there was nothing to commit.
                SettingsRegistry.getStore().setModified(false);
                getApplicationProxy().showNote(
                        LocalizedStrings.get(364), 3000, 0);
                
                // Leaves the screen only after the note has been queued.
                removeMe();
            }
            else
            {
                // Commit was not successful. Show error message.
                getApplicationProxy().showNote(result, 3000, 0);
            }
            
        }
        else if (f.getData() == Operator.DISCARD)
        {
            Object[] children = getMenu().getItems().toArray();
        
            // Discard locally changed items. For remotely changed items do nothing.
            // Roll back
            if (SettingsRegistry.getStore().hasChanges())
            {
                // The store is rolled back before the children are notified.
                SettingsRegistry.getStore().rollback(group.name);
            }
            
            for (int i = 0; i < children.length; ++i)
            {
                super.notifyChildModel(6291458,
                        getName(), this, 
                        ((LazyComponent) children[i]).getTitle());
            }
            
            // The modified flag is cleared whether or not anything was rolled back.
            SettingsRegistry.getStore().setModified(false);
            getApplicationProxy().showNote(
                        LocalizedStrings.get(394), 3000, 0);
            
            removeMe();
        
        }
        else if (f.getData() == Operator.EXIT)
        {
            // Exit neither commits nor rolls back; it only shows the group's status and leaves.
            String result = SettingsRegistry.getStore().statusMessage(group.name, getLabel());
            getApplicationProxy().showNote(result, 3000, 0);
            // Return to the Status status.
            getApplicationProxy().changeStatus(ApplicationStatus2.featureInactive);
        }
        else
        {
            // All other operators get the base class behaviour.
            super.handleEvent(f, userValue);
        }

    }


}
