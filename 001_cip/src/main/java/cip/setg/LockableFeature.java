package cip.setg;

import app.ApplicationStatus2;
import cip.app.Feature;
import app.SelectableItem;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.go4.input.Styles;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;
import cip.l10n.LocalizedStrings;

/**
 * Class which provides a model that tracks the lock setting status and updates its state accordingly.
 */
class LockableFeature extends SessionContext
{

    /**
     * Locked property
     */
    protected BooleanProperty lockProperty;

    /**
     * Whether this feature is enabled.
     */
    private boolean enabled;

    /**
     * Create a <code>LockableFeature</code> 
     * @param name
     * @param f
     * @param key
     * @param context
     * @param controller
     */
    public LockableFeature(String name, SettingsGroup f, String key, ComponentHost context,
            Feature controller)
    {
        // Enabled unless stated otherwise.
        this(name, f, key, context, controller,true);
    }

    /**
     * Create a <code>LockableFeature</code> that can be enabled/disabled.
     * @param name
     * @param f
     * @param key
     * @param context
     * @param controller
     * @param enable
     */
    public LockableFeature(String name, SettingsGroup f, String key, ComponentHost context,
            Feature controller, boolean enable)
    {
        super(name, f, key, context,controller);
        // When false, updateState never changes the state or the features.
        enabled = enable;

    }

    /**
     * {@inheritDoc}
     */
    protected void onStart()
    {
        // Get the Lock property
        lockProperty =
                (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.lock");
        // Listen to lock property changes
        lockProperty.addListener(propertyListener);
        // The listener added here is removed in onStop, so each start must be paired with a stop.
        this.setupFeatures();
        setStatus(createStatus(super.selection));
    }

    /**
     * {@inheritDoc}
     */
    protected void onStop()
    {
        // Uses the same listener instance that onStart added.
        lockProperty.removeListener(propertyListener);
        
        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    protected void handleEvent(Feature f, int userValue)
    {
        if (f.getData().equals(Operator.COMMIT))
        {
            // Commit
            String result = SettingsRegistry.getStore().validate(group.name);
            // An empty string from validate means the group is valid; any other text is shown and
            // the screen stays open.
            if (result.equals(""))
            {
                Object[] children = getMenu().getItems().toArray();
                for (int i = 0; i < children.length; ++i)
                {
                    // Children are notified before the store commits.
                    super.notifyChildModel(6291457, getName(),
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
                removeMe();
            }
            else
            {
                // Commit was not successful. Show error message.
                getApplicationProxy().showNote(result, 3000, 0);
            }
        }
        else if (f.getData().equals(Operator.DISCARD))
        {
            // Discard locally changed items. For remotely changed items do nothing.
            Object[] children = getMenu().getItems().toArray();
            // Roll back
            if (SettingsRegistry.getStore().hasChanges())
            {
                // The store is rolled back before the children are notified.
                SettingsRegistry.getStore().rollback(group.name);
            }
            for (int i = 0; i < children.length; ++i)
            {
                super.notifyChildModel(6291458, getName(),
                        this, ((LazyComponent) children[i]).getTitle());
            }
            // Discard
            SettingsRegistry.getStore().setModified(false);
            getApplicationProxy().showNote(
                    LocalizedStrings.get(394),
                    3000, 0);
            removeMe();
        }
        else if (f.getData().equals(Operator.EXIT))
        {
            // Exit neither commits nor rolls back; it only shows the group's status and requests
            // the inactive status.
            String result = SettingsRegistry.getStore().statusMessage(group.name, getLabel());
            getApplicationProxy().showNote(result, 3000, 0);
            // Return to the status status.
            getApplicationProxy().requestStatus(ApplicationStatus2.featureInactive);
        }
        else
        {
            super.handleEvent(f, userValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void onSubStateChanged(int event)
    {
        super.onSubStateChanged(event);
        // Lock state and features are refreshed after every sub-state change.
        updateState();
    }

    /**
     * Update the enable/disable based on lock state.
     */
    protected void updateState()
    {
        // Nothing changes unless the model is both active and enabled.
        if (active && enabled)
        {
            // The features are rebuilt after the lock state is applied, on every update.
            if (lockProperty.getValue())
            {
                this.setState(Styles.LOCKED.getValue());
            }
            else
            {
                this.setState(Styles.UNLOCKED.getValue());
            }
            // Set the Dynamic features.
            this.setDynamicFeatures(buildFeatures());
            
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void onDisable()
    {
        // Roll back
        if (SettingsRegistry.getStore().hasChanges())
        {
            SettingsRegistry.getStore().rollback(group.name);
            // Children are told to discard and the discard note is shown only when the store has
            // changes.
            Object[] children = getMenu().getItems().toArray();
            for (int i = 0; i < children.length; ++i)
            {
                super.notifyChildModel(6291458, getName(),
                        this, ((LazyComponent) children[i]).getTitle());
            }
            // Discard
            SettingsRegistry.getStore().setModified(false);
            getApplicationProxy().showNote(
                    LocalizedStrings.get(394),
                    3000, 0);
        }
        
        // The feature state is reset to 0 before the base class disables the model.
        getFeature().setState(0);
        super.onDisable();
    }

    /**
     * Setup the dynamic features for NON-Empty Menu.
     */
    protected void setupFeatures()
    {
        // The first two feature slots stay empty; the third is Back.
        Feature[] dynamicFeatures =
                { null,
                null,
                new SelectableItem(Operator.BACK.toString(), true, 0, Operator.BACK,
                        1016) };
        this.setDynamicFeatures(dynamicFeatures);
    }

    /**
     * Property listener. Gets call backs of lock property changes.
     * 
     */
    protected IPropertyListener propertyListener = new LockPropertyListener(this);

}
